/*
 * Stand-in for the ads SDK (see the README): events of an interstitial ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
