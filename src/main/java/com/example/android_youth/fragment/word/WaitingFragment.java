/*
 * Keeps a list of tasks fetched with type 2 in step with the server and removes rows on request.
 * onCreateView creates both presenters and sends the first word_list request, and onResume and
 * each successful delete send it again. WordPresenter answers through WordData, which refills
 * arrayList, builds a new adapter and switches between the list and the empty hint. A row click
 * builds a confirmation popup in Start1, and its confirm button passes that row's id and task type
 * to the delete presenter, whose success callback triggers the reload.
 */
package com.example.android_youth.fragment.word;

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
import com.example.android_youth.adapter.word.RecyWaitAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordBean;
import com.example.android_youth.bean.WordDeleteBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IWordDeletePresenter;
import com.example.android_youth.presenter.youth_three.IWordPresenter;
import com.example.android_youth.presenter.youth_three.WordDeletePresenter;
import com.example.android_youth.presenter.youth_three.WordPresenter;
import com.example.android_youth.view.WordDeleteView;
import com.example.android_youth.view.WordView;

import java.util.ArrayList;

/**
 * Shows tasks requested with filter 2 (waiting). A row's delete button asks for confirmation and
 * then deletes the task.
 */
public class WaitingFragment extends Fragment implements WordView, WordDeleteView {
    private View view;
    private RecyclerView recyclerviewWaiting;
    /**
     * Rows handed to the adapter and read by position from the confirm button; each WordData
     * response clears and refills it, so the list always mirrors the latest response.
     */
    private ArrayList<WordBean.DataDTO> arrayList = new ArrayList<>();
    private RecyWaitAdapter waitAdapter;
    private IWordPresenter iWordPresenter;
    private IWordDeletePresenter wordDeletePresenter;
    /**
     * Empty-state layout, shown only when the last response had no rows.
     */
    private LinearLayout mWaitingQue;

    private View popview1;
    /**
     * The instance created here is never shown, because the row click always calls Start1, which
     * replaces it, before showAtLocation.
     */
    private PopupWindow popupWindow2 = new PopupWindow();
    private TextView qu, que, delete_title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run after this inflate because it looks its views up in view. The
        // presenters are created before the request so that the reply has a view to call back.
        view = inflater.inflate(R.layout.fragment_waiting, container, false);
        initView();
        iWordPresenter = new WordPresenter(this);
        wordDeletePresenter = new WordDeletePresenter(this);
        // The timestamp is the current time in milliseconds as a string, and it also goes into the
        // request's signature.
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 2, System.currentTimeMillis() + "");
        return view;
    }

    private void initView() {
        recyclerviewWaiting = view.findViewById(R.id.recyclerview_waiting);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerviewWaiting.setLayoutManager(manager);

        mWaitingQue = view.findViewById(R.id.mWaiting_que);
    }

    @Override
    public void WordData(WordBean wordBean) {
        arrayList.clear();
        arrayList.addAll(wordBean.getData());
        // For example, a reply with 3 items shows the RecyclerView and hides the hint; a reply
        // with 0 items does the reverse and leaves the old adapter in place.
        if (arrayList.size() > 0) { //有数据
            recyclerviewWaiting.setVisibility(View.VISIBLE);
            mWaitingQue.setVisibility(View.GONE);
            // A new adapter is built on every non-empty reply, so the item listener below must be
            // set again on each one.
            waitAdapter = new RecyWaitAdapter(arrayList, getContext());
            recyclerviewWaiting.setAdapter(waitAdapter);
            waitAdapter.notifyDataSetChanged();

            waitAdapter.setOnItemListener(new RecyWaitAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position) {
                    // Start1 must run before showAtLocation, because it inflates popview1 and
                    // replaces popupWindow2.
                    Start1(position);
                    popupWindow2.showAtLocation(popview1.findViewById(R.id.dialog_qu_delete), Gravity.CENTER, 0, 0);
                }
            });
        } else {  //没数据
            recyclerviewWaiting.setVisibility(View.GONE);
            mWaitingQue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onResume also runs after onCreateView on first display, so two list requests go out then;
     * whichever reply arrives last decides what is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 2, System.currentTimeMillis() + "");
    }

    /**
     * A failed list request leaves the current rows and visibility unchanged.
     */
    @Override
    public void WordDataF(FFbean ffBean) {

    }

    @Override
    public void WordDeleteData(WordDeleteBean wordDeleteBean) {
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        // Reloading after the delete is what removes the deleted row; nothing is taken out of
        // arrayList locally.
        iWordPresenter.ShowWordData(Sputils.getInstance().getuserid(), 2, System.currentTimeMillis() + "");
    }

    @Override
    public void WordDeleteDataF(FFbean ffBean) {
        // String concatenation turns a null message into the text "null" rather than throwing.
        Toast.makeText(getContext(), ffBean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the delete confirm popup for the row at position.
     */
    private void Start1(int position) {
        // Inflating with a null root drops the XML root's layout params; the popup's MATCH_PARENT
        // size below sets the size instead.
        popview1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);

        qu = popview1.findViewById(R.id.dialog_qu_delete);//取消
        que = popview1.findViewById(R.id.dialog_que_delete);//确定
        delete_title = popview1.findViewById(R.id.delete_title);//标题

        delete_title.setText("你确定要删除任务吗？");

        popupWindow2 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // 0x000000 has an alpha of zero, so the backdrop is fully transparent and the dialog
        // layout draws everything that shows.
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow2.setOutsideTouchable(false);//不允许点击外部让窗口消失
        popupWindow2.setTouchable(true);
        // The constructor passes false, but this call makes the popup focusable after all, so it
        // takes key input while shown.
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
                // position is captured when the row is clicked, but id and taskType are read from
                // arrayList only when confirm is pressed; taskType is sent as a string.
                wordDeletePresenter.showWordDeleteData(arrayList.get(position).getId(), System.currentTimeMillis() + "",
                        arrayList.get(position).getTaskType() + "");
                popupWindow2.dismiss();
            }
        });
    }
}
