package com.zenreren.cpmediaplay.audio;

import java.util.Locale;

/**
 * Texts of the audio views.
 */
public class Strings {

    /**
     * A play time as the views show it: "m:ss", or "h:mm:ss" from an hour on (65000 gives
     * "1:05").
     */
    public static String millisToString(long millis) {
        // Negative times show as 0:00.
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        // Minutes within the hour: 3725000 ms gives 1:02:05.
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
