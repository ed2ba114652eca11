// Stand-in for the chat SDK (not served here): a small local replacement that keeps the user, the
// restore id, the user properties and the unread count in the device's preferences.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.Map;
import java.util.UUID;

public class Freshchat
{
    private static final String STORE = "freshchat_local";
    private static final String KEY_UNREAD = "unread_count";

    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;

    private Freshchat(Context context)
    {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Freshchat(app);
        }
        return instance;
    }

    public void init(FreshchatConfig config)
    {
        this.config = config;
    }

    public FreshchatUser getUser()
    {
        SharedPreferences prefs = store(context);
        FreshchatUser user = new FreshchatUser();
        user.restoreId = prefs.getString("restore_id", null);
        user.firstName = prefs.getString("first_name", null);
        user.email = prefs.getString("email", null);
        return user;
    }

    /**
     * Identifies the user; a null restore id makes a new one, a given one is kept.
     */
    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException
    {
        checkInitialized();
        // Stores a restore id at once, made locally from a random UUID when none is given, whereas
        // the real SDK gets the restore id from its servers afterwards.
        store(context).edit()
            .putString("external_id", externalId)
            .putString("restore_id", restoreId != null ? restoreId : UUID.randomUUID().toString())
            .apply();
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException
    {
        checkInitialized();
        SharedPreferences.Editor editor = store(context).edit();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            editor.putString("property." + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException
    {
        checkInitialized();
        store(context).edit()
            .putString("first_name", user.firstName)
            .putString("email", user.email)
            .apply();
    }

    /**
     * Opening the conversations reads them, so the unread count drops to zero.
     */
    public static void showConversations(Context context)
    {
        // Only zeroes the stored unread count; the real SDK opens the conversations screen.
        store(context).edit().putInt(KEY_UNREAD, 0).apply();
    }

    public void getUnreadCountAsync(UnreadCountCallback callback)
    {
        final boolean ready = isInitialized();
        // Reads the count from local preferences, which this stub only ever sets to zero, instead
        // of asking the chat servers.
        final int count = store(context).getInt(KEY_UNREAD, 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
            } else {
                callback.onResult(FreshchatCallbackStatus.STATUS_ERROR, 0);
            }
        });
    }

    private boolean isInitialized()
    {
        return config != null && config.appId != null && !config.appId.isEmpty()
            && config.appKey != null && !config.appKey.isEmpty();
    }

    private void checkInitialized() throws MethodNotAllowedException
    {
        if (!isInitialized()) {
            throw new MethodNotAllowedException("Freshchat is not initialized with an app id and key");
        }
    }

    private static SharedPreferences store(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
