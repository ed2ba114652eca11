// Stand-in for the chat SDK's user: the fields the bridge reads and sets.
package com.freshchat.consumer.sdk;

public class FreshchatUser
{
    String restoreId;
    String firstName;
    String email;

    public String getRestoreId()
    {
        return restoreId;
    }

    public FreshchatUser setFirstName(String firstName)
    {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email)
    {
        this.email = email;
        return this;
    }
}
