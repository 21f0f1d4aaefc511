/*
 * Declares no members; the class body is empty.
 */
package sami.pro.rendomchat;

public class Constants {
}
