/*
 * Contract for Presonalpresenter: loadData takes a user id and a timestamp.
 */
package com.example.android_youth.presenter;

public interface IPresonalpresenter {
public void loadData(String code,String timestamp);
}
