/** Stand-in for AdMob's RewardItem (ads): never handed out, since no rewarded ad loads. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
