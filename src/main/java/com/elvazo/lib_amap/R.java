package com.elvazo.lib_amap;

public final class R {
    private R() {
    }
}
