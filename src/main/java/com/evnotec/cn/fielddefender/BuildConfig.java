package com.evnotec.cn.fielddefender;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
