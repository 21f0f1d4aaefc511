// Stand-in for the UMP consent SDK: no consent server; see README.
package com.google.android.ump;

public class ConsentRequestParameters {
}
