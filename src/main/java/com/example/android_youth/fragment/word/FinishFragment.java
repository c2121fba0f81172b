/*
 * Shows the user's tasks loaded with 3 as the second argument to ShowWordData, and opens a tapped
 * one in AuditActivity with code "2". The list reloads in onCreateView, on every onResume and on
 * any BusEvent, so it follows the deletes and ends that the other word fragments post. WordData
 * switches between the list and the mFinishQue placeholder by item count. Load failures are
 * ignored.
 */
package com.example.android_youth.fragment.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.activity.AuditActivity;
import com.example.android_youth.adapter.word.RecyFinishAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordBean;
import com.example.android_youth.model.BusEvent;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IWordPresenter;
import com.example.android_youth.presenter.youth_three.WordPresenter;
import com.example.android_youth.view.WordView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishFragment extends Fragment implements WordView {
    private View view;
    private RecyclerView recyclerviewFinish;
    private ArrayList<WordBean.DataDTO> arrayList = new ArrayList<>();
    private RecyFinishAdapter recyFinishAdapter;
    private IWordPresenter iWordPresenter;
    private LinearLayout mFinishQue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_finish, container, false);
        initView();
        // Guards against a second registration when the view is recreated, since EventBus throws
        // on a duplicate subscriber. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // onResume runs after onCreateView, so the presenter exists by the time onResume calls it.
        iWordPresenter = new WordPresenter(this);
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 3, System.currentTimeMillis() + "");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BusEvent busEvent) {
        // Code 10088 and every other code lead to the same reload.
        if (busEvent.getCode() == 10088) {
            iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 3, System.currentTimeMillis() + "");
        } else {
            iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 3, System.currentTimeMillis() + "");
        }
    }

    private void initView() {
        recyclerviewFinish = view.findViewById(R.id.recyclerview_finish);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerviewFinish.setLayoutManager(manager);

        mFinishQue = view.findViewById(R.id.mFinish_que);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes. On first display this follows the load in
        // onCreateView, so two requests go out.
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 3, System.currentTimeMillis() + "");
    }

    @Override
    public void WordData(WordBean wordBean) {
        // Refilling in place keeps the click listener's arrayList lookups matched to the new
        // adapter. For example, 0 items hides the list and shows mFinishQue.
        arrayList.clear();
        arrayList.addAll(wordBean.getData());
        if (arrayList.size() > 0) { //有数据
            recyclerviewFinish.setVisibility(View.VISIBLE);
            mFinishQue.setVisibility(View.GONE);
            // A new adapter is built on each load, so the item listener is attached to it again
            // below.
            recyFinishAdapter = new RecyFinishAdapter(arrayList, getContext());
            recyclerviewFinish.setAdapter(recyFinishAdapter);
            recyFinishAdapter.notifyDataSetChanged();

            recyFinishAdapter.setOnItemListener(new RecyFinishAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(getContext(), AuditActivity.class);
                    // The id is sent as a string with code "2"; AllFragment and GoingFragment send
                    // "1".
                    intent.putExtra("task_id", arrayList.get(position).getId() + "");
                    intent.putExtra("code", "2");
                    startActivity(intent);
                }
            });

        } else { //没数据
            recyclerviewFinish.setVisibility(View.GONE);
            mFinishQue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void WordDataF(FFbean ffBean) {

    }
}
