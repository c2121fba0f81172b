/*
 * Sends a child record with parent and child ids to the Service's updatechild call and reports the
 * outcome to an Updatechildview. The record holds relation, name, gender, birthday and grade.
 * showupdateData turns its eight strings into JSON through video, runs the call on a new thread
 * and delivers the result on the main thread. A code of 200 sends an Updatechildbean to
 * showupdate. Any other code, and any transport error, reach showupdateF as an FFbean.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Updatechildbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Updatechildview;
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

public class Updatechildpresenter implements IUpdatechildpresenter {
    private Updatechildview updatechildview;
    private Service service;
    public Updatechildpresenter(Updatechildview updatechildview) {
        this.updatechildview = updatechildview;
        // Taken once from RetrofitUtils and reused by every showupdateData call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void showupdateData(String parentId, String childId, String relation, String name, String gender, String birthday, String grade, String timestamp) {
        String json= video(parentId, childId, relation,  name,  gender,  birthday,  grade,  timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The network call runs on a new thread, and the view callbacks are moved back to the
        // Android main thread.
        service.updatechild(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so an update already sent cannot be cancelled
                    // from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result=null;
                        try {
                            // The body is read once into result, and that one string feeds both
                            // Gson parses below.
                            result=responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 goes to showupdate. Everything
                            // else is parsed as FFbean for showupdateF.
                            if(gson.fromJson(result, FFbean.class).getCode() == 200){
                                Updatechildbean updatechildbean=gson.fromJson(result, Updatechildbean.class);
                                updatechildview.showupdate(updatechildbean);
                            }else{
                                FFbean ffbean = gson.fromJson(result, FFbean.class);
                                updatechildview.showupdateF(ffbean);
                            }
                        } catch (IOException e) {
                            // On a read failure only the trace is printed, and neither showupdate
                            // nor showupdateF is called.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message instead of a server
                        // reply.
                        updatechildview.showupdateF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts each argument under its same-named key, then adds nonce, timestamp and sign. The sign
     * is computed from nonce and timestamp alone. Example: nonce ABCDEFGHIJK with timestamp 123
     * gives the plaintext ABCDEFGHIJK123. A null argument is left out of the JSON, because put
     * removes null mappings.
     */
    private String video(String parentId, String childId, String relation, String name, String gender, String birthday, String grade, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            object.put("parentId",parentId);
            object.put("childId",childId);
            object.put("relation",relation);
            object.put("name",name);
            object.put("gender",gender);
            object.put("birthday",birthday);
            object.put("grade",grade);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // A throwing put leaves a partial object, which is still serialized and sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
