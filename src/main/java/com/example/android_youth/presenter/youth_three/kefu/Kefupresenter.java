/*
 * Sends the user's question to the customer-service endpoint and reports the answer to a KeFuView.
 * loadData builds the signed JSON body through kefu, posts it on a new thread and handles the
 * reply on the main thread. The reply is parsed as FFbean first to read its code: 200 gives
 * KeFuData with a KeFuBean, and any other code, a network error or an HTTP error gives KeFuDataF.
 */
package com.example.android_youth.presenter.youth_three.kefu;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.KeFuBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.KeFuView;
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
 * Sends a kefu request with the question text ("0" asks for the greeting); reports KeFuBean or
 * FFbean to KeFuView.
 */
public class Kefupresenter implements IKefupresenter{
    private KeFuView keFuView;
    private Service service;

    public Kefupresenter(KeFuView keFuView) {
        this.keFuView = keFuView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // Reuses the shared Retrofit client built on first use by RetrofitUtils.
        service = retrofit.getService();
    }
    @Override
    public void loadData(String content, String timestamp) {
        String json = kefu(content,timestamp);
        // The JSON text is posted unchanged, with content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.kefu(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and closes the body, so the text is kept and parsed
                            // again below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // For example, a reply with code 200 becomes a KeFuBean for KeFuData;
                            // a reply with code 400 goes to KeFuDataF with the server's message.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                KeFuBean bean = gson.fromJson(string, KeFuBean.class);
                                keFuView.KeFuData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                keFuView.KeFuDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers connection failures and non-2xx HTTP statuses, with a fixed
                        // message.
                        keFuView.KeFuDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String kefu(String content, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // The 11-character nonce is new for each request and is sent both in plain form and inside
        // the signature.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            // content is sent as given; no user id is included in this request.
            jsonObject.put("content",content);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign is the AES encryption of the nonce followed by the timestamp under the key
            // above; the server can rebuild it from the two plain fields.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
