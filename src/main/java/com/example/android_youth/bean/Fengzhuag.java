package com.example.android_youth.bean;

import java.util.List;

/**
 * Client-built chat history of the help screen: each name entry is a question (code) with its answers (msg).
 */
public class Fengzhuag {
    private List<NameDTO> name;

    public List<NameDTO> getName() {
        return name;
    }

    public static class NameDTO {
        private String code;
        private List<MsgDTO> msg;

        public String getCode() {
            return code;
        }

        public List<MsgDTO> getMsg() {
            return msg;
        }

        public static class MsgDTO {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
