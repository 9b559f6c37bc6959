package com.rensalio.jctep.transaction;

import java.util.Date;

import javax.xml.bind.DatatypeConverter;

/**
 * Turns the results' timestamps, XML date-times as ISO 8601 writes them, into dates.
 */
public final class TimestampHelper {
    private TimestampHelper() {
    }

    /**
     * @return the date, or null when the timestamp is missing or not an ISO 8601 date-time
     */
    public static Date parseTimestamp(String timestamp) {
        if (timestamp == null || timestamp.trim().isEmpty()) {
            return null;
        }
        try {
            return DatatypeConverter.parseDateTime(timestamp.trim()).getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
