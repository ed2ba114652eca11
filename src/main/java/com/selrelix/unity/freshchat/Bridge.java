/*
 * Connects the app to the Freshchat SDK. init configures the SDK and stores its instance;
 * registerUser identifies the user and pushes profile fields and metadata from UserData; show
 * opens the conversation screen; getUnreadMessageCount passes the asynchronous unread count to a
 * callback. init must run before registerUser or getUnreadMessageCount, since both use the
 * instance it stores.
 */
package com.selrelix.unity.freshchat;

import android.app.Application;
import android.content.Context;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

public class Bridge extends Application
{
    private Context _ctx;
    private Freshchat _instance;

    public Bridge(Context context)
    {
        this._ctx = context;
    }

    public void init(String appId, String appKey, String domain)
    {
        FreshchatConfig freshchatConfig = new FreshchatConfig(appId, appKey);
        freshchatConfig.setDomain(domain);
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);
        freshchatConfig.setResponseExpectationEnabled(true);

        _instance = Freshchat.getInstance(_ctx);
        _instance.init(freshchatConfig);
    }

    public Object registerUser(UserData userData)
    {
        // An empty stored restore id arrives here as null, so the SDK is identified by user id
        // alone.
        String whowBackendRestoreId = userData.getWhowBackendRestoreId();

        try {
            _instance.identifyUser(userData.getUserId(), whowBackendRestoreId);
    
            FreshchatUser freshChatUser = _instance.getUser();
            freshChatUser.setFirstName(userData.getUsername());
            freshChatUser.setEmail(userData.getEmail());
    
            _instance.setUserProperties(userData.getUserMetaData());
    
            _instance.setUser(freshChatUser);
            
            // Read back after setUser so the restore id comes from the SDK's current user.
            FreshchatUser user   = _instance.getUser();
    
            String         restoreId = user.getRestoreId();
            // Compared with the backend value so the caller knows whether to save a new one; for
            // example, a stored null and an SDK value abc give true.
            boolean hasRestoreIdChanged = !restoreId.equals(whowBackendRestoreId);
            return new RegistrationData(hasRestoreIdChanged, restoreId);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();

            // When the SDK rejects a call, callers get null instead of RegistrationData.
            return null;
        }
    }

    public void show()
    {
        Freshchat.showConversations(_ctx);
    }

    public void getUnreadMessageCount(GetUnreadCountCallback callback)
    {
        _instance.getUnreadCountAsync((status, messageCount) -> {
            // Only success and error statuses reach the callback; any other status calls neither
            // method.
            if (status == FreshchatCallbackStatus.STATUS_SUCCESS) {
                callback.onSuccess(messageCount);
            } else if (status == FreshchatCallbackStatus.STATUS_ERROR) {
                callback.onError("freshchat: failed to get unread count");
            }
        });
    }

}
