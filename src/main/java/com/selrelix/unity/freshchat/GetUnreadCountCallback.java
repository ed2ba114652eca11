/*
 * Receives the result of an asynchronous unread message count request.
 */
package com.selrelix.unity.freshchat;

public interface GetUnreadCountCallback
{
    void onError(String error);

    void onSuccess(int count);
}
