/*
 * Drives three signed requests for one Hyzmview. loadData sends phone and type through
 * service.hyzm, while loadDataloginyzm and loadDataloginpass log in with either a code or a
 * password, plus device id and device info. Each public method builds its body with a private
 * helper, runs the call on a new thread and handles the reply on the main thread. A code of 200
 * gives a typed bean (Hyzmbean or Loginbean); any other code, or a failed request, gives an
 * FFbean. Both login paths report through the same pair of view methods, so the view cannot tell
 * which one answered.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Hyzmview;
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

public class Hyzmpresenter implements IHyzmpresenter {
    /**
     * Receives results for all three request kinds, each through its own success and failure
     * methods.
     */
    private Hyzmview hyzmview;
    private Service service;

    public Hyzmpresenter(Hyzmview mainView) {
        this.hyzmview = mainView;
        RetrofitUtils instance = RetrofitUtils.getRetrofitUtils();
        // The Service comes from RetrofitUtils; every call below shares it.
        service = instance.getService();
    }

    @Override
    public void loadData(String phone, String type, String timestamp) {
        //获取JSON数据
        String json = hyzm(phone, type, timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The call is made on a newly created thread and observed on the Android main thread.
        service.hyzm(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so a sent request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so its text is read once and reused; an
                            // IOException only prints a trace and no view method runs.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Parsing as FFbean first just reads code; only code 200 parses the
                            // same text again into Hyzmbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Hyzmbean hyzmbean = gson.fromJson(string, Hyzmbean.class);
                                hyzmview.showDatahyzm(hyzmbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                hyzmview.showDatafhyzm(ffbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request becomes an FFbean with a fixed message, reported like a
                        // non-200 reply.
                        hyzmview.showDatafhyzm(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body fields are phone, type, a fresh nonce, the caller's timestamp and sign, the AES
     * encryption of nonce followed by timestamp.
     */
    private String hyzm(String phone, String type, String timestamp) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("phone", phone);
            params.put("type", type);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // If a put throws, the keys added before it are still returned and sent; a null value
            // given to put leaves its key out instead of throwing.
            params.put("sign",AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    @Override
    public void loadDataloginyzm(String phone, String code, String deviceId, String deviceInfo, String timestamp) {
        // Arguments keep the order phone, code, deviceId, deviceInfo, timestamp when passed to
        // yzmlogin.
        String json = yzmlogin(phone, code,deviceId,deviceInfo,timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Same threading as the other calls: a new thread for the request and the main thread for
        // the callbacks.
        service.yzmlogin(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body text is read once and reused; a read failure only prints a
                            // trace.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Only code 200 leads to a second parse into Loginbean; other codes go
                            // out as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Loginbean loginbean = gson.fromJson(string, Loginbean.class);
                                // This success method is shared with the password login below.
                                hyzmview.showDatalogin(loginbean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                hyzmview.showDataflogin(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed requests arrive here with a fixed message, through the same
                        // method used for non-200 replies.
                        hyzmview.showDataflogin(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDataloginpass(String phone, String password, String deviceId, String deviceInfo, String timestamp) {
        // Arguments keep the order phone, password, deviceId, deviceInfo, timestamp when passed to
        // passlogin.
        String json = passlogin(phone, password,deviceId,deviceInfo,timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts through service.passlogin but otherwise mirrors the code login, down to the view
        // methods it calls.
        service.passlogin(body)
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
                            // A first parse reads code; only a code of 200 yields a Loginbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Loginbean loginbean = gson.fromJson(string, Loginbean.class);
                                hyzmview.showDatalogin(loginbean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                hyzmview.showDataflogin(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed request reports a fixed message through showDataflogin.
                        hyzmview.showDataflogin(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body fields are phone, code, deviceId, deviceInfo, a fresh nonce, the timestamp and sign.
     */
    private String yzmlogin(String phone, String code, String deviceId, String deviceInfo, String timestamp) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("phone", phone);
            params.put("code", code);
            params.put("deviceId", deviceId);
            params.put("deviceInfo", deviceInfo);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // A throwing put leaves a partial object, which is still returned and sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    /**
     * Same layout as yzmlogin with password in place of code; sign is still computed from nonce
     * and timestamp only, so it does not change with phone or password.
     */
    private String passlogin(String phone, String password, String deviceId, String deviceInfo, String timestamp) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("phone", phone);
            params.put("password", password);
            params.put("deviceId", deviceId);
            params.put("deviceInfo", deviceInfo);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // For nonce N and timestamp 123 the encrypted text is N123; a throwing put leaves a
            // partial body that is still sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

}
