package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Updatechildbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Updatechildview {
    void showupdate(Updatechildbean updatechildbean);

    void showupdateF(FFbean fbean);
}
