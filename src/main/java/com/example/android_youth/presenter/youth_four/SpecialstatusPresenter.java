/*
 * Sends a user id in a signed JSON body and reports the result to a SpecialstatusView.
 * SpecialstatusData builds the body with child, logs it, posts it through service.Specialstatus on
 * a new thread and switches to the Android main thread before calling the view. A code of 200
 * reaches the view's SpecialstatusData as a SpecialstatusBean. Any other code, or a transport
 * error, reaches SpecialstatusDataF as an FFbean.
 */
package com.example.android_youth.presenter.youth_four;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.SpecialstatusBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.SpecialstatusView;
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

public class SpecialstatusPresenter implements ISpecialstatusPresenter {
    private SpecialstatusView specialstatusView;

    private Service service;
    /**
     * The view reference and the Service obtained here are the only state, and both are reused for
     * every request.
     */
    public SpecialstatusPresenter(SpecialstatusView specialstatusView){
       this.specialstatusView =specialstatusView;
       RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
       service = retrofitUtils.getService();
   }


    /**
     * This presenter method and the view's SpecialstatusData share a name but belong to different
     * types; the view's method is the success callback.
     */
    @Override
    public void SpecialstatusData(String id,String timestamp) {


                // The id argument is sent under the userId key together with a fresh nonce and
                // sign.
                String s =child(id,timestamp);
                Log.e("chaoe111",s+"");
               RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
       service.Specialstatus(requestBody)
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ResponseBody>() {

                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(ResponseBody value) {


                                   try {
                                       // The body is consumed by string(), so all parsing works
                                       // from this one copy.
                                       String json = value.string();
                                       Log.e("chaoe",json+"");
                                       Gson gson = new Gson();

                                       // A code of 200 selects SpecialstatusBean;
                                       // otherwise FFbean.
                                       if (gson.fromJson(json, FFbean.class).getCode() == 200){
                                           SpecialstatusBean specialstatusBean = gson.fromJson(json, SpecialstatusBean.class);
                                           specialstatusView.SpecialstatusData(specialstatusBean);
                                       }else {
                                           // The failure callback receives the reply re-parsed as
                                           // FFbean, with whatever code the server sent.
                                           FFbean fFbean = gson.fromJson(json, FFbean.class);
                                           specialstatusView.SpecialstatusDataF(fFbean);
                                       }

                                   } catch (IOException e) {
                                       // An IOException here is only printed; the view hears
                                       // nothing for this request.
                                       e.printStackTrace();
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {


                                   // Unlike the reply path, errors here are not logged; the view
                                   // gets an FFbean holding a fixed failure text.
                                   specialstatusView.SpecialstatusDataF(new FFbean("请求失败"));


                               }

                               @Override
                               public void onComplete() {

                               }
                           }
               );




    }



    /**
     * The body holds userId, nonce, timestamp and sign; sign is AES of nonce followed by
     * timestamp.
     */
    private String child(String id,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String key = "YOUR_AES_KEY";
        String random = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("userId",id);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // For an 11-character nonce and a 10-character timestamp, this plaintext is 21
            // characters long.
            String sign = random+timestamp;

            String encrypt = AESUtil.encrypt(key, sign);
            jsonObject.put("sign",encrypt);
        } catch (JSONException e) {
            // If a put throws, the partly filled object is still returned and posted.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
