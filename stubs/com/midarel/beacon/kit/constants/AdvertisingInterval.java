// Stand-in for the Midarel beacon kit: time between advertisements, read by ordinal; not the real
// library.
package com.midarel.beacon.kit.constants;

/** The beacon reports the interval as its ordinal, shortest first. */
public enum AdvertisingInterval {
    MS_100,
    MS_200,
    MS_300,
    MS_400,
    MS_500,
    MS_600,
    MS_700,
    MS_800,
    MS_900,
    MS_1000
}
