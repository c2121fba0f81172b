/*
 * Posts a signed body with a user id to Service.user_info and reports the reply to a Preview.
 * loadData builds the body with pre, sends it on a new thread and processes the reply on the main
 * thread. The reply's code chooses loadData with a Prebean or loadfData with an FFbean; stream
 * errors also end in loadfData.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Preview;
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

public class Presonalpresenter implements IPresonalpresenter {
    private Preview preview;
    private Service service;

    public Presonalpresenter(Preview preview) {
  this.preview = preview;
        // Obtained once and reused by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String code,String timestamp) {
       String  json = pre(code,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The network call runs on a new thread; callbacks run on the main thread.
        service.user_info(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // This read consumes the body; the saved text is logged and parsed
                            // below.
                            String string = responseBody.string();
                            // The raw response is logged under "presenter" before the code
                            // check picks the Prebean or FFbean path.
                            Log.e("presenter",string);
                            Gson gson = new Gson();
                            // Only the reply's code field decides success.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Prebean prebean = gson.fromJson(string, Prebean.class);
                                preview.loadData(prebean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                preview.loadfData(ffbean);
                            }

                        } catch (IOException e) {
                            // A read failure prints a trace and calls neither view method.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error is shown as a failure bean with a fixed message.
                        preview.loadfData(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The times parameter is used both as the timestamp field and in the signed input.
     */
    private  String pre(String code,String times ){
        JSONObject jsonObject = new JSONObject();
        // A fresh nonce per call keeps the signed input changing when times repeats.
        String random = Suijinumber.getRandomString(11);


        try {
            // A null code drops the userId key, since put removes keys with null values.
            jsonObject.put("userId",code);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",times);
            // Example: nonce "u5" and times "42" give the encrypt input "u542".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+times));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // If a put fails, the trace is printed and the object is returned without the later
        // fields.
        return jsonObject.toString();
    }
}
