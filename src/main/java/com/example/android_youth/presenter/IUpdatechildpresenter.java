/*
 * Declares showupdateData, which takes eight string arguments, group_id first.
 */
package com.example.android_youth.presenter;

public interface IUpdatechildpresenter {
    public void showupdateData(String group_id, String id, String nickname, String string, String string1, String string2, String string3, String string4);
}
