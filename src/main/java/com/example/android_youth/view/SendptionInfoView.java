package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.SendptionInfoBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface SendptionInfoView {
    void loadSendptionInfoData(SendptionInfoBean sendptionInfoBean);

    void loadSendptionInfoDataF(FFbean fbean);
}
