/*
 * Tests BiddingUtils under Robolectric: counting bidding signals, copying an MNGPreference while
 * keeping or dropping age, gender and location, and appending a keyword with a single separator.
 * preference builds a fresh MNGPreference with every field set, so each check starts from the same
 * values.
 */
package com.soltebex.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.location.Location;

import androidx.preference.PreferenceManager;

import com.soltebex.util.MNGPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BiddingUtilsTest
{
    private final Application context = RuntimeEnvironment.getApplication();

    private static MNGPreference preference()
    {
        MNGPreference preference = new MNGPreference();
        preference.setKeyword("a;");
        preference.setAge(30);
        preference.setGender("female");
        preference.setContentUrl("https://example.com");
        preference.setLanguage("fr");
        return preference;
    }

    @Test
    public void countsOnlySignalsThatArePresentAndEnabled()
    {
        // A signal counts only when it is non-null and its flag is true. The Object and
        // RtbAppNexusInfo both have true and give 2; RtbAmazonInfo has false, and the null is
        // skipped despite its true.
        assertEquals(2, BiddingUtils.countSignals(new Object(), new RtbAmazonInfo(), null, new RtbAppNexusInfo(),
            true, false, true, true));
    }

    @Test
    public void copyLeavesAgeAndGenderOutInTcfOnlyMode()
    {
        MNGPreference copy = BiddingUtils.copyPreference(preference(), context);
        assertEquals(30, copy.getAge());
        assertEquals("female", copy.getGender());
        assertEquals("fr", copy.getLanguage());

        // Storing any TCF string, here "CQ", makes the copy leave out age and gender, while the
        // content URL stays.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_TCString", "CQ").commit();
        copy = BiddingUtils.copyPreference(preference(), context);
        assertEquals(0, copy.getAge());
        assertNull(copy.getGender());
        assertEquals("https://example.com", copy.getContentUrl());
    }

    @Test
    public void locationNeedsTheConsentFlag()
    {
        MNGPreference preference = preference();
        // The second argument is the consent flag: with 0 the copy has no location, and with 1 it
        // keeps the location.
        preference.setLocation(new Location("gps"), 0, context);
        assertNull(BiddingUtils.copyPreference(preference, context).getLocation());

        preference.setLocation(new Location("gps"), 1, context);
        assertEquals("gps", BiddingUtils.copyPreference(preference, context).getLocation().getProvider());
    }

    @Test
    public void withKeywordAppendsWithOneSeparator()
    {
        assertEquals("a;b", BiddingUtils.withKeyword(preference(), context, "b").getKeyword());
        // "a;" plus "b" gives "a;b" without a doubled separator, an empty keyword leaves "a;" as
        // it was, and a null preference yields the keyword alone.
        assertEquals("a;", BiddingUtils.withKeyword(preference(), context, "").getKeyword());
        assertEquals("b", BiddingUtils.withKeyword(null, context, "b").getKeyword());
    }
}
