/*
 * Posts childId, type, period and status to the backend and reports the outcome to a
 * CommonStatusView. showCommonStatusData builds the JSON body through date(), which adds a nonce,
 * the caller's timestamp and an AES sign, and then sends it through the shared Service. The reply
 * is read on the Android main thread, checked for code 200, and passed either to CommonStatusData
 * as a CommonStatusBean or to CommonStatusDataFF as an FFbean. A stream error also goes to
 * CommonStatusDataFF. Only the view and the service are kept, so each call stands on its own.
 */
package com.example.android_youth.presenter.youth_three;

import android.util.Log;

import com.example.android_youth.bean.CommonStatusBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.CommonStatusView;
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

public class CommonStatusPresenter implements ICommonStatusPresenter{

    /**
     * Receives every outcome. Because of observeOn below, all of its callbacks run on the main
     * thread.
     */
    private CommonStatusView commonStatusView;
    private Service service;

    public CommonStatusPresenter(CommonStatusView commonStatusView) {
        this.commonStatusView = commonStatusView;
        // The Service is fetched once, when the presenter is constructed, and is reused for every
        // request this presenter sends.
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showCommonStatusData(String childId, int type,String period,int status,String timestamp ) {
        String json = date(childId,type,period,status,timestamp);
        // Logs the whole request body at error level, nonce and sign included.
        Log.e("suo1",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on a new thread. observeOn moves onNext and onError to the main thread so
        // the view can touch its UI.
        service.CommonStatus(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, so nothing in this class can cancel a request
                    // that is in flight.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so the text is read once here and every
                            // Gson parse below works on this String.
                            String string = responseBody.string();
                            Log.e("shezhangxue",string);
                            Gson gson = new Gson();
                            // Routing is by the code field. A reply whose code is 200
                            // is parsed as the success bean, and every other reply is
                            // parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                CommonStatusBean commonStatusBean  = gson.fromJson(string, CommonStatusBean.class);
                                commonStatusView.CommonStatusData(commonStatusBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                commonStatusView.CommonStatusDataFF(fbean);
                            }

                        } catch (IOException e) {
                            // Only an IOException from reading the body is caught here. It is
                            // printed, and the view gets no callback for this request.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error the stream reports reaches the view as an FFbean built from a
                        // fixed failure message.
                        commonStatusView.CommonStatusDataFF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Android's JSONObject.put removes a key whose value is null, so a null childId or period is
     * left out of the body. The int fields are always written.
     */
    private String date(String childId, int type,String period,int status,String timestamp ) {
        JSONObject jsonObject = new JSONObject();
        // A new nonce is drawn on each call. For example, 11 characters of nonce followed by a
        // 13-character timestamp give a 24-character plaintext for sign.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("type",type);
            jsonObject.put("period",period);
            jsonObject.put("status",status);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign is nonce followed by timestamp, AES-encrypted.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
