package com.calderia.SehzAresunique.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
