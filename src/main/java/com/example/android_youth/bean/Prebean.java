/*
 * Holds a parent's profile: avatar, name and gender, plus an isMember flag and an optional nested
 * MemberInfoBean with an end time and level.
 */
package com.example.android_youth.bean;

/**
 * Reply of user_info: the parent's profile and membership.
 */
public class Prebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        /**
         * gender and isMember are ints that read 0 when the reply omits them.
         */
        private int gender;
        private int isMember;
        /**
         * Null when the reply has no memberInfo, so check it before calling getEndTime or
         * getLevel.
         */
        private MemberInfoBean memberInfo;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public int getIsMember() {
            return isMember;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }
    }

    public static class MemberInfoBean {
        /**
         * Kept as text; nothing here parses or compares it.
         */
        private String endTime;
        private int level;

        public String getEndTime() {
            return endTime;
        }

        public int getLevel() {
            return level;
        }
    }
}
