/*
 * Robolectric tests that drive the message screens by real clicks against a backend that writes a
 * message on events such as binding a device, closing the forced lock screen and a child
 * submitting a task. Each test signs in through home(), so its list starts with that binding
 * message, and bind() adds one more. rows() lays the RecyclerView out at a fixed size so every
 * adapter position has a bound holder, and title, content and dot read fields from those row
 * views. reload() pauses and resumes the list and waits until its adapter is replaced or the list
 * is hidden. Replies arrive asynchronously, so each test waits with await before it reads the
 * screen.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.inform.SystemActivity;
import com.example.android_youth.activity.lock.QiangActivity;
import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.fragment.StartFragment;
import com.example.android_youth.model.Sputils;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the message list, opening, marking all read and deleting messages the backend writes on its events. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void listShowsTheEventsNewestFirstWithUnreadDots_pullToRefreshReloads() throws Exception {
        MainActivity main = home("13800000081");
        // Idling the main looper lets the tab switch commit its fragment, so fragment() can then
        // find MineFragment and its view.
        main.findViewById(R.id.mMain_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(main, MineFragment.class).getView().findViewById(R.id.mMine_message).performClick();
        MessageActivity list = TestSupport.next(main, MessageActivity.class);
        // The single row is the binding message written when home() bound the device.
        await(() -> rows(list).size() == 1);
        assertEquals("绑定成功", title(list, 0));

        // Closing the forced lock screen makes the backend write a second message. Waiting for the
        // toast makes sure that request finished before the task is created.
        QiangActivity lock = Robolectric.buildActivity(QiangActivity.class).setup().get();
        lock.findViewById(R.id.mQiang_anniu_close).performClick();
        await(() -> "已关闭强制锁屏".equals(ShadowToast.getTextOfLatestToast()));
        String userId = Sputils.getInstance().getuserid();
        TestSupport.post("date_y", "{\"parentId\":\"" + userId + "\",\"childId\":\"100201\",\"taskType\":\"2\","
                + "\"taskDesc\":\"整理书包\",\"taskDate\":\"" + LocalDate.now() + "\",\"period\":\"19:00-20:00\"}");
        // The task just posted for child 100201 is the only one, so the first entry of word_list
        // is taken as its id.
        String taskId = TestSupport.post("word_list", "{\"userId\":\"" + userId + "\",\"childId\":\"100201\",\"type\":0}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        TestSupport.post("child/task_submit", "{\"taskId\":\"" + taskId + "\",\"resultInfo\":\"书包整理好了\"}");

        SwipeRefreshLayout swipe = list.findViewById(R.id.mXi_sw);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull gesture would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> rows(list).size() == 3);
        // Newest first: the task message, then the lock message, then the binding message, which
        // is the reverse of the order they were created in.
        assertEquals("任务待审核", title(list, 0));
        assertEquals("小明已完成任务“整理书包”，请及时审核。", content(list, 0));
        assertEquals("强制锁屏已关闭", title(list, 1));
        assertEquals("绑定成功", title(list, 2));
        for (View row : rows(list)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.mMessage_hong).getVisibility());
        }
        // mMessahe is the empty-list placeholder, so it stays hidden while there are rows.
        assertEquals(View.GONE, list.findViewById(R.id.mMessahe).getVisibility());
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadAndOpensIt_aReadOneOpensDirectly() {
        MainActivity main = home("13800000082");
        main.findViewById(R.id.mStart_message).performClick();
        ActivityController<MessageActivity> c = open(main);
        MessageActivity list = c.get();
        // The date is read from the row before the click, so it can be compared with the one shown
        // on the detail screen.
        String date = ((TextView) rows(list).get(0).findViewById(R.id.mMessage_date)).getText().toString();

        rows(list).get(0).performClick();
        // An unread row does not open its detail at once. It first marks the message read through
        // the backend and opens only on the reply, so nothing has started yet.
        assertNull(shadowOf(list).peekNextStartedActivity());
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        SystemActivity detail = TestSupport.next(list, SystemActivity.class);
        assertEquals("绑定成功", text(detail, R.id.mSy_title));
        assertEquals("您已成功绑定孩子“小明”的设备（HUAWEI P40）。", text(detail, R.id.mSy_xiaoxi));
        assertEquals(date, text(detail, R.id.mSy_date));
        // The detail date has the form yyyy-MM-dd HH:mm, for example 2024-05-01 09:30.
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        reload(c);
        // After the reload the row's dot is gone, which shows that the read mark was stored by the
        // backend.
        assertEquals(View.GONE, dot(list, 0));
        rows(list).get(0).performClick();
        // The row is already read, so the detail starts at once with no wait, and the title
        // travels in the "title" extra.
        assertEquals("绑定成功", TestSupport.next(list, SystemActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void markAllReadClearsTheRowDotsAndTheHomeAndMeTabDots() {
        // The first home() binds child 100201. Binding 203040 gives two unread messages, and a
        // fresh MainActivity is then built so its tabs load with both.
        home("13800000083");
        bind("203040");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.mMain_mine).performClick();
        View homeDot = fragment(main, StartFragment.class).getView().findViewById(R.id.mStart_hong);
        // Both tabs use the id mStart_hong for their dot, so each lookup goes through its own
        // fragment's view.
        View meDot = fragment(main, MineFragment.class).getView().findViewById(R.id.mStart_hong);
        await(() -> homeDot.getVisibility() == View.VISIBLE && meDot.getVisibility() == View.VISIBLE);

        fragment(main, MineFragment.class).getView().findViewById(R.id.mStart_message_min).performClick();
        ActivityController<MessageActivity> c = open(main);
        MessageActivity list = c.get();
        await(() -> rows(list).size() == 2 && dot(list, 0) == View.VISIBLE && dot(list, 1) == View.VISIBLE);
        // The mark-all-read toast together with the first dot going away shows the reply has been
        // applied before the second dot is checked.
        list.findViewById(R.id.mMessage_all).performClick();
        await(() -> "全部已读".equals(ShadowToast.getTextOfLatestToast()) && dot(list, 0) == View.GONE);
        assertEquals(View.GONE, dot(list, 1));

        // Pausing and resuming home makes its tabs query the unread state again.
        home.pause().resume();
        await(() -> homeDot.getVisibility() == View.GONE && meDot.getVisibility() == View.GONE);
    }

    @Test
    public void deletingAMessageRemovesOnlyItFromTheList() {
        home("13800000084");
        bind("203040");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity list = c.get();
        await(() -> rows(list).size() == 2);
        // Row 0 is the newest message, the binding of 203040, whose text names that child.
        assertTrue(content(list, 0).contains("小红"));

        SystemActivity detail = openFirst(list);
        detail.findViewById(R.id.mSy_detele).performClick();
        await(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list only reloads on resume, so it has to be reloaded before it shows the deletion.
        reload(c);
        assertEquals(1, rows(list).size());
        assertTrue(content(list, 0).contains("小明"));
    }

    @Test
    public void aDeletedMessageIsRefusedOnSecondDelete_andAnEmptyListShowsThePlaceholder() {
        home("13800000085");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity list = c.get();
        await(() -> rows(list).size() == 1);
        // Opening the row marks it read. After the reload, the second click opens the same message
        // directly, which leaves two detail screens for one message.
        SystemActivity first = openFirst(list);
        reload(c);
        rows(list).get(0).performClick();
        SystemActivity second = TestSupport.next(list, SystemActivity.class);

        first.findViewById(R.id.mSy_detele).performClick();
        await(first::isFinishing);
        // The message is already gone, so the second delete is refused and its screen stays open.
        second.findViewById(R.id.mSy_detele).performClick();
        await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        reload(c);
        // With no messages the placeholder shows and the RecyclerView is hidden, so rows() gives
        // an empty list here.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mMessahe).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.mXi_recy).getVisibility());
        assertTrue(TestSupport.texts(list.findViewById(R.id.mMessahe)).contains("暂无消息"));
    }

    /** Binds one more child device through BindActivity (the stub writes a message for it). */
    private static void bind(String childId) {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(childId);
        bind.findViewById(R.id.mBind_sure).performClick();
        // Binding asks for confirmation in a popup, and mKai_sure confirms it.
        TestSupport.popup().getContentView().findViewById(R.id.mKai_sure).performClick();
        await(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in and binds the device through the app (the stub writes a message), leaving no screen to follow. */
    private static MainActivity home(String phone) {
        // Child 100201 is bound here, and it writes the binding message each test starts from.
        MainActivity main = TestSupport.home(phone, "100201", true); // a member, who may bind one more child
        // Takes every started-activity intent off the queue, so later next() and peek calls see
        // only intents started after this point.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the sign-in's password prompt is not followed here
        }
        return main;
    }

    private static ActivityController<MessageActivity> open(MainActivity from) {
        // Robolectric does not launch started activities. The intent is checked and consumed, and
        // the list is built here on its own.
        assertEquals(MessageActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        await(() -> rows(c.get()).size() > 0);
        return c;
    }

    /** Leaves the list and comes back to it: onResume reloads it from the stub. */
    private static void reload(ActivityController<MessageActivity> c) {
        RecyclerView r = c.get().findViewById(R.id.mXi_recy);
        // The old adapter is kept so the wait can tell when onResume has set a new one.
        Object before = r.getAdapter();
        c.pause().resume();
        // Either a reload set a new adapter, or it found no messages and hid the list, as in the
        // empty-list case.
        await(() -> r.getAdapter() != before || r.getVisibility() != View.VISIBLE);
    }

    private static SystemActivity openFirst(MessageActivity list) {
        rows(list).get(0).performClick();
        // The first row may be unread and open only after the read mark returns, so this waits for
        // the start.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return TestSupport.next(list, SystemActivity.class);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Idling commits pending fragment transactions. If no fragment of the type is attached, an
        // AssertionError is thrown.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<View> rows(MessageActivity list) {
        RecyclerView r = list.findViewById(R.id.mXi_recy);
        List<View> out = new ArrayList<>();
        // With no adapter or a hidden list there are no rows, and an empty list comes back rather
        // than an error.
        if (r.getAdapter() == null || r.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080x1920
        // binds a holder for each visible position, and assertNotNull fails if an item is off
        // screen.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(i);
            assertNotNull(h);
            out.add(h.itemView);
        }
        return out;
    }

    private static String content(MessageActivity list, int row) {
        return ((TextView) rows(list).get(row).findViewById(R.id.mMessage_xiaoxi)).getText().toString();
    }

    private static String title(MessageActivity list, int row) {
        return ((TextView) rows(list).get(row).findViewById(R.id.mMessage_title)).getText().toString();
    }

    private static int dot(MessageActivity list, int row) {
        return rows(list).get(row).findViewById(R.id.mMessage_hong).getVisibility();
    }
}
