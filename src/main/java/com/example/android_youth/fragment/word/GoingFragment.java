/*
 * Lists the user's tasks loaded with 1 as the second argument to ShowWordData, and lets the user
 * end one after confirming or open it in AuditActivity. Tapping an item with status 3 only shows a
 * toast; other items open the Start1 popup, whose confirm button sends the end request through
 * WordOverPresenter. On success the fragment posts a BusEvent with code 10011, reloads its own
 * list and shows a toast. On its own it reloads only for code 10088, which AllFragment posts after
 * a delete or end. Loads also run in onCreateView and in every onResume.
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
import com.example.android_youth.adapter.word.RecyGoingAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordBean;
import com.example.android_youth.bean.WordOverBean;
import com.example.android_youth.model.BusEvent;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IWordOverPresenter;
import com.example.android_youth.presenter.youth_three.IWordPresenter;
import com.example.android_youth.presenter.youth_three.WordOverPresenter;
import com.example.android_youth.presenter.youth_three.WordPresenter;
import com.example.android_youth.view.WordOverView;
import com.example.android_youth.view.WordView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoingFragment extends Fragment implements WordView, WordOverView {
    private View view;
    private RecyclerView recyclerviewGoing;
    private ArrayList<WordBean.DataDTO> arrayList = new ArrayList<>();
    private RecyGoingAdapter goingAdapter;

    private IWordPresenter iWordPresenter;
    private IWordOverPresenter wordOverPresenter;
    private LinearLayout mGoingQue;
    private String data11 = "";

    private View popview1;
    /**
     * Replaced on each Start1 call, so the show and dismiss calls act on the latest window.
     */
    private PopupWindow popupWindow2 = new PopupWindow();
    private TextView qu, que;
    private int posi;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_going, container, false);
        initView();
        // onCreateView can run again for the same instance; onDestroyView unregisters. EventBus
        // throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both presenters are created before the first load and before onResume, which also calls
        // iWordPresenter.
        iWordPresenter = new WordPresenter(this);
        wordOverPresenter = new WordOverPresenter(this);
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 1, System.currentTimeMillis() + "");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only code 10088 reloads. Other codes, including the 10011 this fragment posts, are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BusEvent busEvent) {
        if (busEvent.getCode() == 10088) {
            iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 1, System.currentTimeMillis() + "");
        }
    }


    private void initView() {
        recyclerviewGoing = view.findViewById(R.id.recyclerview_going);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerviewGoing.setLayoutManager(manager);

        mGoingQue = view.findViewById(R.id.mGoing_que);
    }

    @Override
    public void WordData(WordBean wordBean) {
        arrayList.clear();
        arrayList.addAll(wordBean.getData());
        // For example, 2 items show the list and hide mGoingQue, and 0 items show mGoingQue
        // instead.
        if (arrayList.size() > 0) { //有数据
            recyclerviewGoing.setVisibility(View.VISIBLE);
            mGoingQue.setVisibility(View.GONE);
            // A new adapter is built on each load, so both listeners are attached to it again
            // below.
            goingAdapter = new RecyGoingAdapter(arrayList, getContext());
            recyclerviewGoing.setAdapter(goingAdapter);
            goingAdapter.notifyDataSetChanged();

            goingAdapter.setOnItemListener(new RecyGoingAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position) {
                    // Status 3 blocks ending: the user is told to review the task first, and no
                    // popup is built.
                    if (arrayList.get(position).getStatus() == 3) {
                        Toast.makeText(getContext(), "请先审核任务", Toast.LENGTH_SHORT).show();
                    } else {
                        Start1(position);
                        // Start1 must run before this line, because it creates popview1 and the
                        // popupWindow2 shown here.
                        popupWindow2.showAtLocation(popview1.findViewById(R.id.dialog_qu), Gravity.CENTER, 0, 0);
                    }
                }
            });

            goingAdapter.setOnItemShenClick(new RecyGoingAdapter.OnItemShenClick() {
                @Override
                public void OnItemShenClick(View view, int position) {
                    Intent intent = new Intent(getContext(), AuditActivity.class);
                    // Same extras as AllFragment's review listener: the id as a string, and code
                    // "1".
                    intent.putExtra("task_id", arrayList.get(position).getId() + "");
                    intent.putExtra("code", "1");
                    startActivity(intent);
                }
            });

        } else {  //没数据
            recyclerviewGoing.setVisibility(View.GONE);
            mGoingQue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume, for example after returning from AuditActivity. On first display
        // this repeats the load from onCreateView.
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 1, System.currentTimeMillis() + "");

    }

    @Override
    public void WordDataF(FFbean ffBean) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(getContext(), ffBean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void WordOverData(WordOverBean wordOverBean) {
        // Code 10011 reaches AllFragment and FinishFragment, which reload on any code. This
        // fragment's own handler ignores it, so the direct reload below is what refreshes this
        // list.
        EventBus.getDefault().post(new BusEvent(10011, data11, new Object()));
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 1, System.currentTimeMillis() + "");
        Toast.makeText(getContext(), "已结束任务", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void WordOverDataF(FFbean ffBean) {
        // Only a fixed request-failed text is shown; the message in ffBean is not used here.
        Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fresh full-screen confirm popup for one position. Cancel only dismisses it; confirm
     * sends the end request and dismisses without waiting for the result.
     */
    private void Start1(int position) {
        popview1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_over, null);

        qu = popview1.findViewById(R.id.dialog_qu);//取消
        que = popview1.findViewById(R.id.dialog_que);//确定

        //初始化，定义弹出框的宽和高
        popupWindow2 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A color with alpha 0, so the window background is transparent.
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
                posi = position;
                // Sends the item's id, a millisecond timestamp string and its task type as text.
                wordOverPresenter.showWordOverData(arrayList.get(position).getId(), System.currentTimeMillis() + "",
                        arrayList.get(position).getTaskType() + "");
                popupWindow2.dismiss();
            }
        });
    }
}
