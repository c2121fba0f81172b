/*
 * Posts a signed body holding a child id to Service.suo_qiang and reports the reply to a Qianview.
 * loadData builds the JSON with video, sends it on a new thread and handles the reply on the main
 * thread after logging it. A code of 200 leads to showDataqian with a Qianbean; other codes and
 * stream errors lead to showDataffqian with an FFbean.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Qianbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Qianview;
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

public class Qiangpresenter implements IQiangpresenter {
    private Qianview qianview;
    private  Service service;

    public Qiangpresenter(Qianview qianview) {
        this.qianview = qianview;

        // Created once here and shared by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String code,String timestamp ) {
        // video returns the signed JSON that is sent to suo_qiang.
        String json = video(code,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Runs the request on a new thread and observes results on the main thread.
        service.suo_qiang(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading consumes the body, so the text is saved for logging and both
                            // parses.
                            String string = responseBody.string();
                            Log.e("po",string);
                            Gson gson = new Gson();
                            // The raw body, already logged under "po", counts as success if its
                            // code is 200. Otherwise it goes to showDataffqian as
                            // FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Qianbean qianbean = gson.fromJson(string, Qianbean.class);
                                qianview.showDataqian(qianbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                qianview.showDataffqian(ffbean);
                            }

                        } catch (IOException e) {
                            // A read failure is only printed; no Qianview method is called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors become a failure bean with a fixed message.
                        qianview.showDataffqian(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds childId, nonce, timestamp and sign. The sign covers only nonce+timestamp, not
     * childId.
     */
    private  String video(String code,String timestamp){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);


        try {
            // The code argument is sent as childId; a null value leaves the key out.
            jsonObject.put("childId",code);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Example: nonce "c7" with timestamp "8" makes the encrypt input "c78".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // A failing put is printed and the fields added before it are still returned.
        return jsonObject.toString();
    }
}
