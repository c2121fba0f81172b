package com.example.android_youth.bean;

/**
 * Reply of take_coin_reward; no member is read.
 */
public class TakeCoinRewardBean {
}
