package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.NoAddWareBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface NoAddWareView {
    void NoAddWareData(NoAddWareBean noAddWareBean);

    void NoAddWareDataF(FFbean fbean);
}
