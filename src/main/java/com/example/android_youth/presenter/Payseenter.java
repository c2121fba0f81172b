/*
 * Posts a signed body to Service.pay_ding and reports the reply to a Payview through one of three
 * callbacks. loadData builds the body with pay, sends it on a new thread and handles the reply on
 * the main thread. A successful reply is routed by its text content to loadDatawei or loadDatazfb
 * with a typed bean. Failures and stream errors go to loadDatafbean.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Payweibean;
import com.example.android_youth.bean.Payzhibean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Payview;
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

public class Payseenter implements IPayseenter {
    private Payview payview;
    private Service service;

    public Payseenter(Payview payview) {
        this.payview = payview;

        // Fetched once; every loadData call shares it.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    /**
     * The interface names the fourth parameter c; here it is the timestamp that is signed with the
     * nonce.
     */
    @Override
    public void loadData(String code, String phone, String code2,String timestamp) {
       String  json = pay(code,phone,code2,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        // Work runs on a new thread; onNext and onError are delivered on the main thread.
        service.pay_ding(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is consumed by this read, so the text is kept for the check
                            // and the parses below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Success is a code field of 200. Inside it, a body containing
                            // "appid" goes to loadDatawei as Payweibean; any other success body
                            // goes to loadDatazfb as Payzhibean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                // The test scans the whole raw text, so "appid" anywhere, even
                                // inside a value, selects Payweibean.
                                if (string.contains("appid")){
                                    Payweibean payweibean = gson.fromJson(string, Payweibean.class);
                                    payview.loadDatawei(payweibean);

                                }else {
                                    Payzhibean payzhibean = gson.fromJson(string, Payzhibean.class);
                                    payview.loadDatazfb(payzhibean);
                                }

                            }else {
                                // A body with any other code is parsed as FFbean, whatever payType was
                                // sent.
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                payview.loadDatafbean(ffbean);
                            }

                        } catch (IOException e) {
                            // A failed read is only printed; no Payview method is called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error is reported as a failure bean with a fixed message.
                        payview.loadDatafbean(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The body holds userId, packageId, payType, nonce, timestamp and sign. Only nonce+timestamp
     * are signed.
     */
    private  String pay(String code,String phone,String code2,String timestamp ){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);


        try {
            // code becomes userId, phone packageId and code2 payType; a null argument removes that
            // key.
            jsonObject.put("userId",code);
            jsonObject.put("packageId",phone);
            jsonObject.put("payType",code2);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Example: nonce "p3" with timestamp "10" is encrypted as "p310".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // When put fails, the trace is printed and the fields set so far are returned.
        return jsonObject.toString();
    }
}
