/*
 * Checks DateTimeUtil's parsing of an ISO-style pattern against java.time, and its age count with
 * Joda's clock pinned to one instant so the result doesn't depend on the day the test runs.
 */
package kh.gov.mef.lexicon.tools;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;

import java.time.Instant;

public class DateTimeUtilTest {

    @Test
    public void isoPatternReadsDateTimeWithMillisAndZone() {
        assertEquals(Instant.parse("2026-03-05T14:07:09.123Z").toEpochMilli(),
                DateTimeUtil.getStringToDate(DateTimeUtil.DATE_FORMAT_YYYYMMDD_T_HHMMSS_SZ, "2026-03-05T14:07:09.123+0000").getTime());
    }

    @Test
    public void ageCountsABirthdayOnlyOnceItHasPassed() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 6, 15, 12, 0).getMillis());
        try {
            assertEquals(25, (int) DateTimeUtil.getAge(new DateTime(2000, 12, 31, 0, 0).toDate()));
            assertEquals(26, (int) DateTimeUtil.getAge(new DateTime(2000, 1, 1, 0, 0).toDate()));
        } finally {
            // Restores the system clock even when an assertion fails, so later tests see real
            // time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
