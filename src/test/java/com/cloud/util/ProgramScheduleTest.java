/*
 * Checks how ProgramSchedule reads a guide made of "HH:mm##title" lines. It gives the programmes
 * around now and the list still to come, each as "HH:mm title".
 */
package com.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramScheduleTest {

    // the first programme starts at midnight and the last one at 23:59: any time of day lies between them
    private static final String EPG = "00:00##Morning news\n23:59##Night film";

    @Test
    public void currentAndNextProgrammeOfTheDay() {
        // times[0] is the programme that has begun and times[1] is the one after it.
        String[] times = ProgramSchedule.getSurroundingTimes(EPG);
        assertEquals("00:00 Morning news", times[0]);
        assertEquals("23:59 Night film", times[1]);

        // The upcoming list starts with the programme that is already running, not only with those
        // yet to start.
        assertEquals("00:00 Morning news", ProgramSchedule.getUpcomingTimes(EPG).get(0));
    }

    @Test
    public void aGuideOfOneProgrammeOrWithAnEmptyLineStillGivesItsProgrammes() {
        String[] times = ProgramSchedule.getSurroundingTimes("23:59##Night film");
        assertEquals("23:59 Night film", times[0]);
        // With a single programme there is no next one, so the second slot is null.
        assertNull(times[1]);

        String withEmptyLine = "\n23:59##Night film";
        times = ProgramSchedule.getSurroundingTimes(withEmptyLine);
        // The empty first line still takes a position, so the one programme is found at index 1 in
        // both results.
        assertEquals("23:59 Night film", times[1]);
        assertEquals("23:59 Night film", ProgramSchedule.getUpcomingTimes(withEmptyLine).get(1));
    }
}
