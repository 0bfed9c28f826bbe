package com.lorletec.tv.sdk.core;

public final class R {
    public static final class drawable {
        public static final int dwb_logo = 2130837505;
    }
}
