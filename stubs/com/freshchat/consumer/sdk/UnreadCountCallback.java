// Stand-in for the chat SDK's unread count callback.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback
{
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
