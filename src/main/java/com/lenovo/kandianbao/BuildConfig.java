package com.lenovo.kandianbao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
