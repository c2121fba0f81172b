package com.example.android_youth.bean;

/**
 * Generic reply: code, msg and an untyped data. Used for every refusal.
 */
public class FFbean {
    private int code;
    private String msg;
    private Object data;

    public FFbean() {
    }

    /** A refusal made on this side when no reply came (no network, no answer). */
    public FFbean(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
