/*
 * Maps a payment-order reply onto the seven values a WeChat PayReq needs. Each value is kept as a
 * string and passed on unchanged.
 */
package com.example.android_youth.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of pay_ding for WeChat Pay: the fields of a PayReq.
 */
public class Payweibean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * No field is computed or checked here. Each getter returns exactly what deserialization
     * wrote, or null when the reply omitted that key.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        // "package" is a Java keyword, so the field is packageX.
        @SerializedName(value = "package", alternate = "packageX")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        /**
         * Returns the value read under the JSON key "package", or under "packageX" through the
         * alternate name.
         */
        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        /**
         * Kept as a String even though it holds a time, so it is passed on in the exact form
         * received.
         */
        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
