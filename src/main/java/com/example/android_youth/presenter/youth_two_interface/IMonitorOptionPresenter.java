/*
 * Handles two signed requests about a child's monitor options through one Service obtained at
 * construction. showsetMonitorOptionsData reads the options with get_monitor_option and reports a
 * SetMonitorOptionsBean through loadSetMonitorOptionsData. showMonitorOptionData saves maxAmount,
 * specialAmount and status with monitor_option and reports a MonitorOptionBean through
 * loadMonitorOptionData. Both follow the same path: build and sign a JSON body, send it on a new
 * thread, then check the reply's code on the main thread. A code other than 200, or a stream
 * error, goes to the matching failure callback. The two calls share no state, so they can be
 * issued in either order.
 */
package com.example.android_youth.presenter.youth_two_interface;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.MonitorOptionBean;
import com.example.android_youth.bean.SetMonitorOptionsBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.MonitorOptionView;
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
 * Reads (get_monitor_option) and saves (monitor_option) the consumption-monitor settings of a
 * child; reports to MonitorOptionView.
 */
public class IMonitorOptionPresenter implements MonitorOptionPresenter{
    private MonitorOptionView monitorOptionView;
    private Service service;

    public IMonitorOptionPresenter(MonitorOptionView monitorOptionView) {
        this.monitorOptionView = monitorOptionView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showsetMonitorOptionsData(String childId, String timestamp) {
        String json = getOption(childId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Read path: subscribeOn gives the call a new thread, and observeOn returns its callbacks
        // to the main thread.
        service.get_monitor_option(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so neither request can be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // code is read from an FFbean parse first. For example, 200 leads to
                            // SetMonitorOptionsBean, and 500 leads to loadSetMonitorOptionsDataF
                            // with that FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                SetMonitorOptionsBean bean = gson.fromJson(string, SetMonitorOptionsBean.class);
                                monitorOptionView.loadSetMonitorOptionsData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                monitorOptionView.loadSetMonitorOptionsDataF(fbean);
                            }
                        } catch (IOException e) {
                            // A failure reading the body only prints a trace, and no callback
                            // reaches the view.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every read-path failure uses loadSetMonitorOptionsDataF, which keeps
                        // read failures apart from save failures.
                        monitorOptionView.loadSetMonitorOptionsDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Save path: the amounts travel as strings and status as an int, with no check here. Its
     * results use the MonitorOption callbacks, not the set-named ones.
     */
    @Override
    public void showMonitorOptionData(String childId, String maxAmount, String specialAmount, int status, String timestamp) {
        String json = setOption(childId,maxAmount,specialAmount,status,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.monitor_option(requestBody)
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
                            // Same code check as the read path; for example, code 200 yields a
                            // MonitorOptionBean for loadMonitorOptionData.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                MonitorOptionBean bean = gson.fromJson(string, MonitorOptionBean.class);
                                monitorOptionView.loadMonitorOptionData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                monitorOptionView.loadMonitorOptionDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Save-path errors become a fixed-message FFbean for
                        // loadMonitorOptionDataF.
                        monitorOptionView.loadMonitorOptionDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The read body holds childId, nonce, timestamp and sign. A null childId is dropped because
     * JSONObject.put removes keys with null values.
     */
    private String getOption(String childId, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign input is the nonce then the timestamp; for example, "r6" and "31" give
            // "r631".
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
    /**
     * Uses the same nonce and sign scheme as getOption. The amounts and status are not part of the
     * sign.
     */
    private String setOption(String childId, String maxAmount, String specialAmount, int status, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("maxAmount",maxAmount);
            jsonObject.put("specialAmount",specialAmount);
            // status becomes a JSON number while both amounts stay JSON strings, for example "50"
            // rather than 50. A null amount is left out entirely.
            jsonObject.put("status",status);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            // If a put throws, the keys after it are missing, but the object is still returned and
            // sent.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
