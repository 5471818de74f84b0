// Stand-in for Tencent TRTC SDK: only what this app calls (statistics are never reported here).
package com.tencent.trtc;

/**
 * Holds none of TRTC's statistics.
 */
public class TRTCStatistics {
}
