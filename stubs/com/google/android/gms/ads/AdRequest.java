package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the SDK is not served here): a request that carries
 * nothing, so no ad is ever asked for.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
