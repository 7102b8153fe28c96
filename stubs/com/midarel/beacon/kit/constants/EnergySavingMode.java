// Stand-in for the Midarel beacon kit: power-saving setting, read by ordinal; not the real library.
package com.midarel.beacon.kit.constants;

/** The beacon reports the mode as its ordinal. */
public enum EnergySavingMode {
    OFF,
    LOW,
    MEDIUM,
    HIGH
}
