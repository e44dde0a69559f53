// Stand-in for Google Mobile Ads' RequestConfiguration (and its Builder): it carries no settings.
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
