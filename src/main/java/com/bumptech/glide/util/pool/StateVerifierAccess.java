package com.bumptech.glide.util.pool;

/**
 * Lets FactoryPools, which lives outside this package, mark a Poolable's verifier: Glide keeps
 * StateVerifier.setRecycled package-private.
 */
public final class StateVerifierAccess {
    public static void setRecycled(StateVerifier verifier, boolean isRecycled) {
        verifier.setRecycled(isRecycled);
    }
}
