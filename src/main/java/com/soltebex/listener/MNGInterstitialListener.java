/*
 * Receives an interstitial's load, failure, display and dismissal events.
 */
package com.soltebex.listener;

public interface MNGInterstitialListener {
    void interstitialDidLoad();

    void interstitialDidFail(Exception e);

    void interstitialDisappear();

    void interstitialDidShown();
}
