/*
 * Wraps a list of tasks. Each task has an id, a type, a status, the child's name and avatar, a
 * date, a period, a description and reward values. All string fields can be null when absent, and
 * all ints default to 0.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of word_list: the tasks; taskType "1" time agreement, "2" task agreement.
 */
public class WordBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        /**
         * A String, so checks for "1" or "2" must compare strings.
         */
        private String taskType;
        /**
         * Defaults to 0 when the reply omits it, the same as an explicit 0.
         */
        private int status;
        private String childName;
        private String childAvatar;
        private String taskDate;
        /**
         * Kept as received text; nothing here splits it into start and end.
         */
        private String period;
        /**
         * rewardTime and rewardType are ints that read 0 when missing.
         */
        private int rewardTime;
        private String taskDesc;
        private int rewardType;

        public String getId() {
            return id;
        }

        public String getTaskType() {
            return taskType;
        }

        public int getStatus() {
            return status;
        }

        public String getChildName() {
            return childName;
        }

        public String getChildAvatar() {
            return childAvatar;
        }

        public String getTaskDate() {
            return taskDate;
        }

        public String getPeriod() {
            return period;
        }

        public int getRewardTime() {
            return rewardTime;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getRewardType() {
            return rewardType;
        }
    }
}
