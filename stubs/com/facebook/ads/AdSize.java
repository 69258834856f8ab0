// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
package com.facebook.ads;

/**
 * It carries no width or height, unlike the SDK's sizes.
 */
public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
