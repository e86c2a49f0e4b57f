package com.ximalaya.xiaoya.business.push;

public final class BuildConfig {
}
