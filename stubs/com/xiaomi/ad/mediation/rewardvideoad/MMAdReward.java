/*
 * Stand-in for Xiaomi's ad mediation SDK: ads are not rebuilt here. The reward that a reward video grants.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
