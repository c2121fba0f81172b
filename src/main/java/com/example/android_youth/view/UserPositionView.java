package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UserPositionBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface UserPositionView {
    void UserPositionData(UserPositionBean userPositionBean);

    void UserPositionDaytaF(FFbean fbean);
}
