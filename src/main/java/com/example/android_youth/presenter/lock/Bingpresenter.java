/*
 * Sends a parent id and a child id to the Service's bind_child call and reports the outcome to a
 * Bindview. loadData builds the signed body with bind, logs it, runs the call on a new thread and
 * delivers the result on the main thread. Every outcome reaches the view as an FFbean. showData is
 * called for code 200, and showDataf for other codes and for transport errors.
 */
package com.example.android_youth.presenter.lock;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Bindview;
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

public class Bingpresenter implements IBingpresenter {
    private Bindview bindview;
    private Service service;

    public Bingpresenter(Bindview bindview) {
        this.bindview = bindview;
        // Fetched once from RetrofitUtils and reused by every loadData call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void loadData(String parentId, String childId, String timestamp) {
        // The parameter order here is parentId, then childId, and bind takes them in the same
        // order.
        String json=bind(parentId,childId,timestamp);
        // Logs the complete request JSON, sign included, under tag eer.
        Log.e("eer",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on a new thread, and the Bindview is called back on the main thread.
        service.bind_child(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so the request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result=null;
                        try {
                            result=responseBody.string();
                            Gson gson = new Gson();
                            // Both branches parse the same FFbean type. The code field only
                            // chooses which view method receives it.
                            if(gson.fromJson(result, FFbean.class).getCode() == 200) {
                                FFbean ffbean = gson.fromJson(result, FFbean.class);
                                bindview.showData(ffbean);
                            }else {
                                FFbean ffbean = gson.fromJson(result, FFbean.class);
                                bindview.showDataf(ffbean);
                            }
                        } catch (IOException e) {
                            // A body read failure is only printed, and the view gets no callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message in place of a server
                        // reply.
                        bindview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the JSON from parentId, childId, a fresh nonce, timestamp and a sign over nonce plus
     * timestamp. For example, ABCDEFGHIJK and 123 give ABCDEFGHIJK123. Null ids are left out,
     * because put drops null mappings.
     */
    private String bind(String parentId, String childId, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            object.put("parentId",parentId);
            object.put("childId",childId);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // If a put throws, the partial object is still serialized and sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
