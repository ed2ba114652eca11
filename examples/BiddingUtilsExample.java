import android.app.Application;

import com.soltebex.bidding.BiddingUtils;
import com.soltebex.bidding.RtbAmazonInfo;
import com.soltebex.bidding.RtbAppNexusInfo;
import com.soltebex.util.MNGPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does a header-bidding caller's part: counts the bidding signals of a request and derives the
 * targeting of a bid request from the app's preference. Run: mvn -q test -Dtest=BiddingUtilsExample
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingUtilsExample
{
    @Test
    public void run()
    {
        Application context = RuntimeEnvironment.getApplication();
        // The four info objects include one null, and the last flag is false. The printed count
        // shows which inputs are counted.
        int signals = BiddingUtils.countSignals(new Object(), new RtbAmazonInfo(), null, new RtbAppNexusInfo(),
            true, true, true, false);
        System.out.println("bidding signals: " + signals);

        MNGPreference preference = new MNGPreference();
        // The keyword holds two entries split by ';', one of them a key=value pair.
        preference.setKeyword("casino;vip=1");
        preference.setAge(35);
        preference.setGender("male");
        preference.setLanguage("fr");
        MNGPreference copy = BiddingUtils.copyPreference(preference, context);
        // Printing each field of the copy shows which of the four set fields it carries over.
        System.out.println("copy: keyword " + copy.getKeyword() + ", age " + copy.getAge() + ", gender "
            + copy.getGender() + ", language " + copy.getLanguage());
        // This takes the original, not the copy, so its keyword can be read against
        // "casino;vip=1".
        MNGPreference bid = BiddingUtils.withKeyword(preference, context, "hb_bidder=amazon");
        System.out.println("with keyword: " + bid.getKeyword());
    }
}
