/*
 * Drives two independent requests for one Hpreview. loadData posts childId and parentId to the
 * Service's hc call, and loadData1 posts parentId to huo_all. Each body comes from its own helper
 * with a fresh nonce and a sign over nonce plus timestamp, runs on a new thread and reports on the
 * main thread. hc replies go to showDatahpre or showDatahpref. huo_all replies go to
 * showDatahpreall, together with the raw JSON text, or to showDatahpreallf. The two calls share
 * only the view and the service, and no order between them is enforced.
 */
package com.example.android_youth.presenter.lock;

import android.util.Log;

import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Hpreview;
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

public class Hpresenter implements IHpresenter {
    private Hpreview hpreview;
    private Service service;

    public Hpresenter(Hpreview hpreview) {
        this.hpreview = hpreview;
        // One Service from RetrofitUtils serves both loadData and loadData1.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void loadData(String childId, String parentId, String timestamp) {
        String json= bind(childId, parentId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The hc request runs on a new thread, and its callbacks arrive on the main thread.
        service.hc(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so neither request can be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            // The raw hc reply is logged under tag dddd before it is parsed.
                            Log.e("dddd",s);
                            Gson gson = new Gson();
                            // A body whose code is 200 is parsed as Childbean. All others go to
                            // showDatahpref as FFbean.
                            if(gson.fromJson(s, FFbean.class).getCode() == 200) {
                                Childbean childbean = gson.fromJson(s, Childbean.class);
                                hpreview.showDatahpre(childbean);
                            }else {
                                FFbean ffbean = gson.fromJson(s, FFbean.class);
                                hpreview.showDatahpref(ffbean);
                            }
                        } catch (IOException e) {
                            // A read failure prints the trace, and neither showDatahpre nor
                            // showDatahpref is called.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message instead of a server
                        // reply.
                        hpreview.showDatahpref(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void loadData1(String parentId, String timestamp) {
        String json= all(parentId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.huo_all(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {

                            // The body is read once into s, which then serves both parses and the
                            // raw text handed to the view.
                            s = responseBody.string();
                            Gson gson = new Gson();
                            // Same rule: a code of 200 picks Allbean over FFbean.
                            if(gson.fromJson(s, FFbean.class).getCode() == 200) {
                                Allbean allbean = gson.fromJson(s, Allbean.class);
                                // Passes the raw reply text alongside the parsed Allbean, so the
                                // view receives both forms of the same reply.
                                hpreview.showDatahpreall(allbean,s);}
                            else {
                                FFbean ffbean = gson.fromJson(s, FFbean.class);
                                hpreview.showDatahpreallf(ffbean);
                            }
                        } catch (IOException e) {
                            // A read failure is only printed, and no view method is called for
                            // this request.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach showDatahpreallf with an FFbean built from a
                        // fixed message.
                        hpreview.showDatahpreallf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body for huo_all: parentId, a fresh nonce, timestamp and a sign over nonce plus timestamp.
     * For example, ABCDEFGHIJK with 123 encrypts ABCDEFGHIJK123. A null parentId is left out,
     * because put drops null mappings.
     */
    private String all(String parentId, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {

            object.put("parentId",parentId);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // If a put throws, the partial object is still serialized and sent.
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Body for hc: childId, parentId, nonce, timestamp and sign. The sign uses nonce and timestamp
     * only, so the ids are not part of it. Null ids are dropped by put.
     */
    private String bind(String childId, String parentId, String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {

            object.put("childId",childId);
            object.put("parentId",parentId);
            object.put("nonce",random);

            object.put("timestamp",timestamp);
            object.put("sign",AESUtil.encrypt("YOUR_AES_KEY_HERE",random+timestamp));
        } catch (JSONException e) {
            // A throwing put is only printed, and the partial object is still returned.
            e.printStackTrace();
        }
        return object.toString();

    }
}
