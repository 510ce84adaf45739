/*
 * Robolectric tests of Settings: records are formatted with the chosen decimal, date and time
 * samples, addScore ranks a time among ten per level, and unsent times and play counts are sent
 * and then saved as sent. launch builds a Device so that settings exist, then clears the scores so
 * each test starts from the default records.
 */
package com.dalnenor.pj005.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Device device;

    @Before
    public void launch() {
        device = new Device();
        Settings.clearScore();
    }

    @Test
    public void recordsAreWrittenInTheChosenFormats() {
        // addSp pads on the left with '!' up to the width: "9.5" has three characters, so two are
        // added.
        assertEquals("!!9.5", Settings.addSp("9.5", 5));
        assertEquals("999.9", Settings.addSp("999.9", 5));
        // The second argument is a sample; its decimal separator, or its day, month and year order
        // and separator, is applied to the value.
        assertEquals("12,5", Settings.numFormat("12.5", "999,9"));
        assertEquals("05.03.2017", Settings.dateFormat("2017/03/05", "31.12.2016"));
        assertEquals("03/05/2017", Settings.dateFormat("2017/03/05", "12/31/2016"));
        assertEquals("07.05", Settings.timeFormat("07:05", "23.59"));

        Settings.shosu = "999,9";
        Settings.yyyymmdd = "2016-12-31";
        Settings.hhmm = "23:59";
        // 12.5 becomes "12,5" and is padded to five as "!12,5"; the date and the time follow after
        // '!' separators in the current formats.
        assertEquals("!12,5!2017-03-05!07:05", new Settings.Record(12.5f, "2017/03/05 07:05", true).toString());
    }

    @Test
    public void aNewTimeRanksBelowAnEqualOneAndPastTenIsLeftOut() {
        // addScore returns the 0-based rank where the time went in.
        assertEquals(0, Settings.addScore(0, 12.5f, true));
        assertEquals(1, Settings.addScore(0, 13f, true));
        // An equal time goes below the one already there, so this 12.5 lands at 1 and pushes 13 to
        // 2.
        assertEquals(1, Settings.addScore(0, 12.5f, false));
        assertFalse(Settings.records[0][1].isSubmit);
        assertEquals(13f, Settings.records[0][2].time, 0);
        // Rank 10 means the time fits nowhere in the ten and is not kept; 1200 is slower than the
        // default 999.9.
        assertEquals(10, Settings.addScore(0, 1200f, true));
        for (int i = 0; i < 7; i++) {
            Settings.addScore(0, 20f, true);
        }
        assertEquals(10, Settings.addScore(0, 21f, true));
        // With all ten taken, a new best shifts the rest down; the last 20 drops off and index 9
        // still holds a 20.
        assertEquals(0, Settings.addScore(0, 1f, true));
        assertEquals(20f, Settings.records[0][9].time, 0);
    }

    @Test
    public void unsentTimesAndCountsAreSentThenSavedAsSent() {
        device.run(1);
        Settings.addScore(1, 30f, false);
        Settings.addScore(1, 40f, false);
        Settings.playGameCount = 3;
        Settings.playDayCount = 2;
        // Sending empties the play counts, which then read zero.
        Settings.retrySubmitScore();
        Settings.submitAchievements();
        assertEquals(0, Settings.playGameCount);
        assertEquals(0, Settings.playDayCount);

        // Resetting and loading again proves the sent flags reached the save file and not only
        // memory.
        Settings.init(true);
        assertTrue(Settings.load(device.activity.getFileIO()));
        assertEquals(30f, Settings.records[1][0].time, 0);
        assertTrue(Settings.records[1][0].isSubmit);
        assertTrue(Settings.records[1][1].isSubmit);
    }
}
