// Stand-in for the Midarel beacon kit: radio transmit power levels, read by ordinal; not the real
// library.
package com.midarel.beacon.kit.constants;

/** The beacon reports the level as its ordinal, weakest first. */
public enum TransmitPower {
    MINUS_30_DBM,
    MINUS_20_DBM,
    MINUS_16_DBM,
    MINUS_12_DBM,
    MINUS_8_DBM,
    MINUS_4_DBM,
    ZERO_DBM,
    PLUS_4_DBM
}
