/*
 * Posts a reset request holding the phone, code, new password, nonce, timestamp and sign to the
 * service's findpass call, and reports the outcome to a Findview. loadData builds the body with
 * findpass, runs the request on a new thread and delivers the result on the main thread. The reply
 * text is read once. Its code field, parsed as an FFbean, decides between a Findbean for
 * showfinddata and an FFbean for showFdata. Stream errors also end in showFdata, with a fixed
 * message.
 */
package com.example.android_youth.presenter.start;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Findbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Findview;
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
 * Sends the phone, code and new password to the findpass endpoint and routes the reply by its code
 * field.
 */
public class Findpasspresenter implements IFindpasspresenter {
    private Findview findview;
    private Service service;

    public Findpasspresenter(Findview findview) {
        this.findview = findview;
        // The service is fetched once here and used by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String phone, String code, String password, String timestamp) {
        // Each call builds a new body with its own nonce.
        String findpass = findpass(phone, code, password, timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), findpass);
        // subscribeOn runs the request on a new thread; observeOn brings the Findview callbacks
        // onto the main thread.
        service.findpass(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is consumed by this read, so the text is kept for both
                            // parses.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 succeeds. Any other reply is parsed as an FFbean for showFdata.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                Findbean findbean = gson.fromJson(string, Findbean.class);
                                findview.showfinddata(findbean);
                            } else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                findview.showFdata(ffbean);
                            }
                        } catch (IOException e) {
                            // Only a body-read failure is caught; it is printed and the view is
                            // not told.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure is reported through showFdata, the same callback as a
                        // non-200 reply.
                        findview.showFdata(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The user's password goes into the JSON as given. Only nonce plus timestamp is encrypted into
     * sign, using the AES key rather than the user's password.
     */
    private String findpass(String phone, String code, String password, String timestamp) {
        // The 11-character nonce is sent and also starts the signed text.
        String random = Suijinumber.getRandomString(11);
        String key = "YOUR_AES_KEY_16B";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
            jsonObject.put("password", password);
            jsonObject.put("nonce", random);
            jsonObject.put("timestamp", timestamp);
            // An 11-character nonce and a 10-character timestamp give 21 characters to encrypt.
            jsonObject.put("sign", AESUtil.encrypt(key, random + timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
