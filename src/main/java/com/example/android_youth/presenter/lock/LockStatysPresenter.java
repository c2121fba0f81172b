/*
 * Queries the Service's LockStatus call for one child and passes the result to a LockStatusView.
 * showLockStatusDta builds a signed body with lock, runs the call on a new thread and delivers the
 * result on the main thread. A code of 200 sends a LockStatusBean to LockStatusData. Other codes
 * and transport errors send an FFbean to LockSratusDataF.
 */
package com.example.android_youth.presenter.lock;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.LockStatusBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.LockStatusView;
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

public class LockStatysPresenter implements ILockStatysPresenter {
    /**
     * Receives both outcomes; its methods are called only from onNext and onError on the main
     * thread.
     */
    private LockStatusView lockStatusView;
    private Service service;
    public LockStatysPresenter(LockStatusView lockStatusView) {
        this.lockStatusView = lockStatusView;
        // Fetched once from RetrofitUtils and reused by every showLockStatusDta call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void showLockStatusDta(String childId, String timestamp) {
        String json= lock(childId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn puts the network call on a new thread, and observeOn returns the callbacks
        // to the main thread.
        service.LockStatus(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is discarded, so nothing here can cancel a status query once
                    // it has been sent.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result=null;
                        try {
                            // The body is read once into result, and that text is parsed twice,
                            // first as FFbean and then as LockStatusBean.
                            result=responseBody.string();
                            Gson gson = new Gson();
                            // A body whose code is 200 is parsed as LockStatusBean.
                            // Otherwise FFbean goes to LockSratusDataF.
                            if(gson.fromJson(result, FFbean.class).getCode() == 200){
                                LockStatusBean lockStatusBean=gson.fromJson(result, LockStatusBean.class);
                                lockStatusView.LockStatusData(lockStatusBean);
                            }else{
                                FFbean ffbean = gson.fromJson(result, FFbean.class);
                                lockStatusView.LockSratusDataF(ffbean);
                            }
                        } catch (IOException e) {
                            // On a read failure the trace is printed and the view receives no
                            // callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message, not from a server
                        // reply.
                        lockStatusView.LockSratusDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body holds childId, a fresh nonce, timestamp and a sign. For example, nonce ABCDEFGHIJK with
     * timestamp 123 is signed over ABCDEFGHIJK123. A null childId or timestamp drops that key,
     * because put removes null mappings.
     */
    private String lock(String childId, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            object.put("childId",childId);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            // The plaintext is the nonce followed by the timestamp.
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // A throwing put is only printed, and the partly built object is still serialized and
            // sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
