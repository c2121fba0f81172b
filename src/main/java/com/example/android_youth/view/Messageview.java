package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Messageview {
    void showData(Messagebean messagebean);

    void showDataf(FFbean fbean);

    void showDataread(FFbean fbean);

    void showDatareadf(FFbean fbean);

    void showDatadelete(FFbean fbean);

    void showDatadeletef(FFbean fbean);

    void showDataAll(FFbean fbean);

    void showDataAllf(FFbean fbean);
}
