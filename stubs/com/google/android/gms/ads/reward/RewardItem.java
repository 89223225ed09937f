/** Stand-in for AdMob's RewardItem (ads): handed out only when a test asked loads to fill. */
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
