package net.selrelix.nativelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void internalDataPathIsCreated()
    {
        File dir = new File(new Bridge(app).getInternalDataPath());
        assertTrue(dir.isDirectory());
        assertEquals("app_data", dir.getName());
    }

    @Test
    public void deviceIdFallsBackToAndroidIdWithoutTelephonyId()
    {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3-dia", new Bridge(app).getDeviceId("-dia"));
    }

    @Test
    public void deviceIdPrefersTelephonyId()
    {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("356938035643809-dia", new Bridge(app).getDeviceId("-dia"));
    }
}
