/*
 * Stand-in for the ads SDK (see the README): what a watched rewarded ad grants.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
