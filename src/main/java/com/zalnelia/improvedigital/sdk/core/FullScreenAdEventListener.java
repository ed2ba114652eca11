/*
 * Host callbacks for a full-screen ad. AdsActivity calls onAdClicked when progress code 3 arrives.
 */
package com.zalnelia.improvedigital.sdk.core;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public interface FullScreenAdEventListener {
    void onAdDisplayed();

    void onAdFailedToDisplay(AdsError error);

    void onAdClosed();

    void onAdClicked();
}
