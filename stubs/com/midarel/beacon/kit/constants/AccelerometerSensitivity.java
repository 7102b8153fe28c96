// Stand-in for the Midarel beacon kit: the motion threshold of the accelerometer, looked up by
// the milli-g value the beacon reports; not the real library.
package com.midarel.beacon.kit.constants;

/** A lower threshold means a more sensitive accelerometer. */
public enum AccelerometerSensitivity {
    VERY_HIGH(16),
    HIGH(32),
    MEDIUM(63),
    LOW(125),
    VERY_LOW(250);

    private final int milliG;

    AccelerometerSensitivity(int milliG) {
        this.milliG = milliG;
    }

    /** The constant for a reported threshold in milli-g, or null when none has it. */
    public static AccelerometerSensitivity getAccleromerterSensitivity(int milliG) {
        for (AccelerometerSensitivity sensitivity : values()) {
            if (sensitivity.milliG == milliG) {
                return sensitivity;
            }
        }
        return null;
    }
}
