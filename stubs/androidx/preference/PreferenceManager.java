// Stand-in for androidx.preference (not served here): hands on to the platform's PreferenceManager.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager
{
    private PreferenceManager()
    {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context)
    {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
