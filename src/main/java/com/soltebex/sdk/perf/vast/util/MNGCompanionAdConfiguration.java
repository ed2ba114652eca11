package com.soltebex.sdk.perf.vast.util;

/**
 * A VAST companion ad, shown beside or after the video.
 */
public class MNGCompanionAdConfiguration {
}
