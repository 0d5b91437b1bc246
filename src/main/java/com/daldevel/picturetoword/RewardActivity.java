/*
 * Fragment activity that only declares public reward-ad state fields and defines no methods or
 * lifecycle behavior.
 */
package com.daldevel.picturetoword;

import androidx.fragment.app.FragmentActivity;

public class RewardActivity extends FragmentActivity {

    public String rewardText = "";
    public String rewardAdId = "YOUR_REWARD_AD_ID";
    public boolean rewarded = false;
    public boolean adLoaded = false;
    public String tag = "RewardActivity";

}
