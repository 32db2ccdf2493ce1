package com.google.android.gms.oss.licenses.v2;

import kotlin.jvm.functions.Function1;

public final class zzad implements Function1 {
    public static final zzad INSTANCE = new zzad();

    // Always fails: any screen passed here is not a known one.
    @Override
    public final Object invoke(final Object obj) {
        // String.valueOf keeps a null screen from throwing NullPointerException inside concat.
        throw new IllegalStateException("Unknown screen ".concat(String.valueOf(obj)));
    }
}
