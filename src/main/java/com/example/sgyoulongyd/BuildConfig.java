package com.example.sgyoulongyd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
