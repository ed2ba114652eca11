/*
 * Reads the target store name from the app's string resources.
 */
package com.selrelix.common;

import android.content.Context;

import com.unity3d.player.R;

public final class TargetStore
{
    public String get(final Context context)
    {
        return context.getResources().getString(R.string.target_store);
    }
}
