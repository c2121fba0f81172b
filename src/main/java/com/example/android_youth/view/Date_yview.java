package com.example.android_youth.view;

import com.example.android_youth.bean.Date_ybean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Date_yview {
    void showDataDate_y(Date_ybean date_ybean);

    void showDataDate_f(FFbean fbean);
}
