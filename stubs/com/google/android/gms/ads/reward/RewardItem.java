package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's RewardItem (ads): never handed out, since no rewarded ad loads. */
public interface RewardItem {
}
