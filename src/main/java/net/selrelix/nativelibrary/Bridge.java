/*
 * Supplies device-level values to a native caller: the path of a private app directory and a
 * device identifier built from whichever source is available. getDeviceId tries the telephony id
 * first. If that fails, it falls back to ANDROID_ID on Android 8.0 and later, or on older versions
 * to the hardware serial unless that serial is a known placeholder.
 */
package net.selrelix.nativelibrary;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Bridge extends Application
{
    private Context _ctx;

    public Bridge(Context context)
    {
        this._ctx = context;
    }

    public String getInternalDataPath()
    {
        // getDir creates the app-private directory if needed, so the returned path exists.
        return _ctx.getDir("data", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public String getDeviceId(String dia)
    {
        String deviceId = null;
        // Failures here, such as a missing permission, are logged and leave deviceId null so the
        // fallbacks run.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.i("Jackpot", "Cannot get DeviceId from Telephony service");
        }
        Log.i("LuaLoader", "Device-Id (TELEPHONY_SERVICE):" + deviceId);

        String androidId = Settings.Secure.getString(_ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("LuaLoader", "Device-Id Build Serial:" + Build.SERIAL);
        Log.i("LuaLoader", "Device-Id Android Id:" + androidId);
        Log.i("LuaLoader", "Device-Id Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        if (deviceId == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = androidId;
            } else {
                // Placeholder serials reported by some devices are not unique
                if (!"unknown".equals(Build.SERIAL)
                    && !"0123456789ABCDEF".equals(Build.SERIAL)
                    && !"0123456789abcdef".equals(Build.SERIAL)
                    && !"0123456789012345".equals(Build.SERIAL)
                    && !"0123456789U101".equals(Build.SERIAL)
                    && !"0123456789K706WXGA".equals(Build.SERIAL)
                    && !"0123456789012345678901234567890".equals(Build.SERIAL)
                    && !"SONGJIE789ABCDEF".equals(Build.SERIAL)
                    && !"1234567890ABCDEF".equals(Build.SERIAL)
                ) {
                    deviceId = Build.SERIAL;
                } else {
                    deviceId = androidId;
                }
            }
        }

        // The argument is appended unchanged, so an id abc and an argument _1 give abc_1. If every
        // source gave null, the result starts with the text null.
        return deviceId + dia;
    }
}
