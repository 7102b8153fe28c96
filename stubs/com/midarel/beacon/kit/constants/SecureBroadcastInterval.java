// Stand-in for the Midarel beacon kit: how often a secure broadcast rotates its identifiers,
// looked up by the number of seconds the beacon reports; not the real library.
package com.midarel.beacon.kit.constants;

public enum SecureBroadcastInterval {
    DISABLED(0),
    MINUTES_1(60),
    MINUTES_5(300),
    MINUTES_10(600),
    MINUTES_30(1800),
    HOURS_1(3600),
    HOURS_6(21600),
    HOURS_12(43200),
    HOURS_24(86400);

    private final int seconds;

    SecureBroadcastInterval(int seconds) {
        this.seconds = seconds;
    }

    /** The constant for a reported number of seconds, or null when none has it. */
    public static SecureBroadcastInterval getSecureBroadcastInterval(int seconds) {
        for (SecureBroadcastInterval interval : values()) {
            if (interval.seconds == seconds) {
                return interval;
            }
        }
        return null;
    }
}
