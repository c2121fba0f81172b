package com.example.android_youth.model;

/**
 * EventBus message between the task tabs; only the code is read.
 */
public class BusEvent {
    private int code;
    private String data;
    private Object obj;

    public BusEvent(int code, String data, Object obj) {
        this.code = code;
        this.data = data;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }
}
