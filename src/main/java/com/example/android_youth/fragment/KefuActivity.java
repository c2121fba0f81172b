/*
 * Runs a chat-style support screen. A message goes to the presenter with a millisecond timestamp
 * string, once with "0" when the screen opens and again each time the user sends text. The
 * presenter answers through KeFuData on success or KeFuDataF on failure. KeFuData turns the reply
 * items into JSON, wraps them together with the text still in the input field, and parses the
 * result into Fengzhuag entries. These entries are added to a list that grows for the life of the
 * screen, and the list is shown through a new adapter. initView runs before the first request
 * because the callbacks use the views it looks up.
 */
package com.example.android_youth.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.KefuAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Fengzhuag;
import com.example.android_youth.bean.KeFuBean;
import com.example.android_youth.presenter.youth_three.kefu.IKefupresenter;
import com.example.android_youth.presenter.youth_three.kefu.Kefupresenter;
import com.example.android_youth.view.KeFuView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KefuActivity extends AppCompatActivity implements View.OnClickListener, KeFuView {
    private RecyclerView mKefuRecy;
    private ImageButton mKefuBack;

    private EditText mKefuEdit;
    private TextView mKefuSend;

    private KefuAdapter kefuAdapter;
    //关于状态栏
    private ImmersionBar immersionBar;
    /**
     * Holds only the latest reply and is cleared on each callback; list below keeps every
     * converted entry, one per reply, for as long as the activity lives.
     */
    private ArrayList<KeFuBean.DataDTO> arrayList = new ArrayList<>();
    private ArrayList<Fengzhuag.NameDTO> list = new ArrayList<>();
    private IKefupresenter kefupresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        initView();
        kefupresenter = new Kefupresenter(this);
        //状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Sends "0" before the user types anything, so the first reply can be shown at once.
        kefupresenter.loadData("0", System.currentTimeMillis() + "");
    }

    private void initView() {
        mKefuBack = (ImageButton) findViewById(R.id.mKefu_back);
        mKefuBack.setOnClickListener(this);
        mKefuRecy = (RecyclerView) findViewById(R.id.mKefu_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mKefuRecy.setLayoutManager(linearLayoutManager);
        mKefuEdit = (EditText) findViewById(R.id.mKefu_edit);
        mKefuSend = (TextView) findViewById(R.id.mKefu_send);
        mKefuSend.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //状态栏
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mKefu_back:
                finish();
                break;
            case R.id.mKefu_send:
                // Only a zero-length input is rejected; text made of spaces alone is still sent.
                if (mKefuEdit.getText().toString().length() <= 0) {
                    Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    kefupresenter.loadData(mKefuEdit.getText().toString(), System.currentTimeMillis() + "");
                }
                break;
        }
    }

    /**
     * Each item becomes an object with id, content and title. If put throws, the error is printed
     * and the object is still appended, possibly with fewer keys. An empty list gives [].
     */
    public static JSONArray ProLogList2Json(List<KeFuBean.DataDTO> list) {
        JSONArray jsonArray = new JSONArray();
        for (KeFuBean.DataDTO info : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", info.getId());
                jsonObject.put("content", info.getContent());
                jsonObject.put("title", info.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public void KeFuData(KeFuBean bean) {
        arrayList.clear();
        arrayList.addAll(bean.getData());
        // The reply is copied into arrayList before conversion, so the JSON reflects only this
        // reply.
        JSONArray jsonArray = ProLogList2Json(arrayList);
        List<KeFuBean.DataDTO> ranking = bean.getData();
        Gson gson = new Gson();
        gson.toJson(ranking);
        JSONObject jsonObject1 = new JSONObject();//最大的那个容器
        JSONObject jsonObject = new JSONObject();//第二个大容器
        JSONArray jsonArr = new JSONArray();//里面的js容器【】
        try {
            // The input text is read here, before it is cleared at the end of the method. On the
            // reply to the opening "0" request the field is normally empty, so code is "".
            jsonObject.put("code", mKefuEdit.getText().toString() + "");
            jsonObject.put("msg", jsonArray);
            jsonArr.put(jsonObject);//把每条j加入容器；
            jsonObject1.put("name", jsonArr);//大json
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For input "hi" the string has the shape
        // {"name":[{"code":"hi","msg":[{"id":…,"content":…,"title":…}]}]}, which Gson maps onto
        // Fengzhuag so that getName yields one entry.
        String string = jsonObject1.toString();
        Log.e("string", string + "");
        Fengzhuag fengzhuag = new Gson().fromJson(string, Fengzhuag.class);
        list.addAll(fengzhuag.getName());
        // A new adapter is built over the whole accumulated list on each reply, and the scroll
        // goes to the last item so the newest exchange is visible.
        kefuAdapter = new KefuAdapter(list, this);
        mKefuRecy.setAdapter(kefuAdapter);
        mKefuRecy.scrollToPosition(kefuAdapter.getItemCount() - 1);
        mKefuEdit.setText("");
    }

    @Override
    public void KeFuDataF(FFbean data) {
        // A failed send only clears the input; nothing is added to the conversation.
        mKefuEdit.setText("");
    }
}
