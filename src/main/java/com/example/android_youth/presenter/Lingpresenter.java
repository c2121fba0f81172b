/*
 * Sends a signed login body to Service.wei_login and reports the outcome to a Lingview. loadData
 * passes its five values and the timestamp to login, which writes them under new JSON field names.
 * It then posts the body on a new thread and handles the reply on the main thread. A code of 200
 * yields showDatalogin with a Loginbean; other replies and stream errors yield showDataloginf with
 * an FFbean.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Lingview;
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

public class Lingpresenter implements ILingpresenter {
    private  Lingview lingview;
    private  Service service;

    public Lingpresenter(Lingview lingview) {
        this.lingview = lingview;
        // Taken once here and reused for each login request.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String code, String c, String code2, String phone, String code3,String timestamp) {
        // Arguments map by position: code becomes unionId, c avatar, code2 name, phone deviceId
        // and code3 deviceInfo.
        String json = login(code, c, code2, phone, code3,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Network work runs on a new thread; results come back on the main thread for the view.
        service.wei_login(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading consumes the body, so the text is saved for the two parses
                            // below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A body whose code is 200 is parsed as Loginbean. Otherwise
                            // it is parsed as FFbean and passed to showDataloginf.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Loginbean loginbean= gson.fromJson(string, Loginbean.class);
                                lingview.showDatalogin(loginbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                lingview.showDataloginf(ffbean);
                            }

                        } catch (IOException e) {
                            // If the body cannot be read, the trace is printed and no view method
                            // runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors become a failure bean with a fixed message.
                        lingview.showDataloginf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parameter order differs from the JSON order: avatar is the second argument but is written
     * after name.
     */
    private  String login(String unionId,String avatar,String name,String deviceId,String deviceInfo,String timestamp){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("unionId",unionId);
            jsonObject.put("name",name);
            jsonObject.put("avatar",avatar);
            // Written as an integer, so it appears as 2 without quotes in the JSON.
            jsonObject.put("loginType",2); //2微信
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("deviceInfo",deviceInfo);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign covers only nonce+timestamp, not the identity or device fields.
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // A put failure leaves only the fields added before it and is merely printed.
        return jsonObject.toString();
    }
}
