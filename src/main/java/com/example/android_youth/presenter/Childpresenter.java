/*
 * Requests data from Service.erweima with a signed JSON body and hands the outcome to a Childview.
 * loadDatachild signs a fresh nonce with the given timestamp through child, sends the body on a
 * new thread, and processes the reply on the Android main thread. The reply string is parsed once
 * as FFbean to read its code, then again as Childerbean or FFbean for showDatachild or
 * showDatachildf.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Childview;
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

public class Childpresenter implements IChildpresenter {
    private Childview childview;
    private  Service service;

    public Childpresenter(Childview childview) {
      this.childview = childview;

        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadDatachild(String timestamp) {
       String  json = child(timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Work runs on a new thread per call; results are observed on the main thread, so the view
        // methods are called there.
        service.erweima(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading the body consumes it; later parsing works from this saved
                            // string.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The branch depends only on the reply's code field. A code of 200 is
                            // parsed as Childerbean; anything else is parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){

                                Childerbean childerbean = gson.fromJson(string, Childerbean.class);
                                childview.showDatachild(childerbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                childview.showDatachildf(ffbean);
                            }

                        } catch (IOException e) {
                            // When the body cannot be read, only a stack trace is printed and the
                            // view hears nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error signalled by the stream becomes a failure bean with a fixed
                        // message.
                        childview.showDatachildf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Produces the same three-field body as the other presenters: nonce, timestamp, and a sign
     * over nonce+timestamp.
     */
    private  String child(String timestamp){
        JSONObject jsonObject = new JSONObject();
        // Drawn anew on each call, so the signed input varies even when the timestamp repeats.
        String random = Suijinumber.getRandomString(11);


        try {
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The signed text is the nonce followed directly by the timestamp; for example, "xy"
            // and "99" give "xy99".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // A put failure is printed and the partly filled object is still returned.
        return jsonObject.toString();
    }
}
