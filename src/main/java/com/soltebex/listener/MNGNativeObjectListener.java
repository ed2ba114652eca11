/*
 * Lets a native ad's source wire up the app's container, icon holder, AdChoices image and tracking
 * view for interaction.
 */
package com.soltebex.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.soltebex.views.MAdvertiseNativeContainer;

public interface MNGNativeObjectListener {
    void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup iconContainer, ImageView adChoices, View trackingView);
}
