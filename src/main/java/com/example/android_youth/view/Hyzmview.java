package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;

/**
 * Screen side of Hyzmpresenter: the SMS code reply and the sign-in reply (by code or password), each
 * with its refusal as FFbean.
 */
public interface Hyzmview {
    void showDatahyzm(Hyzmbean hyzmbean);

    void showDatafhyzm(FFbean fbean);

    void showDatalogin(Loginbean loginbean);

    void showDataflogin(FFbean fbean);
}
