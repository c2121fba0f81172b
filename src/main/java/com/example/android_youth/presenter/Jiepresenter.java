/*
 * Sends a signed JSON body carrying parent and child ids to Service.jie and reports success to a
 * Jieview. loadData builds the body with login, posts it on a new thread, and reads the reply on
 * the main thread. Unlike the other presenters shown, this one delivers success as an FFbean
 * through showDatajief.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Jieview;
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

public class Jiepresenter implements IJiepresenter {
    private Jieview jieview;
    private Service service;

    public Jiepresenter(Jieview jieview) {
        this.jieview = jieview;

        // Obtained once at construction and reused by each loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String code,String code2,String timestamp) {
       String  json = login(code,code2,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on a new thread; onNext runs on the main thread, where the view is
        // called.
        service.jie(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is consumed by this read, so the saved text serves both
                            // parses.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Only a reply with code 200 reaches the view, and it is parsed as
                            // FFbean for showDatajief. Any other reply produces no view call.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                // The same text is parsed a second time into the bean handed to
                                // the view.
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                jieview.showDatajief(ffbean);

                            }

                        } catch (IOException e) {
                            // A read failure is only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The body carries parentId, childId, nonce, timestamp and sign. The sign covers only
     * nonce+timestamp.
     */
    private  String login(String code,String code2,String timestamp){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            // The first argument becomes parentId and the second childId; a null value drops that
            // key.
            jsonObject.put("parentId",code);
            jsonObject.put("childId",code2);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Example: nonce "q1" and timestamp "77" produce the encrypt input "q177".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // A failing put is printed and the object built up to that point is returned.
        return jsonObject.toString();
    }
}
