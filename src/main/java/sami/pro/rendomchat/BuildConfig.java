package sami.pro.rendomchat;

public final class BuildConfig {
}
