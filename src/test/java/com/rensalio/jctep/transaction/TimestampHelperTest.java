/*
 * Checks that TimestampHelper.parseTimestamp turns ISO-8601 date-times into values whose instants
 * honour the given offset, and that it returns null, without throwing, for absent, blank or
 * malformed text.
 */
package com.rensalio.jctep.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.Instant;
import org.junit.Test;

public class TimestampHelperTest {
    @Test
    public void parsesIso8601DateTimesWithTheirOffset() {
        // 12:15:30 at +02:00 is the same instant as 10:15:30 UTC, and a fraction of .25 is read as
        // 250 ms.
        assertEquals(Instant.parse("2024-03-05T10:15:30Z"),
                TimestampHelper.parseTimestamp("2024-03-05T12:15:30+02:00").toInstant());
        assertEquals(Instant.parse("2024-03-05T10:15:30.250Z"),
                TimestampHelper.parseTimestamp("2024-03-05T10:15:30.25Z").toInstant());
    }

    @Test
    public void missingOrMalformedTimestampsGiveNull() {
        assertNull(TimestampHelper.parseTimestamp(null));
        assertNull(TimestampHelper.parseTimestamp(" "));
        assertNull(TimestampHelper.parseTimestamp("05/03/2024 10:15"));
        assertNull(TimestampHelper.parseTimestamp("2024-13-45T10:15:30Z"));
    }
}
