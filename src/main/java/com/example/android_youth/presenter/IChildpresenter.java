/*
 * Declares loadDatachild, taking a timestamp; Childpresenter implements it with a signed request.
 */
package com.example.android_youth.presenter;

public interface IChildpresenter {
    public void loadDatachild(String timestamp);
}
