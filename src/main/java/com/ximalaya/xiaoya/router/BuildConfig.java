package com.ximalaya.xiaoya.router;

public final class BuildConfig {
}
