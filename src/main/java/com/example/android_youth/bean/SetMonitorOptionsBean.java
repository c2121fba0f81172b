/*
 * Holds alert settings as two amounts kept as strings and two integer switches.
 */
package com.example.android_youth.bean;

/**
 * Reply of get_monitor_option: the consumption-alert settings.
 */
public class SetMonitorOptionsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both amounts stay as text, as received, with no numeric parsing here.
         */
        private String maxAmount;
        private String specialAmount;
        /**
         * localStatus and smsStatus default to 0 when absent.
         */
        private int localStatus;
        private int smsStatus;

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getSpecialAmount() {
            return specialAmount;
        }

        public int getLocalStatus() {
            return localStatus;
        }

        public int getSmsStatus() {
            return smsStatus;
        }
    }
}
