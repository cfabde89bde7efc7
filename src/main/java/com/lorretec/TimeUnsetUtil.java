/*
 * Returns Media3's C.TIME_UNSET for any bandwidth meter; the argument is never read.
 */
package com.lorretec;

import androidx.media3.common.C;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public abstract class TimeUnsetUtil {
    public static long getTimeUnset(BandwidthMeter meter) {
        return C.TIME_UNSET;
    }
}
