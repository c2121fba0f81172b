/*
 * Robolectric tests that walk a parent through the home screen, the agreement-publishing screen,
 * the task centre's tabs and the audit screen using clicks and synthetic touches. Each test first
 * signs in through TestSupport.home with its own phone number and the child id. It then seeds
 * tasks with TestSupport.post calls that stand for the parent's and the child's requests, and
 * finally checks what the screens list and what they do. The helpers lay views out by hand so
 * RecyclerView rows and picker sizes exist, and they use await because requests finish off the
 * main thread. open pops the intent a click started, so each started screen is read once before
 * the next click starts another.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.AuditActivity;
import com.example.android_youth.activity.ImagePagerActivity;
import com.example.android_youth.activity.inform.ChildSonActivity;
import com.example.android_youth.activity.inform.WordActivity;
import com.example.android_youth.adapter.word.RecyallAdapter;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.utils.PickerView;
import com.example.android_youth.utils.library.adapter.ScrollPickerAdapter;
import com.example.android_youth.utils.library.view.ScrollPickerView;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: publishing agreements, the task centre and its all-tasks tab, audits and the home's audit badge. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    /**
     * Child id sent with every seeded request and with every sign-in, so all tasks in a test
     * belong to one child.
     */
    private static final String CHILD = "100201";
    /**
     * Computed once when the class loads. The tests compare it through toString, which gives the
     * ISO yyyy-MM-dd form that the screens are expected to show.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * The third argument of TestSupport.home is true here; the third test shows that false gets
     * the members-only popup instead of the publishing screen. The expected times imply that the
     * end pickers count on from the start: end hour 08 plus 2 rows gives 10, and end minute 01
     * plus 29 rows gives 30.
     */
    @Test
    public void memberPublishesATimeAgreementFromThePickersAndItWaitsInTheTaskCentre() {
        MainActivity home = TestSupport.home("13800000071", CHILD, true);
        home.findViewById(R.id.start_sou).performClick();
        ChildSonActivity son = TestSupport.next(home, ChildSonActivity.class);
        LocalDate day = TODAY.plusDays(1);
        pickDate(son, R.id.cHild_date, day);
        son.findViewById(R.id.cHild_time_1).performClick();
        View times = popup();
        drag(times.findViewById(R.id.scroll_picker_view), 8);   // start hour 08
        drag(times.findViewById(R.id.scroll_picker_view2), 2);  // end hour 10
        drag(times.findViewById(R.id.scroll_picker_view3), 29); // end minute 30
        times.findViewById(R.id.mShow_que).performClick();
        assertEquals("08:00", text(son, R.id.cHild_time_1));
        assertEquals("10:30", text(son, R.id.cHild_time_04));
        pickReward(son, R.id.cHild_edit_time, 3);
        assertEquals("20", text(son, R.id.cHild_edit_time));

        son.findViewById(R.id.cHild_Btn).performClick();
        // The time form asks for confirmation in a popup before it sends anything; the click on
        // dialog_que below is what publishes.
        assertTrue(texts(popup()).contains("确定发布该时间约定吗？"));
        popup().findViewById(R.id.dialog_que).performClick();
        await(son::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();
        // Switching tabs matters because the centre opens on the in-progress list, as the fourth
        // test relies on.
        tab(centre, "待执行");
        await(() -> rows(centre, R.id.recyclerview_waiting).size() == 1);
        List<String> row = texts(rows(centre, R.id.recyclerview_waiting).get(0));
        // The reward of 20 appears with its unit appended, and the period is the two picked times
        // joined by a hyphen.
        assertTrue(row.toString(), row.containsAll(List.of("小明", "时间约定", day.toString(), "08:00-10:30", "20分钟")));
    }

    /**
     * Publishing succeeds even though 00:00 is earlier on the clock than 23:59.
     */
    @Test
    public void aTimeAgreementStartingAt2359EndsAtMidnight() {
        MainActivity home = TestSupport.home("13800000074", CHILD, true);
        home.findViewById(R.id.start_sou).performClick();
        ChildSonActivity son = TestSupport.next(home, ChildSonActivity.class);
        pickDate(son, R.id.cHild_date, TODAY);
        son.findViewById(R.id.cHild_time_1).performClick();
        View times = popup();
        drag(times.findViewById(R.id.scroll_picker_view), 23);  // start hour 23
        drag(times.findViewById(R.id.scroll_picker_view1), 59); // start minute 59: the end moves on to the next hour
        times.findViewById(R.id.mShow_que).performClick();
        assertEquals("23:59", text(son, R.id.cHild_time_1));
        assertEquals("00:00", text(son, R.id.cHild_time_04));
        pickReward(son, R.id.cHild_edit_time, 0); // confirmed without scrolling: the first row shown
        assertEquals("5", text(son, R.id.cHild_edit_time));

        son.findViewById(R.id.cHild_Btn).performClick();
        popup().findViewById(R.id.dialog_que).performClick();
        await(son::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first half signs in without membership; the second half checks each refusal in the order
     * the form tests its fields.
     */
    @Test
    public void publishingRefusesMissingDateContentRewardAndRangeAndStaysClosedToNonMembers() {
        MainActivity home = TestSupport.home("13800000072", CHILD, false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // those signing in opened
        home.findViewById(R.id.start_sou).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(texts(popup()).contains("该功能为会员专享，开通会员后即可使用"));

        home = TestSupport.home("13800000073", CHILD, true);
        home.findViewById(R.id.start_sou).performClick();
        ChildSonActivity son = TestSupport.next(home, ChildSonActivity.class);
        // With no date picked, the time form still shows its confirmation popup first; the date
        // refusal only comes after confirming.
        son.findViewById(R.id.cHild_Btn).performClick();
        popup().findViewById(R.id.dialog_que).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        // Switches to the task form. The publish(son) calls below click no confirmation, so this
        // form sends on the button alone.
        son.findViewById(R.id.cHild_word).performClick();
        assertEquals("请选择日期", publish(son));
        pickDate(son, R.id.cHild_dates, TODAY);
        assertEquals("请输入约定内容", publish(son));
        ((EditText) son.findViewById(R.id.cHild_edit_it)).setText("整理书桌");
        assertEquals("请输入奖励时长", publish(son));
        pickReward(son, R.id.cHild_edit_xuan, 1);
        // Until the times are picked, the form sends equal start and end times.
        assertEquals("开始时间和结束时间不能相同", publish(son)); // the stub's refusal, the screen stays
        assertFalse(son.isFinishing());
        // Confirming the time popup untouched sets the defaults, 00:00 to 00:01, as the final row
        // check shows. Those differ, so the stub accepts them.
        son.findViewById(R.id.cHild_times_02).performClick();
        popup().findViewById(R.id.mShow_que).performClick();
        assertEquals("发布成功", publish(son));
        assertTrue(son.isFinishing());
        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();
        tab(centre, "待执行");
        await(() -> rows(centre, R.id.recyclerview_waiting).size() == 1);
        List<String> row = texts(rows(centre, R.id.recyclerview_waiting).get(0));
        assertTrue(row.toString(), row.containsAll(List.of("任务约定", "整理书桌", TODAY.toString(), "00:00-00:01", "10分钟")));
    }

    /**
     * One seeded task is left waiting and the other is started by the child, so each list holds
     * one row. No tab is clicked before checking the in-progress list, because the centre opens on
     * it.
     */
    @Test
    public void taskCentreListsTabsEndsAnInProgressTaskAndDeletesAWaitingOne() {
        MainActivity home = TestSupport.home("13800000074", CHILD, false);
        String user = Sputils.getInstance().getuserid();
        publish(user, "2", "背十个单词", "18:00-19:00");
        child("task_start", publish(user, "2", "整理书桌", "18:00-19:00"), "");
        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();

        await(() -> rows(centre, R.id.recyclerview_going).size() == 1);
        View going = rows(centre, R.id.recyclerview_going).get(0);
        assertTrue(texts(going).containsAll(List.of("任务约定", "整理书桌", "结束任务")));
        assertFalse(texts(going).contains("去审核"));
        going.findViewById(R.id.mGoing_over).performClick();
        assertTrue(texts(popup()).contains("你确定要结束任务吗？"));
        popup().findViewById(R.id.dialog_que).performClick();
        // Once its only row is ended, the in-progress list hides and its placeholder shows; rows()
        // then returns none.
        await(() -> centre.findViewById(R.id.mGoing_que).getVisibility() == View.VISIBLE);
        assertEquals("已结束任务", ShadowToast.getTextOfLatestToast());

        tab(centre, "已结束");
        await(() -> rows(centre, R.id.recyclerview_finish).size() == 1);
        assertTrue(texts(rows(centre, R.id.recyclerview_finish).get(0)).containsAll(List.of("整理书桌", "家长已结束")));

        tab(centre, "待执行");
        await(() -> rows(centre, R.id.recyclerview_waiting).size() == 1);
        View waiting = rows(centre, R.id.recyclerview_waiting).get(0);
        assertTrue(texts(waiting).containsAll(List.of("背十个单词", "删除")));
        waiting.findViewById(R.id.mWait_over).performClick();
        assertTrue(texts(popup()).contains("你确定要删除任务吗？"));
        // Deleting confirms with dialog_que_delete, not the dialog_que button used for ending.
        popup().findViewById(R.id.dialog_que_delete).performClick();
        await(() -> centre.findViewById(R.id.mWaiting_que).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(centre.findViewById(R.id.mWaiting_que)).contains("暂无待执行的约定"));
    }

    /**
     * One submitted task carries two image URLs built on the youth.base.url system property, and
     * the other carries text only. Both stay in the in-progress list until audited.
     */
    @Test
    public void awaitingTaskIsAuditedWithItsResultAndImagesThenPassedOrRejected() {
        MainActivity home = TestSupport.home("13800000075", CHILD, false);
        String user = Sputils.getInstance().getuserid();
        String img = System.getProperty("youth.base.url") + "img/";
        child("task_submit", publish(user, "2", "整理书桌", "18:00-19:00"), ",\"resultInfo\":\"书桌整理好了\",\"resultUrls\":[\""
                + img + "desk-1.png\",\"" + img + "desk-2.png\"]");
        child("task_submit", publish(user, "2", "背十个单词", "18:00-19:00"), ",\"resultInfo\":\"背完了\"");
        home.findViewById(R.id.mStart_shen).performClick();
        ActivityController<WordActivity> controller = open(home, WordActivity.class);
        WordActivity centre = controller.get();
        await(() -> rows(centre, R.id.recyclerview_going).size() == 2);
        View desk = row(centre, R.id.recyclerview_going, "整理书桌");
        desk.findViewById(R.id.mGoing_over).performClick();
        // Ending a submitted task is refused until it has been audited, and no confirmation popup
        // opens.
        assertEquals("请先审核任务", ShadowToast.getTextOfLatestToast());

        desk.findViewById(R.id.mGoing_shen).performClick();
        AuditActivity audit = open(centre, AuditActivity.class).get();
        assertEquals(View.VISIBLE, audit.findViewById(R.id.mAu_caozuo).getVisibility());
        await(() -> text(audit, R.id.mAu_content).equals("书桌整理好了"));
        assertEquals("小明", text(audit, R.id.mAu_name));
        assertEquals(TODAY.toString(), text(audit, R.id.mAu_date));
        RecyclerView images = audit.findViewById(R.id.mAu_recy);
        // The image list only creates its holders once measured and laid out; the adapter count of
        // 2 matches the two seeded URLs.
        layout(images);
        assertEquals(2, images.getAdapter().getItemCount());
        // Clicking the second image opens the pager at that image, so the index reads 2 of 2.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mRecy_image).performClick();
        ImagePagerActivity pager = TestSupport.next(audit, ImagePagerActivity.class);
        assertEquals("2/2", text(pager, R.id.mPager_index));
        audit.findViewById(R.id.mAu_yes).performClick();
        await(audit::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());

        row(centre, R.id.recyclerview_going, "背十个单词").findViewById(R.id.mGoing_shen).performClick();
        AuditActivity reject = open(centre, AuditActivity.class).get();
        await(() -> text(reject, R.id.mAu_content).equals("背完了"));
        reject.findViewById(R.id.mAu_no).performClick();
        await(reject::isFinishing);
        assertEquals("审核不通过", ShadowToast.getTextOfLatestToast());

        // Cycling the centre's lifecycle makes it reload; afterwards neither audited task is left
        // in progress, so the placeholder shows.
        controller.pause().stop().restart().start().resume(); // back in the task centre
        await(() -> centre.findViewById(R.id.mGoing_que).getVisibility() == View.VISIBLE);
        tab(centre, "已结束");
        await(() -> rows(centre, R.id.recyclerview_finish).size() == 2);
        assertTrue(texts(row(centre, R.id.recyclerview_finish, "背十个单词")).contains("审核不通过"));
        View passed = row(centre, R.id.recyclerview_finish, "整理书桌");
        assertTrue(texts(passed).contains("审核通过"));
        passed.findViewById(R.id.mFinish_xiang).performClick();
        AuditActivity detail = open(centre, AuditActivity.class).get();
        // A finished row opens the audit screen in read-only mode: the extra is "2" and the pass
        // and reject buttons are hidden.
        assertEquals("2", detail.getIntent().getStringExtra("code"));
        assertEquals(View.GONE, detail.findViewById(R.id.mAu_caozuo).getVisibility());
        await(() -> text(detail, R.id.mAu_content).equals("书桌整理好了"));
    }

    /**
     * Type "1" agreements are time agreements with an empty description, and type "2" is a task.
     * The seeds give one row for each state: ended, in progress, waiting, and submitted.
     */
    @Test
    public void allTabListsEveryTaskAndDeletesAndEndsFromThere() {
        MainActivity home = TestSupport.home("13800000076", CHILD, false);
        String user = Sputils.getInstance().getuserid();
        String ended = publish(user, "1", "", "07:00-08:00");
        child("task_start", ended, "");
        // Ends the first task directly through the stub, without the UI, so it is already finished
        // when the centre opens.
        TestSupport.post("word_over", "{\"taskId\":\"" + ended + "\"}");
        child("task_start", publish(user, "1", "", "09:00-10:00"), "");
        publish(user, "1", "", "20:00-21:00");
        String desk = publish(user, "2", "整理书桌", "18:00-19:00");
        child("task_submit", desk, ",\"resultInfo\":\"好了\"");
        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();
        tab(centre, "全部");
        await(() -> rows(centre, R.id.recyclerview_all).size() == 4);
        assertTrue(texts(row(centre, R.id.recyclerview_all, "20:00-21:00")).containsAll(List.of("时间约定", "待执行", "删除")));
        assertTrue(texts(row(centre, R.id.recyclerview_all, "09:00-10:00")).containsAll(List.of("进行中", "结束任务")));
        assertTrue(texts(row(centre, R.id.recyclerview_all, "07:00-08:00")).contains("已结束"));

        row(centre, R.id.recyclerview_all, "20:00-21:00").findViewById(R.id.mAll_over).performClick();
        assertTrue(texts(popup()).contains("你确定要删除任务吗？"));
        popup().findViewById(R.id.dialog_que_delete).performClick();
        await(() -> rows(centre, R.id.recyclerview_all).size() == 3);
        assertEquals("已删除任务", ShadowToast.getTextOfLatestToast());

        row(centre, R.id.recyclerview_all, "09:00-10:00").findViewById(R.id.mAll_over).performClick();
        assertTrue(texts(popup()).contains("你确定要结束任务吗？"));
        // In the all tab, ending also confirms with dialog_que_delete; the popup text is what
        // tells ending from deleting.
        popup().findViewById(R.id.dialog_que_delete).performClick();
        await(() -> texts(row(centre, R.id.recyclerview_all, "09:00-10:00")).contains("已结束"));
        assertEquals("已结束任务", ShadowToast.getTextOfLatestToast());
        tab(centre, "已结束");
        // The finished list now holds the task ended by the stub and the one ended here.
        await(() -> rows(centre, R.id.recyclerview_finish).size() == 2);

        tab(centre, "全部");
        row(centre, R.id.recyclerview_all, "整理书桌").findViewById(R.id.mAll_shenhe).performClick();
        AuditActivity audit = open(centre, AuditActivity.class).get();
        assertEquals(desk, audit.getIntent().getStringExtra("task_id"));
        await(() -> text(audit, R.id.mAu_content).equals("好了"));
        audit.findViewById(R.id.mAu_yes).performClick();
        await(audit::isFinishing);
        // Re-reads the list without a type filter. The audited task is expected first, with status
        // 1 after passing.
        JsonObject task = TestSupport.post("word_list", "{\"userId\":\"" + user + "\",\"childId\":\"" + CHILD + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(desk, task.get("id").getAsString());
        assertEquals(1, task.get("status").getAsInt());
    }

    /**
     * Covers task agreements in the all tab: a waiting one must offer delete, and an in-progress
     * one must offer ending but not auditing.
     */
    @Test
    public void allTabDeletesAndEndsTaskAgreementsAndShowsTheStatusInReusedRows() {
        MainActivity home = TestSupport.home("13800000078", CHILD, false);
        String user = Sputils.getInstance().getuserid();
        String ended = publish(user, "1", "", "07:00-08:00");
        child("task_start", ended, "");
        TestSupport.post("word_over", "{\"taskId\":\"" + ended + "\"}");
        publish(user, "2", "背十个单词", "18:00-19:00");
        child("task_start", publish(user, "2", "整理书桌", "18:00-19:00"), "");
        child("task_start", publish(user, "2", "读一本书", "19:00-20:00"), "");
        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();
        tab(centre, "全部");
        await(() -> rows(centre, R.id.recyclerview_all).size() == 4);
        List<String> waiting = texts(row(centre, R.id.recyclerview_all, "背十个单词"));
        assertTrue(waiting.toString(), waiting.containsAll(List.of("任务约定", "待执行", "删除")));
        assertFalse(waiting.contains("去审核"));
        List<String> going = texts(row(centre, R.id.recyclerview_all, "整理书桌"));
        assertTrue(going.toString(), going.containsAll(List.of("任务约定", "进行中", "结束任务")));
        assertFalse(going.contains("去审核"));

        row(centre, R.id.recyclerview_all, "背十个单词").findViewById(R.id.mAll_over).performClick();
        assertTrue(texts(popup()).contains("你确定要删除任务吗？"));
        popup().findViewById(R.id.dialog_que_delete).performClick();
        await(() -> rows(centre, R.id.recyclerview_all).size() == 3);
        assertEquals("已删除任务", ShadowToast.getTextOfLatestToast());
        row(centre, R.id.recyclerview_all, "整理书桌").findViewById(R.id.mAll_over).performClick();
        assertTrue(texts(popup()).contains("你确定要结束任务吗？"));
        popup().findViewById(R.id.dialog_que_delete).performClick();
        await(() -> texts(row(centre, R.id.recyclerview_all, "整理书桌")).contains("已结束"));
        assertEquals("已结束任务", ShadowToast.getTextOfLatestToast());

        // An ended row is bound to the task in progress, as when the list scrolls and reuses it.
        RecyclerView list = centre.findViewById(R.id.recyclerview_all);
        int reading = list.getChildAdapterPosition(row(centre, R.id.recyclerview_all, "读一本书"));
        RecyallAdapter.Holder reused = (RecyallAdapter.Holder) list.getChildViewHolder(row(centre, R.id.recyclerview_all, "07:00-08:00"));
        ((RecyallAdapter) list.getAdapter()).bindViewHolder(reused, reading);
        assertTrue(texts(reused.itemView).containsAll(List.of("读一本书", "进行中", "结束任务")));
    }

    /**
     * Fragments are gathered before and after opening the all tab, since that tab's fragment may
     * only exist once shown. The set drops duplicates, so 4 means four distinct tab fragments.
     */
    @Test
    public void taskCentreTabsStopListeningOnceTheCentreIsClosed() {
        MainActivity home = TestSupport.home("13800000079", CHILD, false);
        home.findViewById(R.id.mStart_shen).performClick();
        ActivityController<WordActivity> controller = open(home, WordActivity.class);
        WordActivity centre = controller.get();
        Set<Fragment> tabs = new LinkedHashSet<>(centre.getSupportFragmentManager().getFragments());
        tab(centre, "全部");
        tabs.addAll(centre.getSupportFragmentManager().getFragments());
        assertEquals(4, tabs.size());
        controller.pause().stop().destroy();
        for (Fragment f : tabs) {
            // After destroy, none of the tab fragments may still be subscribed to the default
            // EventBus, or events would reach fragments of a closed screen.
            assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
        }
    }

    /**
     * Seeds one task submitted for audit and one only started, then builds a fresh home so its
     * first load sees both. The badge depends on the submitted task alone, since it goes once that
     * task is audited while the other stays in progress.
     */
    @Test
    public void homeBadgeShowsWhileATaskAwaitsAuditAndGoesOnceAudited() {
        TestSupport.home("13800000077", CHILD, false);
        String user = Sputils.getInstance().getuserid();
        child("task_submit", publish(user, "2", "整理书桌", "18:00-19:00"), ",\"resultInfo\":\"好了\"");
        child("task_start", publish(user, "2", "背十个单词", "18:00-19:00"), "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        await(() -> home.findViewById(R.id.mStart_hongse).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.mStart_shen).performClick();
        WordActivity centre = open(home, WordActivity.class).get();
        await(() -> rows(centre, R.id.recyclerview_going).size() == 2);
        row(centre, R.id.recyclerview_going, "整理书桌").findViewById(R.id.mGoing_shen).performClick();
        AuditActivity audit = open(centre, AuditActivity.class).get();
        audit.findViewById(R.id.mAu_yes).performClick();
        await(audit::isFinishing);
        controller.pause().stop().restart().start().resume(); // back home, one task still in progress
        await(() -> home.findViewById(R.id.mStart_hongse).getVisibility() == View.GONE);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** An agreement for today the parent published earlier (the stub's own endpoint); returns its id. */
    private static String publish(String user, String type, String desc, String period) {
        // JSON is built by string concatenation, so desc and period must hold no quotes or
        // backslashes. The reward is fixed at 15 for every seeded agreement.
        TestSupport.post("date_y", "{\"parentId\":\"" + user + "\",\"childId\":\"" + CHILD + "\",\"taskType\":\"" + type
                + "\",\"taskDesc\":\"" + desc + "\",\"taskDate\":\"" + TODAY + "\",\"period\":\"" + period + "\",\"rewardTime\":15}");
        // Takes the id of the first entry of the filtered list. This relies on the agreement just
        // published coming back first, which the later tests depend on to start or submit the
        // right task.
        return TestSupport.post("word_list", "{\"userId\":\"" + user + "\",\"childId\":\"" + CHILD + "\",\"type\":0}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** What the child's app sends: starting a task or submitting its result. */
    private static void child(String action, String taskId, String moreJson) {
        // moreJson is spliced in after the task id, so it must be empty or begin with a comma, as
        // in ,"resultInfo":"..." for a submission.
        TestSupport.post("child/" + action, "{\"taskId\":\"" + taskId + "\"" + moreJson + "}");
    }

    /** Clicks the publish button of the task agreement screen and returns the toast it leads to. */
    private static String publish(ChildSonActivity son) {
        // Counting toasts before the click keeps a toast left from an earlier step from being
        // taken as this click's answer.
        int toasts = ShadowToast.shownToastCount();
        son.findViewById(R.id.cHild_Btn).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the activity the given one started, keeping its controller for the lifecycle. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // Reading the next started intent also removes it, so a second call for the same click
        // fails on a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras, such as task_id, to the new screen.
        // setup runs the whole create-to-resume sequence.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Opens the date dialog behind the label and confirms the day. */
    private static void pickDate(Activity screen, int label, LocalDate day) {
        // The dialog the label opens must be the latest dialog, since getLatestDialog is what is
        // read next.
        screen.findViewById(label).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler write the chosen date into the
        // label before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.toString(), text(screen, label));
    }

    /** Opens the reward picker, scrolls it by the given rows (5 minutes each, from 5) and confirms. */
    private static void pickReward(Activity screen, int label, int rows) {
        // Each row scrolled adds 5 minutes to the starting 5, so 0 rows gives 5, 1 gives 10, and 3
        // gives 20, as the tests expect.
        screen.findViewById(label).performClick();
        View view = popup();
        ScrollPickerView picker = view.findViewById(R.id.scroll_picker_view111);
        // The picker needs a size before scrolling, and one row's height comes from its adapter.
        layout(picker);
        picker.scrollBy(0, rows * ((ScrollPickerAdapter<?>) picker.getAdapter()).getItemHeight());
        view.findViewById(R.id.dialog_quedate).performClick();
    }

    /** Drags a PickerView up by the given rows, as a finger would. */
    private static void drag(PickerView picker, int rows) {
        // Layout gives the picker its height; one row is taken as a fifth of it.
        layout(picker);
        float row = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger moves up one row per MOVE event, so 8 rows
        // end at -8 times the row height, and the final UP repeats that position.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int i = 1; i <= rows; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -i * row, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -rows * row, 0));
    }

    /**
     * The tab strip is the first child of mZong_tab, with one TextView per tab. Idling the looper
     * after the click lets the fragment switch finish. A title with no match fails the test.
     */
    private static void tab(WordActivity centre, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.mZong_tab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                strip.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The row views of a shown list (none while the list is hidden behind its placeholder). */
    private static List<View> rows(Activity screen, int list) {
        // A missing, hidden or adapter-less list yields an empty list, so awaiting a row count
        // also waits for the list to be shown.
        RecyclerView r = screen.findViewById(list);
        List<View> out = new ArrayList<>();
        if (r == null || r.getVisibility() != View.VISIBLE || r.getAdapter() == null) {
            return out;
        }
        // Holders exist only after layout. The height is capped at 1920 pixels, so every item is
        // assumed to fit, or findViewHolderForAdapterPosition would return null.
        layout(r);
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            out.add(r.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /**
     * Returns the first row whose texts include the given string, so the string must single out
     * one row, such as a period or a description.
     */
    private static View row(Activity screen, int list, String text) {
        for (View v : rows(screen, list)) {
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Robolectric does not lay these views out by itself. Measuring at an exact width of 1080 and
     * a height of at most 1920, then laying out at the measured height, gives them real sizes.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /**
     * Content of the popup TestSupport.popup returns; the tests read it as the one that the last
     * click opened.
     */
    private static View popup() {
        return TestSupport.popup().getContentView();
    }

    /**
     * Works only for views that are TextViews or subclasses of it, such as the labels and buttons
     * checked here.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
