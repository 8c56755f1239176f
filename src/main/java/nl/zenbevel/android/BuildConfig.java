package nl.zenbevel.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
