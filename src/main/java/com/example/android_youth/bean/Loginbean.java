/*
 * Holds a login reply: a top-level msg plus the session token, user id, contact phone, profile and
 * several integer flags. All string fields can be null and all int fields default to 0 when
 * absent.
 */
package com.example.android_youth.bean;

/**
 * Reply of yzmlogin / passlogin / wei_login: the session and the user's profile.
 */
public class Loginbean {
    /**
     * Read at the top level of the reply, outside data, so it is present even when data is null.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        /**
         * Session token for later requests; this class only exposes it and does not store it.
         */
        private String token;
        private String userId;
        /**
         * isMember, freeTrialMemberStatus and hasPassword are ints, not booleans. Each reads 0
         * when the reply leaves it out.
         */
        private int isMember;
        private int freeTrialMemberStatus;
        private String name;
        private String avatar;
        private int hasPassword;

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getFreeTrialMemberStatus() {
            return freeTrialMemberStatus;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getHasPassword() {
            return hasPassword;
        }
    }
}
