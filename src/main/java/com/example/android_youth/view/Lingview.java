package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Loginbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Lingview {
    void showDatalogin(Loginbean loginbean);

    void showDataloginf(FFbean fbean);
}
