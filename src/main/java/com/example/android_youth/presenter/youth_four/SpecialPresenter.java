/*
 * Fetches data for a SpecialView with a body that carries no user or child, only a signed nonce
 * and timestamp. ShowSpecialData builds the body with child, posts it through service.Special on a
 * new thread and delivers results on the Android main thread. Unlike the other presenters here, it
 * hands a successful reply to the view as raw JSON text, so parsing it into a bean is left to the
 * view.
 */
package com.example.android_youth.presenter.youth_four;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.SpecialView;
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

public class SpecialPresenter implements ISpecialPresenter {
    private SpecialView specialView;

    private Service service;
    /**
     * The Service is fetched once when the presenter is created and is shared by all its calls.
     */
    public SpecialPresenter(SpecialView specialView){
       this.specialView =specialView;
       RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
       service = retrofitUtils.getService();
   }


    @Override
    public void ShowSpecialData(String timestamp) {


                // The timestamp is supplied by the caller; only the nonce is generated inside
                // child.
                String s =child(timestamp);
               RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
       service.Special(requestBody)
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ResponseBody>() {

                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(ResponseBody value) {

                                   try {
                                       // The body can be read once, so the string is reused both
                                       // for the code check and for the view.
                                       String json = value.string();

                                       Log.e("mingan",json+"");
                                       Gson gson = new Gson();

                                       // Text whose code is 200 is passed through
                                       // unparsed; other replies are parsed as FFbean.
                                       if (gson.fromJson(json, FFbean.class).getCode() == 200){

                                           specialView.SpecialData(json);
                                       }else {
                                           // Non-200 replies are parsed again as FFbean for the
                                           // failure callback.
                                           FFbean fFbean = gson.fromJson(json,FFbean.class);
                                           specialView.SpecialDataF(fFbean);
                                       }

                                   } catch (IOException e) {
                                       // A read error is only printed, and the view is not
                                       // notified.
                                       e.printStackTrace();
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {

                                   // The concatenation logs the text null when the error carries
                                   // no message.
                                   Log.e("mingan",e.getMessage()+"");
                                   // Network or conversion errors use the same failure callback as
                                   // non-200 replies.
                                   specialView.SpecialDataF(new FFbean("请求失败"));
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
               );




    }



    /**
     * The body holds only nonce, timestamp and sign.
     */
    private String child(String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String key = "YOUR_AES_KEY";
        String random = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // For an 11-character nonce and a 10-character timestamp, the encrypted plaintext is
            // their 21-character concatenation.
            String sign = random+timestamp;

            String encrypt = AESUtil.encrypt(key, sign);
            jsonObject.put("sign",encrypt);
        } catch (JSONException e) {
            // On a JSONException the partly built object is still returned and posted.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
