package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.MonitorOptionBean;
import com.example.android_youth.bean.SetMonitorOptionsBean;

/**
 * Screen side of IMonitorOptionPresenter: saving the alert settings and reading them, each with its
 * refusal as FFbean.
 */
public interface MonitorOptionView {
    void loadMonitorOptionData(MonitorOptionBean monitorOptionBean);

    void loadMonitorOptionDataF(FFbean fbean);

    void loadSetMonitorOptionsData(SetMonitorOptionsBean setMonitorOptionsBean);

    void loadSetMonitorOptionsDataF(FFbean fbean);
}
