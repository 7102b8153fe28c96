// Stand-in for the Midarel beacon kit: how often the Eddystone-TLM frame is sent, read by
// ordinal; not the real library.
package com.midarel.beacon.kit.constants;

/** The beacon reports the interval as its ordinal, shortest first. */
public enum EddystoneTLMInterval {
    SECONDS_1,
    SECONDS_2,
    SECONDS_5,
    SECONDS_10,
    SECONDS_30,
    SECONDS_60
}
