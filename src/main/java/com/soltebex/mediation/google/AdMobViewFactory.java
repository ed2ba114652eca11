/*
 * Singleton that returns a new AdMobNativeAdapter bound to the given context on every call to
 * create.
 */
package com.soltebex.mediation.google;

import android.content.Context;

/**
 * Creates the Google native ad loaders.
 */
public final class AdMobViewFactory {
    public static final AdMobViewFactory INSTANCE = new AdMobViewFactory();

    private AdMobViewFactory() {
    }

    public AdMobNativeAdapter create(Context context) {
        return new AdMobNativeAdapter(context);
    }
}
