/*
 * Sends a signed JSON request carrying user, child, user type, amount and time, and reports the
 * reply to a SendptionInfoView. showSendptionInfoData builds the body with sendCon, logs it, posts
 * it through service.NoUse_app on a new thread and delivers results on the Android main thread. A
 * reply with code 200 reaches loadSendptionInfoData as a SendptionInfoBean. Any other code, and
 * any transport error, reaches loadSendptionInfoDataF as an FFbean.
 */
package com.example.android_youth.presenter.youth_four;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.SendptionInfoBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.SendptionInfoView;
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

public class SendptionInfoPresenter implements ISendptionInfoPresenter {

    private SendptionInfoView sendptionInfoView;
    private Service service;

    /**
     * The view is held for the presenter's lifetime, and the Service is fetched once here.
     */
    public SendptionInfoPresenter(SendptionInfoView sendptionInfoView) {
        this.sendptionInfoView = sendptionInfoView;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        service = retrofitUtils.getService();
    }

    @Override
    public void showSendptionInfoData(String id, String childId, int userType, String amount, String time, String timestamp) {

        // The first argument, named id, is what ends up under the userId key.
        String s = sendCon(id,childId,userType,amount,time,timestamp);
        // The logged text includes the nonce and sign, which change on every call.
        Log.e("skdhchd",s+"");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
        service.NoUse_app(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading the body consumes it, so the text is kept once and parsed
                            // twice from this string.
                            String json = responseBody.string();
                            Log.e("no_usestatus",json+"");
                            Gson gson = new Gson();

                            // Branching is on the code field; 200 is parsed as
                            // SendptionInfoBean, otherwise FFbean.
                            if (gson.fromJson(json, FFbean.class).getCode() == 200){
                                SendptionInfoBean sendptionInfoBean = gson.fromJson(json, SendptionInfoBean.class);
                                sendptionInfoView.loadSendptionInfoData(sendptionInfoBean);
                            }else {
                                // The failure callback receives a second FFbean parse of the same
                                // text.
                                FFbean fFbean = gson.fromJson(json, FFbean.class);
                                sendptionInfoView.loadSendptionInfoDataF(fFbean);
                            }

                        } catch (IOException e) {
                            // An unreadable body is only printed; neither view callback is called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jsdgbchd", String.valueOf(e.getMessage()));
                        // A transport error is reported as an FFbean built from a fixed failure
                        // text.
                        sendptionInfoView.loadSendptionInfoDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * amount and time are sent as the strings given and userType as a JSON number. A null String
     * argument leaves its key out, since JSONObject.put with a null value removes that key.
     */
    private String sendCon(String id, String childId, int userType, String amount, String time, String timestamp) {

        JSONObject jsonObject = new JSONObject();
        String key = "YOUR_AES_KEY";
        // The nonce is 11 characters from Suijinumber, drawn anew for each request.
        String random = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("userId",id);
            jsonObject.put("childId",childId);
            jsonObject.put("userType",userType);
            jsonObject.put("time",time);
            jsonObject.put("amount",amount);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign covers only nonce followed by timestamp.
            String sign = random+timestamp;

            String encrypt = AESUtil.encrypt(key, sign);
            jsonObject.put("sign",encrypt);
        } catch (JSONException e) {
            // If a put throws, the object built so far is still returned and posted.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
