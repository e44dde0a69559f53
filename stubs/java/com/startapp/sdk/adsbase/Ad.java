// Stand-in for StartApp's Ad: the ad a display listener is told about.
package com.startapp.sdk.adsbase;

public class Ad {
}
