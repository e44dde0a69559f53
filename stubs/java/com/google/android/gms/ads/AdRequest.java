// Stand-in for Google Mobile Ads' AdRequest (and its Builder): with no ad server, keywords have nowhere to go.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
