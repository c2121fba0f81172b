package com.example.android_youth.view;

import com.example.android_youth.bean.Childbeanapptimes;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.NoUseListBean;
import com.example.android_youth.bean.UsingListBean;
import com.example.android_youth.bean.XianeListBean;

/**
 * Screen side of RuleListPresenter: one success callback per list, the refusal of any of them as FFbean.
 */
public interface RuleListView {
    void NoUseListData(NoUseListBean noUseListBean);

    void XianeListData(XianeListBean xianeListBean);

    void UsingListData(UsingListBean usingListBean);

    void AppTimesData(Childbeanapptimes childbeanapptimes);

    void RuleListDataF(FFbean fbean);
}
