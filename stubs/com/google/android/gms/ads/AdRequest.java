/*
 * Stand-in for the ads SDK (see the README): a request for one ad, built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** How long the stand-in takes to "fetch" an ad, as a real network load would. */
    static final long LOAD_MILLIS = 500;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
