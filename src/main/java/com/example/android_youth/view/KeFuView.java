package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.KeFuBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface KeFuView {
    void KeFuData(KeFuBean keFuBean);

    void KeFuDataF(FFbean fbean);
}
