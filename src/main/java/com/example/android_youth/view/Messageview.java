package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;

/**
 * Screen side of Messagepresenter: a reply and a refusal callback for each of list, read, delete and
 * read-all; refusals as FFbean.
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
