// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
package com.facebook.ads;

/**
 * It declares no methods, unlike the SDK's Ad interface.
 */
public interface Ad {
}
