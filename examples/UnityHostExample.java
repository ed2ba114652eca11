import android.app.Activity;
import android.os.Looper;

import com.selrelix.common.TargetStore;
import com.selrelix.unity.FirebasePerformance.FPBridge;
import com.selrelix.unity.freshchat.GetUnreadCountCallback;
import com.selrelix.unity.freshchat.RegistrationData;
import com.selrelix.unity.freshchat.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Unity engine's part: creates the game's Activity and calls the Android plug-in classes
 * as the C# side would, printing what comes back. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        net.selrelix.nativelibrary.Bridge nativeBridge = new net.selrelix.nativelibrary.Bridge(activity);
        System.out.println("internal data path: " + nativeBridge.getInternalDataPath());
        System.out.println("device id: " + nativeBridge.getDeviceId("_yre"));

        FPBridge performance = new FPBridge(activity);
        performance.startTrace("game_start");
        performance.stopTrace("game_start");
        System.out.println("trace game_start started and stopped");

        System.out.println("target store: " + new TargetStore().get(activity));

        com.selrelix.unity.freshchat.Bridge chat = new com.selrelix.unity.freshchat.Bridge(activity);
        chat.init("app-id", "app-key", "msdk.freshchat.com");
        UserData user = new UserData();
        user.setUserId("player-1");
        user.setUsername("Player One");
        user.setEmail("player@example.com");
        user.setWhowBackendRestoreId("");
        RegistrationData registration = (RegistrationData) chat.registerUser(user);
        System.out.println("chat restore id: " + registration.getRestoreId()
            + ", changed: " + registration.getHasRestoreIdChanged());
        chat.show();
        chat.getUnreadMessageCount(new GetUnreadCountCallback()
        {
            @Override
            public void onError(String error)
            {
                System.out.println("unread count error: " + error);
            }

            @Override
            public void onSuccess(int count)
            {
                System.out.println("unread count: " + count);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
