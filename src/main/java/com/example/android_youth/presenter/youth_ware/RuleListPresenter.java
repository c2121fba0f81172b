/*
 * Four lookups for one child share one path: each public show method hands load a Service
 * endpoint, the bean class to parse and the RuleListView callback. load posts a signed JSON body
 * from ruleList on a new thread and delivers the outcome on the main thread. A reply with code 200
 * goes to the chosen callback; any other code, or a failed request, goes to RuleListDataF. Nothing
 * orders the calls, so several can be in flight and their callbacks may arrive in any order.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.Childbeanapptimes;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.NoUseListBean;
import com.example.android_youth.bean.UsingListBean;
import com.example.android_youth.bean.XianeListBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.RuleListView;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the child's forbidden (no_use_list), limited (xiane_list) and whitelisted (using_list) apps
 * and each app's use time (app_times); reports the beans or FFbean to RuleListView.
 */
public class RuleListPresenter {
    private RuleListView ruleListView;
    private Service service;

    /**
     * The view is held for the presenter's lifetime and receives every callback; the Service is
     * taken from RetrofitUtils once here and reused.
     */
    public RuleListPresenter(RuleListView ruleListView) {
        this.ruleListView = ruleListView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }

    public void showNoUseListData(String childId, String timestamp) {
        load(service::no_use_list, childId, timestamp, NoUseListBean.class, ruleListView::NoUseListData);
    }

    public void showXianeListData(String childId, String timestamp) {
        load(service::xiane_list, childId, timestamp, XianeListBean.class, ruleListView::XianeListData);
    }

    public void showUsingListData(String childId, String timestamp) {
        load(service::using_list, childId, timestamp, UsingListBean.class, ruleListView::UsingListData);
    }

    public void showAppTimesData(String childId, String timestamp) {
        load(service::app_times, childId, timestamp, Childbeanapptimes.class, ruleListView::AppTimesData);
    }

    /**
     * Generic over the result type: call is one endpoint method, type the bean Gson builds on
     * success, and success the view method that receives it.
     */
    private <T> void load(Function<RequestBody, Observable<ResponseBody>> call, String childId, String timestamp,
                          Class<T> type, Consumer<T> success) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ruleList(childId, timestamp));
        // subscribeOn runs the request on a fresh thread; observeOn moves onNext and onError to
        // the main thread, so the view callbacks may touch UI.
        call.apply(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so its text is kept and parsed
                            // twice: first as FFbean to read the code, then as the target type.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                success.accept(gson.fromJson(string, type));
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                ruleListView.RuleListDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and non-2xx replies end here and are reported as a
                        // new FFbean built from a fixed message.
                        ruleListView.RuleListDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts childId, a nonce from Suijinumber, the caller's timestamp and a sign, which is
     * AESUtil's encryption of nonce followed by timestamp. If the nonce is 11 ASCII characters and
     * the timestamp 13 digits, the 24 plaintext bytes pad to 32 and the sign is 44 Base64
     * characters.
     */
    private String ruleList(String childId, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
