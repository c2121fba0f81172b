/*
 * Declares a single loadData entry point that takes a string id.
 */
package com.example.android_youth.presenter.version;

public interface IVersionpresenter {

    //----版本更新----
    void loadData(String id);
}
