package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of coin_reward: the four reward tasks; status 1 claimable, 0 not yet, 2 claimed.
 */
public class CoinRewardBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int finishCnt;
        private int status;

        public int getType() {
            return type;
        }

        public int getFinishCnt() {
            return finishCnt;
        }

        public int getStatus() {
            return status;
        }
    }
}
