/*
 * Posts a phone, a new password, a nonce, a timestamp and a sign to the service's setpass call,
 * and reports the result to a Setpassview. loadData builds the body with setpass, sends it on a
 * new thread and handles the reply on the main thread. The reply text is read once and parsed as
 * an FFbean to check its code. A code of 200 is then parsed as a Setpassbean for showDatasetpass;
 * anything else, and any stream error, goes to showDatafsetpass.
 */
package com.example.android_youth.presenter.start;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Setpassbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Setpassview;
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
 * Sends a phone and new password to the setpass endpoint and routes the reply by its code field.
 */
public class Setpasspresenter implements ISetpasspresenter {
    private Setpassview setpassview;
    private Service service;
    public Setpasspresenter(Setpassview setpassview) {
        this.setpassview = setpassview;
        // The service is obtained once here and reused by each loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String phone, String password, String timestamp) {
        // A new nonce is drawn for every call, so repeated calls send different bodies.
        String setpass = setpass(phone, password, timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), setpass);
        // subscribeOn gives each request its own new thread; observeOn keeps the Setpassview calls
        // on the main thread.
        service.setpass(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading the body consumes it, so the text is stored once and parsed
                            // again in each branch.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 succeeds. Any other reply is parsed
                            // as an FFbean for showDatafsetpass.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                Setpassbean setpassbean = gson.fromJson(string, Setpassbean.class);
                                setpassview.showDatasetpass(setpassbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                setpassview.showDatafsetpass(ffbean);
                            }

                        } catch (IOException e) {
                            // A read failure is only printed, and no Setpassview method runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure is shown through showDatafsetpass, using an FFbean
                        // built from a fixed message.
                        setpassview.showDatafsetpass(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The password goes into the JSON as given. The sign encrypts only nonce plus timestamp, in
     * that order, under the AES key.
     */
    private String setpass(String phone, String password, String timestamp) {
        // The 11-character nonce is sent as a field and also prefixes the signed text.
        String random =Suijinumber.getRandomString(11);
        String key="YOUR_AES_KEY_16B";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("nonce", random);
            jsonObject.put("timestamp", timestamp);
            // For a 10-character timestamp, the encrypted input is 21 characters long.
            jsonObject.put("sign",  AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
