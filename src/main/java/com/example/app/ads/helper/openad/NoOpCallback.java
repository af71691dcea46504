package com.example.app.ads.helper.openad;

import j.a0.b.a;
import util.arrays.j_2;
import j.u;

/**
 * A callback that does nothing.
 */
final class NoOpCallback extends j_2 implements a {
    /**
     * One shared instance serves every caller, since it holds no state.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object a() {
        doNothing();
        return u.a;
    }
}
