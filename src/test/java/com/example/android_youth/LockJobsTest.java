/*
 * Drives the scheduled lock screen and the force lock screen through their widgets against the
 * stub backend, then checks what they show and what the stub holds afterwards. Each test signs in
 * through TestSupport.home with its own phone number and opens a screen from home with open. It
 * then acts on that screen and checks either a fresh copy built by reloaded or the stub's own
 * lock_s reply. The helpers open, reloaded and saved share one wait: each counts log entries under
 * the tag huoqu before acting and blocks until a new one appears, so checks run only after the
 * screen has taken in a reply. Times are set only through choose, which drags the four picker
 * wheels with touch events so the screen's own listeners receive the values.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.toastAfter;
import static com.example.android_youth.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.QieHuanActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.activity.lock.QiangActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.utils.PickerView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the scheduled lock and the force lock, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    @Test
    public void scheduledLockSetsPeriodsAndSwitchesThemOnAndOff() {
        // The final argument differs between the member tests, which expect 设置成功, and the tests
        // that expect the upgrade popup, so it is read here as the membership switch.
        MainActivity home = TestSupport.home("13800000061", "100201", true);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        await(() -> text(lock, R.id.mLock_name).equals("小明(孩子)"));
        // A period that has never been saved shows 00:00, and the later checks read the fields
        // against that baseline.
        assertEquals("00:00", text(lock, R.id.mLock_one1));

        lock.findViewById(R.id.mLock_one1).performClick();
        // Wheel rows are positions, not values: the end wheels are refilled from the start, so row
        // 1 is the hour after 21 and row 14 is the minute listed fourteenth after 30.
        choose(21, 30, 1, 14); // 21:30, then 22 and 45 from the end wheels that follow the start
        assertEquals("21:30-22:45", text(lock, R.id.mLock_one1) + "-" + text(lock, R.id.mLock_one2));
        // saved waits for the reload after the toast, so the next pick starts on a screen that
        // again reflects the stub.
        assertEquals("设置成功", saved(() -> lock.findViewById(R.id.mLock_one).performClick()));
        lock.findViewById(R.id.mLock_one3).performClick();
        choose(6, 15, 1, 4); // 06:15-07:20
        assertEquals("设置成功", saved(() -> lock.findViewById(R.id.mLock_two).performClick()));
        lock.findViewById(R.id.mLock_one5).performClick();
        choose(8, 0, 2, 9);
        // The runnable does nothing, so the only toast caught is the one raised by confirming the
        // period 3 popup, with no switch pressed.
        assertEquals("设置成功", toastAfter(() -> {})); // period 3 is saved at once
        assertEquals("设置成功", saved(() -> lock.findViewById(R.id.mLock_three).performClick()));

        // Rows 2 and 9 after a start of 08:00 became 10:10, and the reloaded screen shows that end
        // in mLock_one6.
        LockallActivity again = reloaded(LockallActivity.class);
        assertEquals("10:10", text(again, R.id.mLock_one6));
        assertEquals("21:30-22:45 06:15-07:20 08:00", text(again, R.id.mLock_one1) + "-" + text(again, R.id.mLock_one2)
                + " " + text(again, R.id.mLock_one3) + "-" + text(again, R.id.mLock_one4) + " " + text(again, R.id.mLock_one5));
        // A period that is switched on disables its time field, so a disabled field stands for the
        // stored on state.
        assertFalse(again.findViewById(R.id.mLock_one1).isEnabled()); // on: its times are locked
        assertFalse(again.findViewById(R.id.mLock_one3).isEnabled());
        assertFalse(again.findViewById(R.id.mLock_one5).isEnabled());
        // Pressing period 1's switch again turns it off, and a second reload shows its field
        // enabled.
        assertEquals("设置成功", saved(() -> again.findViewById(R.id.mLock_one).performClick()));
        assertTrue(reloaded(LockallActivity.class).findViewById(R.id.mLock_one1).isEnabled());
    }

    @Test
    public void scheduledLockRefusesUnsetPeriodsAndNonMembers() {
        MainActivity home = TestSupport.home("13800000062", "100201", false);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        await(() -> text(lock, R.id.mLock_name).equals("小明(孩子)"));
        // No start has been chosen, so the switch is refused with a toast before any request is
        // made.
        assertEquals("请设置开始时间", toastAfter(() -> lock.findViewById(R.id.mLock_one).performClick()));

        lock.findViewById(R.id.mLock_one1).performClick();
        choose(20, 0, 1, 0);
        lock.findViewById(R.id.mLock_one).performClick();
        // This account is not a member, so pressing the switch opens the upgrade popup instead of
        // saving.
        View upgrade = TestSupport.popup().getContentView();
        upgrade.findViewById(R.id.mKai_sure).performClick();
        TestSupport.next(lock, VipActivity.class);
        LockallActivity again = reloaded(LockallActivity.class);
        // The end still reads 00:00 after a reload, which proves the refused switch sent nothing
        // to the stub.
        assertEquals("00:00", text(again, R.id.mLock_one2)); // nothing was saved
        assertTrue(again.findViewById(R.id.mLock_one1).isEnabled());
    }

    @Test
    public void aPeriodStartingAtMinute59OpensAgain() {
        MainActivity home = TestSupport.home("13800000066", "100201", true);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        lock.findViewById(R.id.mLock_one1).performClick();
        // Rows 0 and 0 take the first entries of the end wheels, and those are rebuilt from a
        // start of 21:59.
        choose(21, 59, 0, 0); // after a start of 59 the end hours move on one and the end minute is "00"
        assertEquals("21:59-22:00", text(lock, R.id.mLock_one1) + "-" + text(lock, R.id.mLock_one2));
        lock.findViewById(R.id.mLock_one1).performClick(); // the end wheel offers "00" after a start of 59
        // The popup is confirmed with no drag, so the end wheel must already hold the 00 it
        // offered.
        TestSupport.popup().getContentView().findViewById(R.id.mShow_que).performClick();
        assertEquals("21:59-22:00", text(lock, R.id.mLock_one1) + "-" + text(lock, R.id.mLock_one2));
        lock.findViewById(R.id.mLock_one3).performClick();
        // This is the day-wrap case: after 23:59 the first end hour is 00, not 24.
        choose(23, 59, 0, 0); // the hour after 23 is 00
        assertEquals("23:59-00:00", text(lock, R.id.mLock_one3) + "-" + text(lock, R.id.mLock_one4));
    }

    @Test
    public void periodTwoSwitchesOnWhilePeriodOneIsUnset() {
        MainActivity home = TestSupport.home("13800000067", "100201", true);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        assertEquals("00:00", text(lock, R.id.mLock_one2));
        lock.findViewById(R.id.mLock_one3).performClick();
        choose(6, 15, 1, 4); // 06:15-07:20
        assertEquals("设置成功", saved(() -> lock.findViewById(R.id.mLock_two).performClick()));
        // Period 1 was left at 00:00, yet period 2 is stored as on, because its own time field is
        // disabled after the reload.
        assertFalse(reloaded(LockallActivity.class).findViewById(R.id.mLock_one3).isEnabled()); // on
    }

    @Test
    public void periodThreeIsSavedForTheChosenDate() {
        MainActivity home = TestSupport.home("13800000068", "100201", true);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        LocalDate day = LocalDate.now().plusDays(3);
        lock.findViewById(R.id.mLock_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button so the date field is updated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.toString(), text(lock, R.id.mLock_date));
        lock.findViewById(R.id.mLock_one5).performClick();
        choose(8, 0, 2, 9);
        assertEquals("设置成功", toastAfter(() -> {})); // period 3 is saved at once
        // The stub is queried directly, so the check does not depend on what the screen chooses to
        // show.
        JsonObject period3 = TestSupport.post("lock_s", "{\"childId\":\"100201\"}").getAsJsonObject("data").getAsJsonObject("period3");
        assertEquals(day.toString(), period3.get("date").getAsString());
        assertEquals("08:00-10:10", period3.get("begin").getAsString() + "-" + period3.get("end").getAsString());
    }

    @Test
    public void forceLockLocksAndUnlocksTheChild() {
        MainActivity home = TestSupport.home("13800000063", "100201", true);
        QiangActivity qiang = open(home, R.id.mStart_qiang, QiangActivity.class);
        await(() -> text(qiang, R.id.mQiang_name).equals("小明(孩子)"));
        // The first screen starts unlocked, so the first round goes from status 0 to 2.
        assertEquals("未锁定", text(qiang, R.id.mQiang_w));
        // Ten rounds on the one screen: after each reply it shows the state the change left in the stub.
        for (int round = 0; round < 10; round++) {
            qiang.findViewById(R.id.mQiang_anniu).performClick();
            View confirm = TestSupport.popup().getContentView();
            assertEquals("已锁定当前孩子端", saved(() -> confirm.findViewById(R.id.dialog_que).performClick()));
            shows(qiang, 2);
            assertEquals("已关闭强制锁屏", saved(() -> qiang.findViewById(R.id.mQiang_anniu_close).performClick()));
            shows(qiang, 0);
        }

        // A last lock is left in place so a newly opened screen has to read it from the stub
        // rather than from local state.
        qiang.findViewById(R.id.mQiang_anniu).performClick();
        saved(() -> TestSupport.popup().getContentView().findViewById(R.id.dialog_que).performClick());
        QiangActivity locked = open(home, R.id.mStart_qiang, QiangActivity.class);
        assertEquals("已锁定", text(locked, R.id.mQiang_w));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.mQiang_anniu_close).getVisibility());
    }

    /** The stub's lock status (2 locked, 0 not), and the force lock screen's text and buttons showing it. */
    private static void shows(QiangActivity qiang, int status) {
        // Status is read from the stub first, so a mismatch on the screen cannot be blamed on the
        // backend.
        assertEquals(status, TestSupport.post("lock_s", "{\"childId\":\"100201\"}").getAsJsonObject("data").get("lockStatus").getAsInt());
        assertEquals(status == 2 ? "已锁定" : "未锁定", text(qiang, R.id.mQiang_w));
        // The close button shows only when the status is 2 and the lock button only when it is 0,
        // so exactly one of them is visible in each state.
        assertEquals(status == 2, qiang.findViewById(R.id.mQiang_anniu_close).getVisibility() == View.VISIBLE);
        assertEquals(status == 0, qiang.findViewById(R.id.mQiang_anniu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void forceLockAndScheduleWorkForAChildWhoseIdHasNoZero() {
        // This child id differs from the 100201 used by every other test, so both screens are
        // checked with another id.
        MainActivity home = TestSupport.home("13800000069", "512347", true);
        QiangActivity qiang = open(home, R.id.mStart_qiang, QiangActivity.class);
        qiang.findViewById(R.id.mQiang_anniu).performClick();
        View confirm = TestSupport.popup().getContentView();
        assertEquals("已锁定当前孩子端", saved(() -> confirm.findViewById(R.id.dialog_que).performClick()));
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        lock.findViewById(R.id.mLock_one1).performClick();
        choose(21, 30, 1, 14);
        assertEquals("设置成功", saved(() -> lock.findViewById(R.id.mLock_one).performClick()));
    }

    @Test
    public void forceLockIsClosedToNonMembers() {
        // As a non-member the lock button leads to the upgrade popup, and mKai_sure opens
        // VipActivity.
        MainActivity home = TestSupport.home("13800000064", "100201", false);
        QiangActivity qiang = open(home, R.id.mStart_qiang, QiangActivity.class);
        qiang.findViewById(R.id.mQiang_anniu).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.mKai_sure).performClick();
        TestSupport.next(qiang, VipActivity.class);
        QiangActivity again = reloaded(QiangActivity.class);
        // A fresh copy still reads unlocked with the close button gone, so the refusal changed
        // nothing in the stub.
        assertEquals("未锁定", text(again, R.id.mQiang_w));
        assertEquals(View.GONE, again.findViewById(R.id.mQiang_anniu_close).getVisibility());
    }

    @Test
    public void helpGuideAndChildSwitchOpen() {
        MainActivity home = TestSupport.home("13800000065", "100201", false);
        LockallActivity lock = open(home, R.id.mStart_suoping, LockallActivity.class);
        lock.findViewById(R.id.Lock_Why).performClick();
        // The help link passes its title as the code extra of AgreementActivity.
        assertEquals("锁屏遥控是什么？", TestSupport.next(lock, AgreementActivity.class).getIntent().getStringExtra("code"));
        lock.findViewById(R.id.mLock_qiehuan).performClick();
        TestSupport.next(lock, QieHuanActivity.class);
        QiangActivity qiang = open(home, R.id.mStart_qiang, QiangActivity.class);
        qiang.findViewById(R.id.mQiang_qiehuan).performClick();
        TestSupport.next(qiang, QieHuanActivity.class);

        // Advances the main looper clock so any delayed work, such as showing the guide, runs
        // before the guide is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] steps = {R.id.mName_dian, R.id.mShang_dian, R.id.mJia_dian, R.id.mDang_dian};
        // Each of the four steps has to find the guide still showing before its button is clicked.
        for (int step : steps) {
            PopupWindow guide = TestSupport.popup();
            assertTrue(guide.isShowing());
            guide.getContentView().findViewById(step).performClick();
        }
        PopupWindow last = TestSupport.popup();
        // After the fourth step the guide is closed.
        assertFalse(last.isShowing());
        Robolectric.buildActivity(LockallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A new LockallActivity and two more seconds produce no new popup, because the latest
        // popup is still the same object.
        assertTrue(last == TestSupport.popup()); // the guide runs once
    }

    /** Opens a lock screen from home once its lock_s reply has been shown. */
    private static <T extends Activity> T open(MainActivity home, int entry, Class<T> screen) {
        // A count, not a presence check, so entries logged by earlier screens cannot end the wait
        // early.
        int before = ShadowLog.getLogsForTag("huoqu").size();
        home.findViewById(entry).performClick();
        // The screen is built from the intent home started, so it receives the same extras the app
        // passed.
        T activity = TestSupport.next(home, screen);
        await(() -> ShadowLog.getLogsForTag("huoqu").size() > before);
        return activity;
    }

    /** A new copy of the screen, once its lock_s reply has been shown. */
    private static <T extends Activity> T reloaded(Class<T> screen) {
        int before = ShadowLog.getLogsForTag("huoqu").size();
        // setup runs the whole create-to-resume lifecycle, so the screen makes its own lock_s
        // request, which the wait then sees.
        T activity = Robolectric.buildActivity(screen).setup().get();
        await(() -> ShadowLog.getLogsForTag("huoqu").size() > before);
        return activity;
    }

    /** Picks start hour, start minute, end hour and end minute by their rows in the open time popup, then confirms. */
    private static void choose(int startHour, int startMinute, int endHour, int endMinute) {
        View popup = TestSupport.popup().getContentView();
        // The first two wheels hold the start hour and minute, and the last two the end hour and
        // minute.
        int[] wheels = {R.id.scroll_picker_view, R.id.scroll_picker_view1, R.id.scroll_picker_view2,
                R.id.scroll_picker_view3};
        int[] rows = {startHour, startMinute, endHour, endMinute};
        // The order matters: the end wheels are refilled after the start changes, so they are
        // dragged last.
        for (int i = 0; i < 4; i++) {
            drag(popup.findViewById(wheels[i]), rows[i]);
        }
        popup.findViewById(R.id.mShow_que).performClick();
    }

    /** Drags a wheel by whole rows as a finger would, so the screen hears the choice from the wheel itself. */
    private static void drag(PickerView wheel, int row) {
        // The wheel is taken to show five rows, so a 600 px height gives 120 px for each row.
        float height = 5 * 120f;
        // Layout gives the wheel its size, which it needs before it can turn a drag distance into
        // rows.
        wheel.layout(0, 0, 240, (int) height);
        float from = height / 2;
        // Dragging up by row steps forward; from row 0 to row 21 the finger moves from 300 to 300
        // - 21*120 = -2220.
        float to = from - (row - wheel.getmCurrentSelected()) * height / 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, to, 0));
        // Fails if the wheel settled on another row, for example because its visible row count
        // changed.
        assertEquals(row, wheel.getmCurrentSelected());
    }

    /** Runs a switch and returns its toast once the screen has reloaded what the stub holds. */
    private static String saved(Runnable toggle) {
        int before = ShadowLog.getLogsForTag("huoqu").size();
        // toastAfter runs the switch and captures the toast it raises.
        String toast = toastAfter(toggle);
        await(() -> ShadowLog.getLogsForTag("huoqu").size() > before);
        return toast;
    }
}
