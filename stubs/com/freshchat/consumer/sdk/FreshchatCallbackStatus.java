// Stand-in for the chat SDK's callback status.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus
{
    STATUS_SUCCESS,
    STATUS_ERROR
}
