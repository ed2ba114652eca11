package com.zalnelia.improvedigital.sdk.fullscreenad;

/**
 * The screen that hosts a full-screen ad presenter.
 */
public interface AdsHost {
}
