package com.vallator.voicecapturehdcamera;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
