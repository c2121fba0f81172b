/*
 * Asks the server, via Service.app_list, for a child's app list filtered by an int type, and
 * reports the result to AppListView. The signed JSON body carries childId, type, a new nonce, the
 * given timestamp and sign. Requests run on a new thread, while AppListData or AppListDataF is
 * called on the main thread, chosen by whether the reply's code is 200.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.AppListBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.AppListView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an app_list request for the child's apps of one rule type; reports AppListBean or FFbean
 * to AppListView.
 */
public class AppListPresenter implements IAppListPresenter{
    private AppListView appListView;
    private Service service;

    public AppListPresenter(AppListView appListView) {
        this.appListView = appListView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showAppListData(String childId, int type, String timestamp) {
        String json = appList(childId,type,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Nothing is sent before subscribe, and each call creates its own thread through
        // Schedulers.newThread.
        service.app_list(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply with code 200 becomes an AppListBean for AppListData. Code
                            // 404, for example, sends the FFbean to AppListDataF instead.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                AppListBean bean = gson.fromJson(string, AppListBean.class);
                                appListView.AppListData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                appListView.AppListDataF(fbean);
                            }
                        } catch (IOException e) {
                            // A failed body read prints the trace and leaves the view without any
                            // callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the stream is reported as a fixed-message FFbean, and its
                        // cause is not passed on.
                        appListView.AppListDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * A null childId is omitted from the JSON, since JSONObject.put removes keys with null values.
     */
    private String appList(String childId, int type, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("type",type);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign input is the nonce concatenated with the timestamp; for example, "m3" and
            // "10" give "m310". childId and type are outside the sign.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
