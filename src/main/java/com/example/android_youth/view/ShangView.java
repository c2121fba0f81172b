package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.ShangBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface ShangView {
    void ShangData(ShangBean shangBean);

    void ShangDataF(FFbean fbean);
}
