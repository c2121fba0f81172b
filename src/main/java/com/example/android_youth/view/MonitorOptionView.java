package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.MonitorOptionBean;
import com.example.android_youth.bean.SetMonitorOptionsBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface MonitorOptionView {
    void loadMonitorOptionData(MonitorOptionBean monitorOptionBean);

    void loadMonitorOptionDataF(FFbean fbean);

    void loadSetMonitorOptionsData(SetMonitorOptionsBean setMonitorOptionsBean);

    void loadSetMonitorOptionsDataF(FFbean fbean);
}
