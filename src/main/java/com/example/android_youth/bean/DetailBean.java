/*
 * Holds one task result: the child's avatar and name, the result text, the task date and a list of
 * result image sources. Each field can be null when the reply omits it.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of word_detail: a task's result as reported by the child.
 */
public class DetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String childAvatar;
        private String childName;
        private String resultInfo;
        private String taskDate;
        /**
         * Has the List<String> shape that RecyAdapter takes, and RecyAdapter shows nothing when
         * this is null.
         */
        private List<String> resultUrls;

        public String getChildAvatar() {
            return childAvatar;
        }

        public String getChildName() {
            return childName;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public String getTaskDate() {
            return taskDate;
        }

        public List<String> getResultUrls() {
            return resultUrls;
        }
    }
}
