package com.raltadex.phz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
