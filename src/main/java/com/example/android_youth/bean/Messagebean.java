/*
 * Wraps one page of message entries, each with an id, title, content, creation time and read mark.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of message: one page of messages; isRead 1 means read.
 */
public class Messagebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        /**
         * Kept as the received text; nothing here parses it as a date.
         */
        private String createTime;
        /**
         * An omitted field leaves 0 rather than 1, so such a message counts as unread.
         */
        private int isRead;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsRead() {
            return isRead;
        }
    }
}
