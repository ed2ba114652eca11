/*
 * Callback told when the user clicks an ad.
 */
package com.soltebex.listener;

public interface MNGClickListener {
    void onAdClicked();
}
