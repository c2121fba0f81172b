package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UsingAddWareBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface UsingAddWareView {
    void UsingAddWareData(UsingAddWareBean usingAddWareBean);

    void UsingAddWareDataF(FFbean fbean);
}
