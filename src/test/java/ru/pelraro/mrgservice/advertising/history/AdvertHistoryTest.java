/*
 * Checks that the advert history manager keeps shown campaigns and rollers through
 * AdvertHistoryStorage, and that WatchHistory turns them into "campaigns" and "rollers" lists of
 * maps. It also checks that items older than seven days are left out when read back. The second
 * test writes the file directly and builds its own manager with a CurrentTimeProvider, so the
 * singleton plays no part.
 */
package ru.pelraro.mrgservice.advertising.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.TestHost;
import ru.pelraro.mrgservice.advertising.MRGSAdvertisingCampaign;

@RunWith(RobolectricTestRunner.class)
public class AdvertHistoryTest {
    @Rule
    public TestHost host = new TestHost();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shownAdvertsAreKeptAndGiveTheWatchHistory() {
        AdvertHistoryManager manager = AdvertHistoryManager.getInstance();
        manager.saveCampaign(new MRGSAdvertisingCampaign("c1", MRGSAdvertisingCampaign.ContentType.VIDEO));
        manager.saveRoller("r1");

        // A new storage reading the file finds both items, so saving writes through at once.
        List<AdvertHistoryItem> restored = new AdvertHistoryStorage(context).read();
        assertEquals(2, restored.size());
        MRGSMap history = WatchHistory.from(manager.getShowedAdverts()).toMRGSMap();
        MRGSMap campaign = ((List<MRGSMap>) history.get("campaigns")).get(0);
        assertEquals("c1", campaign.get("campaign_id"));
        assertEquals("video", campaign.get("campaign_type"));
        MRGSMap roller = ((List<MRGSMap>) history.get("rollers")).get(0);
        assertEquals("r1", roller.get("roller_id"));
        // view_time is the Unix time of the save, within five seconds.
        assertEquals(MRGS.timeUnix(), (int) roller.get("view_time"), 5);
        Locale locale = Locale.getDefault();
        // In the Turkish locale a plain toLowerCase of VIDEO gives a dotless i, so "video" here
        // shows the type is lowered without the default locale; finally restores it for other
        // tests.
        Locale.setDefault(new Locale("tr"));
        try {
            campaign = ((List<MRGSMap>) WatchHistory.from(manager.getShowedAdverts()).toMRGSMap().get("campaigns")).get(0);
            assertEquals("video", campaign.get("campaign_type"));
        } finally {
            Locale.setDefault(locale);
        }

        // An empty list gives no WatchHistory at all rather than an empty one.
        assertNull(WatchHistory.from(Collections.<AdvertHistoryItem>emptyList()));
    }

    @Test
    public void advertsSevenDaysOldAreDropped() {
        int now = MRGS.timeUnix();
        // 604800 seconds is seven days; "old" is five seconds past that age and "new" 100 seconds
        // short of it, so only "new" is kept.
        new AdvertHistoryStorage(context).write(List.of(
                AdvertHistoryItem.create("old", AdvertHistoryItem.CampaignType.STATIC, now - 604800 - 5),
                AdvertHistoryItem.create("new", AdvertHistoryItem.CampaignType.STATIC, now - 604800 + 100)));

        List<AdvertHistoryItem> items = new AdvertHistoryManager(new AdvertHistoryStorage(context), new CurrentTimeProvider()).getShowedAdverts();
        assertEquals(1, items.size());
        assertEquals("new", items.get(0).campaignId);
    }
}
