/*
 * Tests the freshchat Bridge under Robolectric: user registration and its restore id, the unread
 * count and how show() clears it, and how SDK failures reach the caller. initialized builds a
 * fresh, initialized bridge for each test, and user fills a UserData with a given backend restore
 * id. unreadCount turns the count callback into a list of strings that can be compared in one
 * assertion.
 */
package com.selrelix.unity.freshchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest
{
    /**
     * An empty appKey makes the bridge's later calls fail, as sdkErrorsReachTheCaller shows.
     */
    private Bridge initialized(String appKey)
    {
        Bridge bridge = new Bridge(RuntimeEnvironment.getApplication());
        bridge.init("app-id", appKey, "msdk.freshchat.com");
        return bridge;
    }

    private static UserData user(String backendRestoreId)
    {
        UserData user = new UserData();
        user.setUserId("u-17");
        user.setUsername("Ann");
        user.setEmail("ann@example.com");
        user.setWhowBackendRestoreId(backendRestoreId);
        return user;
    }

    private static List<String> unreadCount(Bridge bridge)
    {
        List<String> results = new ArrayList<>();
        bridge.getUnreadMessageCount(new GetUnreadCountCallback()
        {
            @Override
            public void onError(String error)
            {
                results.add("error: " + error);
            }

            @Override
            public void onSuccess(int count)
            {
                results.add("count: " + count);
            }
        });
        // Idling the main looper runs the queued callback, so results is filled before it is
        // returned; without this the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void registerKeepsTheBackendRestoreId()
    {
        RegistrationData data = (RegistrationData) initialized("app-key").registerUser(user("restore-1"));

        assertEquals("restore-1", data.getRestoreId());
        // The backend id is kept as given, so the restore id is reported as unchanged.
        assertFalse(data.getHasRestoreIdChanged());
    }

    @Test
    public void emptyBackendRestoreIdCountsAsNone()
    {
        // An empty backend id is treated as no id, so the bridge supplies its own non-empty
        // restore id and flags it as changed.
        RegistrationData data = (RegistrationData) initialized("app-key").registerUser(user(""));

        assertNotNull(data.getRestoreId());
        assertFalse(data.getRestoreId().isEmpty());
        assertTrue(data.getHasRestoreIdChanged());
    }

    @Test
    public void unreadCountComesFromTheStoreAndShowReadsThem()
    {
        Bridge bridge = initialized("app-key");
        // Writes the count straight into the freshchat_local store; commit finishes the write
        // before the count is read.
        RuntimeEnvironment.getApplication().getSharedPreferences("freshchat_local", Context.MODE_PRIVATE)
            .edit().putInt("unread_count", 3).commit();
        assertEquals(List.of("count: 3"), unreadCount(bridge));
        // After show, the same store reports zero unread.
        bridge.show();

        assertEquals(List.of("count: 0"), unreadCount(bridge));
    }

    @Test
    public void sdkErrorsReachTheCaller()
    {
        Bridge bridge = initialized("");

        assertNull(bridge.registerUser(user("restore-1")));
        assertEquals(List.of("error: freshchat: failed to get unread count"), unreadCount(bridge));
    }
}
