/*
 * Holds two amounts: coin, a whole number that defaults to 0, and cash, kept as text.
 */
package com.example.android_youth.bean;

/**
 * Reply of coin_info: the parent's coins and cash.
 */
public class GetCoinInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coin;
        /**
         * Kept as a String, so it is shown as received with no floating-point rounding.
         */
        private String cash;

        public int getCoin() {
            return coin;
        }

        public String getCash() {
            return cash;
        }
    }
}
