// Stand-in for the chat SDK's configuration: the app credentials; the local replacement has no use
// for the options the bridge sets.
package com.freshchat.consumer.sdk;

public class FreshchatConfig
{
    final String appId;
    final String appKey;

    public FreshchatConfig(String appId, String appKey)
    {
        this.appId = appId;
        this.appKey = appKey;
    }

    public FreshchatConfig setDomain(String domain)
    {
        return this;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled)
    {
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled)
    {
        return this;
    }

    public FreshchatConfig setResponseExpectationEnabled(boolean enabled)
    {
        return this;
    }
}
