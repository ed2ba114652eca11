package com.zalnelia.sdk.ads.utils.file;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The video cache folder inside the app's cache. */
    public static File getVideoCacheDir(Context context) {
        // This only builds the path. The folder is not created here.
        return new File(context.getCacheDir(), "video-cache");
    }
}
