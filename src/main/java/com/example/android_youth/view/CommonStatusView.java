package com.example.android_youth.view;

import com.example.android_youth.bean.CommonStatusBean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface CommonStatusView {
    void CommonStatusData(CommonStatusBean commonStatusBean);

    void CommonStatusDataFF(FFbean fbean);
}
