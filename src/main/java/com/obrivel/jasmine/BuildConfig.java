package com.obrivel.jasmine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
