// Stand-in for the Play Install Referrer library's client: the device stand-in was installed from the
// store with no campaign, so the referrer is the store's organic one, taken from the installer the
// package manager names.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class InstallReferrerClient
{
    private final Context context;
    private boolean connected;

    private InstallReferrerClient(Context context)
    {
        this.context = context;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener)
    {
        // Always reports OK without binding; the real client can report the service unavailable or
        // unsupported.
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException
    {
        if (!connected) {
            throw new IllegalStateException("Not connected");
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return new ReferrerDetails("utm_source=" + (installer != null ? installer : "direct") + "&utm_medium=organic");
    }

    public void endConnection()
    {
        connected = false;
    }

    public static final class Builder
    {
        private final Context context;

        Builder(Context context)
        {
            this.context = context;
        }

        public InstallReferrerClient build()
        {
            return new InstallReferrerClient(context);
        }
    }

    public static final class InstallReferrerResponse
    {
        public static final int OK = 0;

        private InstallReferrerResponse()
        {
        }
    }
}
