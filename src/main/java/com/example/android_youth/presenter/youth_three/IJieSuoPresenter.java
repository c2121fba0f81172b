/*
 * Contract for the request sent by loadDataqiangjie with childId.
 */
package com.example.android_youth.presenter.youth_three;

public interface IJieSuoPresenter {
    void loadDataqiangjie(String childId, String timestamp);

}
