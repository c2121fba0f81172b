/*
 * Sends a child's lock date and period to the Service's date_up call and reports the outcome to a
 * Dateview. loadData builds the signed body with date, runs the call on a new thread and delivers
 * the result on the main thread. A code of 200 gives a Datebean to showData. Other codes and
 * transport errors give an FFbean to showDataffff.
 */
package com.example.android_youth.presenter.lock;

import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Dateview;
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

public class Dateuppresenter implements IDateuppresenter {
    private Dateview dateview;
    private Service service;

    public Dateuppresenter(Dateview dateview) {
        this.dateview = dateview;
        // Taken once from RetrofitUtils and reused by every loadData call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void loadData(String childId, String lockDate, String period, String timestamp) {
        // Arguments pass to date in the order loadData receives them: childId, lockDate, period,
        // timestamp. All are Strings, so a swap at a call site still compiles.
        String json= date(childId, lockDate, period, timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on a new thread, and the Dateview is called on the main thread.
        service.date_up(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so a sent request cannot be cancelled here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            // The body is consumed once into s, which both Gson parses then reuse.
                            s = responseBody.string();
                            Gson gson = new Gson();
                            // A code of 200 selects Datebean. Every other body is
                            // parsed as FFbean for showDataffff.
                            if(gson.fromJson(s, FFbean.class).getCode() == 200) {
                                Datebean datebean = gson.fromJson(s, Datebean.class);
                                dateview.showData(datebean);
                            }else {
                                FFbean ffbean = gson.fromJson(s, FFbean.class);
                                dateview.showDataffff(ffbean);
                            }
                        } catch (IOException e) {
                            // A read failure prints the trace and calls no view method.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message, not from a server
                        // reply.
                        dateview.showDataffff(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * lockDate and period are sent exactly as given; this method does no format or range check.
     * The sign covers nonce and timestamp only, so ABCDEFGHIJK with 123 encrypts ABCDEFGHIJK123.
     * Null values are left out of the JSON by put.
     */
    private String date(String childId, String lockDate, String period, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            object.put("childId",childId);
            object.put("period",period);
            object.put("lockDate",lockDate);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // A throwing put is only printed, and the partial object is still sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
