package com.albera.xiaoyaRok;

public final class BuildConfig {
    public final static Boolean DEBUG = true;
}
