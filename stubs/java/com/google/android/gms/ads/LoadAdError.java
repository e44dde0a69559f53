// Stand-in for Google Mobile Ads' LoadAdError: the only error here is "no fill", since there is no ad server.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's LoadAdError with its getCode and getMessage.
 */
public class LoadAdError {
}
