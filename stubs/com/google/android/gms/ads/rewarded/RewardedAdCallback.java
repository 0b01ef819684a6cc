/*
 * Stand-in for the ads SDK (see the README): events of a rewarded ad that is shown.
 */
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(@NonNull RewardItem rewardItem);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
