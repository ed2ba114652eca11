// Stand-in for ExoPlayer's Util: the SDK level and data URIs.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Util
{
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util()
    {
    }

    public static Uri getDataUriForString(String mimeType, String data)
    {
        return Uri.parse("data:" + mimeType + ";base64,"
            + Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
