/*
 * Robolectric tests of how paid channels depend on each package's remaining days. Each call to
 * store clears the database and then saves four channels, whose package ids run from 0 to 3, along
 * with three packages. Package 1 is a free-user trial with 5 days, package 2 has a chosen number
 * of days, and package 3 has none. The test then checks the paid channel list, its count and
 * isAllFree for two values of the second package's days.
 */
package com.cloud.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.PackageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    /**
     * Taken from the application's single instance, so every store call writes into the app's own
     * database.
     */
    private final DbHelper db = DorraRixApplication.getInstance().getDatabase();

    private static PackageBean pack(int id, String name, int daysLeft, boolean freeUser) {
        PackageBean p = new PackageBean();
        p.setId(id);
        p.setName(name);
        p.setExpirationDay(daysLeft);
        p.setIsFreeUser(freeUser);
        // Free-user packages are kept out of the market, and bought ones are shown in it.
        p.setShow_in_market(!freeUser);
        return p;
    }

    private static ChannelBean channel(int id, int packageId, String category) {
        ChannelBean c = new ChannelBean();
        c.setChannelId(id);
        // The official id is offset by 1000, so it never equals the channel id in this data.
        c.setOfficalId(id + 1000);
        c.setName("channel " + id);
        c.setPackageId(packageId);
        c.setCategory(category);
        c.setCountry("UK");
        c.setLanguage("English");
        return c;
    }

    private void store(int sportsDaysLeft) {
        // Clearing first means the second store in a test starts from empty instead of adding to
        // the first data set.
        db.clearAll();
        // Channel 10 points at package 0, which is never saved, and channel 13 points at package
        // 3, which has 0 days left.
        db.saveChannels(new ArrayList<>(Arrays.asList(channel(10, 0, "News"), channel(11, 1, "Docs"),
                channel(12, 2, "Sports"), channel(13, 3, "Movies"))));
        db.savePackages(Arrays.asList(pack(1, "Trial", 5, true), pack(2, "Sports", sportsDaysLeft, false),
                pack(3, "Movies", 0, false)));
    }

    private static List<Integer> ids(List<ChannelBean> channels) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean c : channels) {
            ids.add(c.getChannelId());
        }
        return ids;
    }

    @Test
    public void paidChannelsCountOnlyWhileTheirPackageHasDaysLeft() {
        store(30);
        // With 30 days on the second package, the trial channel 11 and channel 12 count, in this
        // order.
        assertEquals(Arrays.asList(11, 12), ids(db.getPaidChannels()));
        assertFalse(db.isAllFree());

        store(0);
        assertEquals(Arrays.asList(11), ids(db.getPaidChannels()));
        assertEquals(1, db.countPaidChannels());
        // isAllFree has to be true even though channel 11, from the free-user trial, still counts
        // as paid.
        assertTrue(db.isAllFree());
    }
}
