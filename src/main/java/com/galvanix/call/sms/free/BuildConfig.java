package com.galvanix.call.sms.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
