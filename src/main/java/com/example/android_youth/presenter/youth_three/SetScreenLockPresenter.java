/*
 * Sends a childId and an int status and reports the outcome to a SetScreenLockView.
 * showSetScreenLockData builds the JSON through date(), which also adds a new nonce, the timestamp
 * and an AES sign over nonce plus timestamp, and posts it with service.setScreen. Replies are
 * handled on the main thread. Code 200 reaches setScreenLockData as a setScreenLockBean, and any
 * other code or a stream error reaches setScreenLockDataF as an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.setScreenLockBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.SetScreenLockView;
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

public class SetScreenLockPresenter implements ISetScreenLockPresenter{
    /**
     * The view for both callbacks. observeOn below ensures they run on the main thread.
     */
    private SetScreenLockView setScreenLockView;
    private Service service;

    public SetScreenLockPresenter(SetScreenLockView setScreenLockView) {
        this.setScreenLockView = setScreenLockView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The Service is taken once from RetrofitUtils and shared by every request this presenter
        // makes.
        service = retrofit.getService();
    }
    @Override
    public void showSetScreenLockData(String childId, int status,String timestamp ) {
        String json = date(childId,status,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on a new thread, and the responses are observed on the Android main
        // thread.
        service.setScreen(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so nothing here can cancel a pending request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is turned into a String once because it can be read only
                            // once, and both parses use that text.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 is parsed as
                            // setScreenLockBean, and any other reply is parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                setScreenLockBean screenLockBean = gson.fromJson(string, setScreenLockBean.class);
                                setScreenLockView.setScreenLockData(screenLockBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                setScreenLockView.setScreenLockDataF(fbean);
                            }
                        } catch (IOException e) {
                            // Only IOException is caught. It is printed, and the view gets no
                            // result.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error is reported as an FFbean holding a fixed failure message.
                        setScreenLockView.setScreenLockDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * status is an int and is always written, while a null childId is dropped from the body by
     * JSONObject.put.
     */
    private String date(String childId, int status,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("status",status);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign covers only nonce and timestamp. For example, a 11-character nonce and a
            // 13-character timestamp make a 24-character plaintext, and changing childId or status
            // leaves sign the same.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
