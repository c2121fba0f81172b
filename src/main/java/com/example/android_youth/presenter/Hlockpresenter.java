/*
 * Sends a signed JSON body carrying a user id to Service.hlock and reports the result to an
 * Hlockview. loadData builds the JSON with hlock, logs it, posts it on a new thread, and handles
 * the reply on the main thread. The reply's code field picks Hlockbean for showDatalock or FFbean
 * for showDatalockf; stream errors also end in showDatalockf.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hlockbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Hlockview;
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

public class Hlockpresenter implements IHlockpresenter {
    private Hlockview hlockview;
    private Service service;

    public Hlockpresenter(Hlockview hlockview) {
   this.hlockview = hlockview;
        // The Service is taken once here and shared by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String code,String timestamp) {
       String json = hlock(code,timestamp);
        // The full request JSON, sign included, is written to the error log under tag "hh".
        Log.e("hh",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call is made on a new thread; callbacks arrive on the main thread.
        service.hlock(requestBody).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so its text is kept for the repeated
                            // parsing below.
                            String string = responseBody.string();
                            Log.e("dsds",string);
                            Gson gson = new Gson();
                            // The success check is the code field of the raw response, which is
                            // logged first under "dsds". Non-matching bodies go
                            // to showDatalockf as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Hlockbean hlockbean = gson.fromJson(string, Hlockbean.class);
                                hlockview.showDatalock(hlockbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                hlockview.showDatalockf(ffbean);
                            }

                        } catch (IOException e) {
                            // An unreadable body is only printed; neither view method is called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into "null", since Log.e throws on a
                        // null message.
                        Log.e("dsdsff", String.valueOf(e.getMessage()));
                        // The view receives a failure bean with a fixed message rather than the
                        // error itself.
                        hlockview.showDatalockf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Field order here is userId, nonce, timestamp, sign. The sign covers only nonce+timestamp,
     * not userId.
     */
    private  String hlock(String code,String timestamp ){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            // A null code leaves userId out of the body, as org.json's put removes a key whose
            // value is null.
            jsonObject.put("userId",code);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Example: nonce "k9" and timestamp "500" are encrypted as the single string "k9500".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // On a put failure, the trace is printed and the fields added so far are still returned.
        return jsonObject.toString();
    }
}
