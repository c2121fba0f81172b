/*
 * Requests a user's position record for a given recordDate and reports the reply to a
 * UserPositionView. showUserPositionData builds the JSON through date(), with userId, recordDate,
 * a fresh nonce, the timestamp and an AES sign, and posts it with service.getUserPosition. The
 * reply is read on the main thread. Code 200 reaches UserPositionData as a UserPositionBean, and
 * any other reply or a stream error reaches UserPositionDaytaF as an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UserPositionBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.UserPositionView;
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

public class UserPositionPresenter implements IUserPositionPresenter{
    /**
     * The callback target. Both of its methods run on the main thread.
     */
    private UserPositionView userPositionView;
    private Service service;

    public UserPositionPresenter(UserPositionView userPositionView) {
        this.userPositionView = userPositionView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The Service comes from RetrofitUtils once and serves every request made by this
        // presenter.
        service = retrofit.getService();
    }
    @Override
    public void showUserPositionData(String userId, String recordDate,String timestamp ) {
        String json = date(userId,recordDate,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call is made on a new thread, and the results are observed on the Android main
        // thread.
        service.getUserPosition(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so a request in flight cannot be cancelled here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read into a String once because reading consumes it, and
                            // each parse uses the stored text.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 goes to UserPositionBean. All other
                            // text goes to FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                UserPositionBean userPositionBean = gson.fromJson(string, UserPositionBean.class);
                                userPositionView.UserPositionData(userPositionBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                userPositionView.UserPositionDaytaF(fbean);
                            }
                        } catch (IOException e) {
                            // An IOException during the read is printed, and the view gets neither
                            // callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are passed on as an FFbean with a fixed failure message.
                        userPositionView.UserPositionDaytaF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds the body. JSONObject.put removes a key whose value is null, so a null userId or
     * recordDate is omitted rather than sent as null.
     */
    private String date(String userId, String recordDate,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // A new nonce is drawn on each call and placed in both the body and the sign plaintext.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("recordDate",recordDate);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign covers only nonce plus timestamp, so userId and recordDate can change without
            // changing it.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
