/*
 * Lists the user's tasks loaded with 0 as the second argument to ShowWordData, and lets the user
 * delete or end an item or open it in AuditActivity. WordPresenter loads the list, and WordData
 * rebuilds the adapter from it. The item buttons open a confirm popup built by Start1, and its
 * confirm button calls WordDeletePresenter or WordOverPresenter. Their success callbacks show a
 * toast, post a BusEvent with code 10088 so the other subscribed fragments reload, and reload this
 * list. All presenters are created in onCreateView, so every callback and event handler depends on
 * that having run first.
 */
package com.example.android_youth.fragment.word;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.activity.AuditActivity;
import com.example.android_youth.adapter.word.RecyallAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordBean;
import com.example.android_youth.bean.WordDeleteBean;
import com.example.android_youth.bean.WordOverBean;
import com.example.android_youth.model.BusEvent;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IWordDeletePresenter;
import com.example.android_youth.presenter.youth_three.IWordOverPresenter;
import com.example.android_youth.presenter.youth_three.IWordPresenter;
import com.example.android_youth.presenter.youth_three.WordDeletePresenter;
import com.example.android_youth.presenter.youth_three.WordOverPresenter;
import com.example.android_youth.presenter.youth_three.WordPresenter;
import com.example.android_youth.view.WordDeleteView;
import com.example.android_youth.view.WordOverView;
import com.example.android_youth.view.WordView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllFragment extends Fragment implements WordView, WordOverView, WordDeleteView {
    private View view;
    private RecyclerView recyclerviewAll;
    /**
     * Shared by the adapter and the click listeners. The listeners index it by adapter position at
     * click time, so it must hold what the adapter is showing.
     */
    private ArrayList<WordBean.DataDTO> arrayList = new ArrayList<>();
    private RecyallAdapter allAdapter;
    private LinearLayout mAllQue;

    private IWordPresenter iWordPresenter;
    private IWordDeletePresenter wordDeletePresenter;
    private IWordOverPresenter wordOverPresenter;
    private View popview1;
    /**
     * Replaced on each Start1 call, so the listeners' dismiss calls and the show call act on the
     * latest window.
     */
    private PopupWindow popupWindow2 = new PopupWindow();
    private TextView qu, que, delete_title;
    private int posi;
    private String data11 = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all, container, false);
        initView();
        // onCreateView runs again whenever the view is recreated; onDestroyView unregisters, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This fragment, which implements WordView, WordDeleteView and WordOverView, is handed to
        // each presenter. They must exist before the first load below and before any BusEvent
        // reaches Event.
        iWordPresenter = new WordPresenter(this);
        wordDeletePresenter = new WordDeletePresenter(this);
        wordOverPresenter = new WordOverPresenter(this);
        // The last argument is the current time in milliseconds as a decimal string, built the
        // same way for every request in this class.
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 0, System.currentTimeMillis() + "");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; events posted while the view is gone are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        recyclerviewAll = view.findViewById(R.id.recyclerview_all);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerviewAll.setLayoutManager(manager);

        mAllQue = view.findViewById(R.id.mAll_que);
    }

    /**
     * Any BusEvent reloads the list whatever its code. That includes the 10088 this fragment posts
     * itself and the 10011 that GoingFragment posts after ending a task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BusEvent busEvent) {
        if (busEvent.getCode() == 10000) {
            iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 0, System.currentTimeMillis() + "");
        } else {
            iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 0, System.currentTimeMillis() + "");
        }
    }

    @Override
    public void WordData(WordBean wordBean) {
        // Clearing and refilling the same list keeps the listeners' lookups in step. For example,
        // 3 items show the list and hide the mAllQue placeholder, and 0 items do the reverse.
        arrayList.clear();
        arrayList.addAll(wordBean.getData());
        if (arrayList.size() > 0) {
            mAllQue.setVisibility(View.GONE);
            recyclerviewAll.setVisibility(View.VISIBLE);
            // A new adapter is built on each load, so both listeners must be attached to it again
            // below.
            allAdapter = new RecyallAdapter(arrayList, getContext());
            recyclerviewAll.setAdapter(allAdapter);
            allAdapter.notifyDataSetChanged();

            allAdapter.setOnItemListener(new RecyallAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position, String string) {
                    // The adapter passes a text label. A label containing the delete word opens
                    // the delete confirmation, one containing the end-task phrase opens the end
                    // confirmation, and anything else does nothing. The title string given to
                    // Start1 is also what its confirm button tests later.
                    if (string.contains("删除")) {
                        Start1(position, "你确定要删除任务吗？");
                        // Start1 must run first, because it inflates popview1 and creates the
                        // popupWindow2 shown here.
                        popupWindow2.showAtLocation(popview1.findViewById(R.id.dialog_qu_delete), Gravity.CENTER, 0, 0);
                    } else if (string.contains("结束任务")) {
                        Start1(position, "你确定要结束任务吗？");
                        popupWindow2.showAtLocation(popview1.findViewById(R.id.dialog_qu_delete), Gravity.CENTER, 0, 0);
                    }
                }
            });

            allAdapter.setOnShenListener(new RecyallAdapter.OnShenListener() {
                @Override
                public void onClick(View view, int position, String string) {
                    Intent intent = new Intent(getContext(), AuditActivity.class);
                    // The id is sent as a string with code "1"; FinishFragment sends "2" to the
                    // same activity.
                    intent.putExtra("task_id", arrayList.get(position).getId() + "");
                    intent.putExtra("code", "1");
                    startActivity(intent);
                }
            });

        } else {
            mAllQue.setVisibility(View.VISIBLE);
            recyclerviewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh full-screen confirm popup for one item. The title text doubles as the action
     * choice: the confirm button deletes when it contains the delete word and ends the task
     * otherwise.
     */
    private void Start1(int position, String string) {
        popview1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);

        qu = popview1.findViewById(R.id.dialog_qu_delete);//取消
        que = popview1.findViewById(R.id.dialog_que_delete);//确定
        delete_title = popview1.findViewById(R.id.delete_title);//标题

        delete_title.setText(string);

        //初始化，定义弹出框的宽和高
        popupWindow2 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A color with alpha 0, so the window background is transparent and only the dialog layout
        // shows.
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow2.setOutsideTouchable(false);//不允许点击外部让窗口消失
        popupWindow2.setTouchable(true);

        popupWindow2.setFocusable(true);

        qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow2.dismiss();

            }
        });

        que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete and end both send the item's id, a millisecond timestamp string and its
                // task type.
                if (string.contains("删除")) {
                    wordDeletePresenter.showWordDeleteData(arrayList.get(position).getId(), System.currentTimeMillis() + "",
                            arrayList.get(position).getTaskType());
                } else {
                    wordOverPresenter.showWordOverData(arrayList.get(position).getId(), System.currentTimeMillis() + "",
                            arrayList.get(position).getTaskType());
                }
                // Dismissed as soon as the request is sent, without waiting for its result.
                popupWindow2.dismiss();
            }
        });
    }


    /**
     * Load failures are ignored: no message is shown, and the previous list and visibility stay.
     */
    @Override
    public void WordDataF(FFbean ffBean) {

    }

    @Override
    public void WordOverData(WordOverBean wordOverBean) {
        // This fragment is itself registered for BusEvent, so the posted event also reaches its
        // own Event handler. Together with the direct reload below, the list is requested twice.
        Toast.makeText(getContext(), "已结束任务", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new BusEvent(10088, data11, new Object()));
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 0, System.currentTimeMillis() + "");
    }

    /**
     * End-task failures show nothing, and the list is not reloaded.
     */
    @Override
    public void WordOverDataF(FFbean ffBean) {

    }

    @Override
    public void WordDeleteData(WordDeleteBean wordDeleteBean) {
        // Same sequence as WordOverData, with the delete message.
        Toast.makeText(getContext(), "已删除任务", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new BusEvent(10088, data11, new Object()));
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 0, System.currentTimeMillis() + "");
    }

    /**
     * Delete failures show nothing, and the list is not reloaded.
     */
    @Override
    public void WordDeleteDataF(FFbean ffBean) {

    }
}
