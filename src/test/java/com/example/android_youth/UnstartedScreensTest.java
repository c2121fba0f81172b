/*
 * Drives three screens through Robolectric against the in-process stub backend: the app rule lists
 * reached from the home screen, the alarm screen that a broadcast opens, and the grade picker. The
 * rule tests sign in, bind child 100201 and open the management screen. They then step by hand
 * between it and each rule screen: pause and stop the management screen, build the rule screen,
 * tick rows, submit, then restart and resume the management screen. After that they check the rows
 * it shows. The alarm tests collect every MediaPlayer created, so the tone's state can be checked
 * as each alarm screen is tapped or destroyed.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.child.AddWareActivity;
import com.example.android_youth.activity.child.AddWare_UsingActivity;
import com.example.android_youth.activity.child.AddWare_XianActivity;
import com.example.android_youth.activity.child.AppManageActivity;
import com.example.android_youth.activity.inform.ChildguanActivity;
import com.example.android_youth.activity.inform.ExpenseActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.activity.news.Message2Activity;
import com.example.android_youth.activity.password.GetPasswordActivity;
import com.example.android_youth.model.Sputils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 11: the app rules screen from the home entry, the spending alarm push, the grade picker. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * Every sign-in in this class uses this one number; each test starts with TestSupport.stub(),
     * which resets the backend to its seeded state, so earlier tests leave no account state
     * behind.
     */
    private static final String PHONE = "13800000011";

    // ---- 1. app rules ----------------------------------------------------------------------------

    @Test
    public void homeEntryOpensAppRules_eachRuleScreenChangesItsList() {
        // Binds child 100201, whose seeded data on the stub gives the six-row time list checked
        // below.
        MainActivity main = signIn(TestSupport.stub(), "100201");
        main.findViewById(R.id.mStartGuanli).performClick();
        // started() asserts that the home screen asked for AppManageActivity and hands over that
        // same intent, so the screen is built with whatever extras the home screen put on it.
        ActivityController<AppManageActivity> manage = Robolectric.buildActivity(AppManageActivity.class,
                started(main, AppManageActivity.class)).setup();
        RecyclerView times = manage.get().findViewById(R.id.manage_time_recy);
        // The list is filled by a backend reply on another thread; await idles the main looper
        // until that reply has run and the adapter reports six rows.
        await(() -> times.getAdapter().getItemCount() == 6);
        // containsAll ignores order and other rows, and only checks that usage times come out as
        // hours and minutes paired with their app names.
        assertTrue(rows(times).containsAll(Arrays.asList("王者荣耀", "01小时02分钟", "微信", "00小时35分钟")));
        // The no-use list of this child starts empty, so anything it shows later comes from this
        // test's submits.
        assertEquals(0, ((RecyclerView) manage.get().findViewById(R.id.manage_no_recy)).getAdapter().getItemCount());

        // On each screen: tick two apps, take the first off again, then submit untouched.
        int[][] screens = {{R.id.mManage_no, R.id.list_recy, 0, R.id.mWare_ti, R.id.manage_no_recy, 0, 1},
                {R.id.mManage_xian, R.id.list_xian_recy, R.id.list_check_xian, R.id.mWare_xian_ti, R.id.manage_xian_recy, 2, 3},
                {R.id.mManage_using, R.id.list_using_recy, R.id.list_check_use, R.id.mWare_use_ti, R.id.manage_using_recy, 4, 5}};
        // The classes and the screens array line up, so screens[i] is opened with classes.get(i).
        List<Class<? extends Activity>> classes = List.of(AddWareActivity.class, AddWare_XianActivity.class, AddWare_UsingActivity.class);
        // The assertions expect each rule screen to list the apps in this order, so apps[p] is the
        // app at row p.
        String[] apps = {"微信", "抖音", "王者荣耀", "哔哩哔哩", "作业帮", "QQ音乐"};
        // Columns of screens: 0 the button on the management screen, 1 the rule screen's list, 2
        // the tick view in a row (0 means the row itself is clicked), 3 the submit button, 4 the
        // management list that shows the result, 5 and 6 the rows to tick. Screen i ticks rows 2i
        // and 2i+1; for example, screen 1 ticks 王者荣耀 and 哔哩哔哩.
        for (int i = 0; i < 3; i++) {
            int[] c = screens[i];
            RecyclerView shown = manage.get().findViewById(c[4]);
            // First visit: ticks both rows and submits.
            change(manage, c[0], classes.get(i), c[1], c[2], c[3], c[5], c[6]);
            // The management list must then show exactly the two apps ticked, in row order, with
            // nothing else.
            await(() -> rows(shown).equals(List.of(apps[c[5]], apps[c[6]])));
            // Two more visits: the first clicks row c[5] again to take it off, and the second
            // submits with nothing clicked. After each, the list must still hold apps[c[6]] alone,
            // so an untouched submit keeps what the backend already has.
            for (int[] ticks : new int[][] {{c[5]}, {}}) {
                change(manage, c[0], classes.get(i), c[1], c[2], c[3], ticks);
                await(() -> rows(shown).equals(List.of(apps[c[6]])));
            }
        }
        // After the two later screens have changed their own lists, the no-use list still holds
        // only 抖音, so one screen's submit does not touch another screen's list.
        assertEquals(List.of("抖音"), rows(manage.get().findViewById(R.id.manage_no_recy)));
    }

    @Test
    public void homeEntryWithoutBoundChildSendsToBinding() {
        // A null child skips binding, so the account has no bound child.
        MainActivity main = signIn(TestSupport.stub(), null);
        main.findViewById(R.id.mStartGuanli).performClick();
        // The home entry refuses with this toast instead of opening the management screen.
        assertEquals("请先绑定孩子端", ShadowToast.getTextOfLatestToast());
        // TestSupport.next fails unless the home screen's next started activity is BindActivity.
        TestSupport.next(main, BindActivity.class);
    }

    @Test
    public void ruleListsBoundAgainKeepTheTickAndTakeAnAppOffOnce() {
        MainActivity main = signIn(TestSupport.stub(), "100201");
        // Each post goes straight to the stub as the child's device would, through POST /api/ plus
        // the rule name, and fails unless the reply code is 200.
        for (String rule : new String[] {"no_add_ware", "xiane_add_ware", "using_add_ware"}) {
            TestSupport.post(rule, "{\"childId\":\"100201\",\"ids\":\"1\"}"); // 微信 is on every list
        }
        main.findViewById(R.id.mStartGuanli).performClick();
        ActivityController<AppManageActivity> manage = Robolectric.buildActivity(AppManageActivity.class,
                started(main, AppManageActivity.class)).setup();
        // Same columns as in the first test, plus column 3, the tick image in a row; columns 4 and
        // 5 here are the submit button and the management list.
        int[][] screens = {{R.id.mManage_no, R.id.list_recy, 0, R.id.list_check_tu, R.id.mWare_ti, R.id.manage_no_recy},
                {R.id.mManage_xian, R.id.list_xian_recy, R.id.list_check_xian, R.id.list_check_xian_tu, R.id.mWare_xian_ti, R.id.manage_xian_recy},
                {R.id.mManage_using, R.id.list_using_recy, R.id.list_check_use, R.id.list_check_use_tu, R.id.mWare_use_ti, R.id.manage_using_recy}};
        List<Class<? extends Activity>> classes = List.of(AddWareActivity.class, AddWare_XianActivity.class, AddWare_UsingActivity.class);
        for (int i = 0; i < 3; i++) {
            int[] c = screens[i];
            manage.get().findViewById(c[0]).performClick();
            // Unlike change(), the rule screen is built with setup() in one step, because this
            // test does not compare adapters across a reload.
            Activity ware = Robolectric.buildActivity(classes.get(i), started(manage.get(), classes.get(i))).setup().get();
            // The management screen is paused and stopped as it would be under the new screen; it
            // is restarted at the end of each pass.
            manage.pause().stop();
            RecyclerView list = ware.findViewById(c[1]);
            // The adapter is set only after the backend reply, so rows cannot be read before this.
            await(() -> list.getAdapter() != null);
            // Called for its layout: findViewHolderForAdapterPosition only finds rows that have
            // been laid out, and would give null otherwise.
            rows(list);
            View douyin = list.findViewHolderForAdapterPosition(1).itemView;
            (c[2] == 0 ? douyin : douyin.findViewById(c[2])).performClick(); // 抖音 on
            list.getAdapter().notifyDataSetChanged(); // the rows are bound again, as when they scroll back into view
            // The rebound rows are laid out again, so the holders looked up next are the new ones.
            rows(list);
            ImageView tick = list.findViewHolderForAdapterPosition(1).itemView.findViewById(c[3]);
            // After rebinding, the 抖音 row must still show the drawable the test treats as ticked,
            // so the tick has to live with the item and not with the row view.
            assertEquals(R.mipmap.yuan_dian, shadowOf(tick.getDrawable()).getCreatedFromResId());
            // 微信 is already on the list from the post, so clicking its row takes it off.
            View weixin = list.findViewHolderForAdapterPosition(0).itemView;
            (c[2] == 0 ? weixin : weixin.findViewById(c[2])).performClick(); // 微信 off
            ware.findViewById(c[4]).performClick();
            // The rule screen finishes only after the backend answers the submit.
            await(ware::isFinishing);
            manage.restart().resume();
            RecyclerView shown = manage.get().findViewById(c[5]);
            // The management list must show 抖音 only: 微信 was taken off, and 抖音 was added once even
            // though its row was bound twice.
            await(() -> rows(shown).equals(List.of("抖音")));
        }
    }

    /** Signs in by SMS code through LoginActivity, binds the child through BindActivity if given, opens home. */
    private static MainActivity signIn(StubServer stub, String child) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mLogin_phone)).setText(PHONE);
        login.findViewById(R.id.mLogin_hyzm).performClick();
        await(() -> stub.lastCode(PHONE, "1") != null);
        ((EditText) login.findViewById(R.id.mLogin_yzm)).setText(stub.lastCode(PHONE, "1"));
        login.findViewById(R.id.mLogin_check).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(() -> Sputils.getInstance().getuserid().length() > 0);
        // Consumes and checks the activity the login screen opened next; the method then builds
        // the home screen itself instead of going through that screen.
        started(login, GetPasswordActivity.class);
        if (child == null) {
            // Without a child, the home screen is built directly, with no binding.
            return Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(child);
        bind.findViewById(R.id.mBind_sure).performClick();
        // mBind_sure shows a popup, and the binding request is sent from its confirm button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mKai_sure).performClick();
        // The bind screen finishes only after the backend's reply to the binding.
        await(bind::isFinishing);
        return TestSupport.next(bind, MainActivity.class);
    }

    /** Opens a rule screen from the management screen, ticks the apps at the positions, submits, and comes back. */
    private static void change(ActivityController<AppManageActivity> manage, int button, Class<? extends Activity> screen,
                               int listId, int tickId, int submitId, int... positions) {
        manage.get().findViewById(button).performClick();
        // The controller is built but not yet created, so the lifecycle steps below can be run one
        // at a time.
        ActivityController<? extends Activity> ware = Robolectric.buildActivity(screen, started(manage.get(), screen));
        manage.pause().stop();
        // Only create runs here; that starts a first load of the list.
        RecyclerView list = ware.create().get().findViewById(listId);
        await(() -> list.getAdapter() != null);
        // Keeps the adapter from the create load, so the reload started by onResume can be told
        // apart from it.
        RecyclerView.Adapter<?> first = list.getAdapter();
        ware.start().postCreate(null).resume().visible(); // onResume loads the list again
        // Waits until the list holds a new adapter instance, so the rows checked are those of the
        // onResume reload; this wait times out if that load never sets an adapter.
        await(() -> list.getAdapter() != first);
        // Lays the list out so that view holders exist for the rows clicked below.
        rows(list);
        // An empty positions array clicks nothing, which submits the screen untouched.
        for (int position : positions) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            (tickId == 0 ? row : row.findViewById(tickId)).performClick();
        }
        ware.get().findViewById(submitId).performClick();
        // Submitting finishes the rule screen only after the backend reply, so the management
        // screen resumes with the stored result.
        await(ware.get()::isFinishing);
        // Resuming the management screen starts its reload; callers await the rows they expect
        // instead of reading them at once.
        manage.restart().resume();
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity consumes the intent, so the next call sees the activity started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out and returns the texts of its rows. */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080 by 1920 measure lets the RecyclerView lay out its rows; the loop below
        // expects a holder at every adapter position, so every row must fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // TestSupport.texts skips views that are not visible and TextViews with empty text, so
            // each row contributes only the texts it shows.
            out.addAll(TestSupport.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    // ---- 2. spending alarm -----------------------------------------------------------------------

    @Test
    public void alarmPushShowsAlarm_tapOpensExpenseAndStopsTone() {
        // Called for its side effect: the backend runs and is reset before the alarm screen
        // starts.
        TestSupport.stub();
        List<MediaPlayer> players = tone();
        // Type 1 is the alarm about the child's spending, so the child's name appears in the text
        // checked next.
        ActivityController<Message2Activity> alarm = push("1", "小明");
        assertTrue(TestSupport.texts(alarm.get().getWindow().getDecorView())
                .contains("您的孩子小明今日单笔消费超过所设置的金额，已启动强制锁屏，请家长前往跟孩子进行沟通"));
        // The first player created is the alarm tone; it must be started and looping while the
        // screen is shown.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());

        alarm.get().findViewById(R.id.message_layout).performClick();
        // Tapping the message must open ExpenseActivity and finish the alarm screen.
        TestSupport.next(alarm.get(), ExpenseActivity.class);
        assertTrue(alarm.get().isFinishing());
        // END means the player was released, not only paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void alarmKindsShowTheirTexts_toneStopsWhenScreenIsDestroyed() {
        TestSupport.stub();
        List<MediaPlayer> players = tone();
        // Each row pairs a push type with the exact text expected; types 3 and 4 speak to this
        // device, so their texts do not contain the name.
        String[][] kinds = {{"2", "您的孩子小红有一笔疑似充值消费，已启动强制锁屏，请家长前往跟孩子进行沟通"},
                {"3", "本机今日单笔消费超过所设置的金额，请立即停止乱消费行为"}, {"4", "本机有一笔疑似充值消费，请立即停止充值行为"}};
        for (int i = 0; i < kinds.length; i++) {
            // Each push starts a new alarm screen with its own player, so players.get(i) is the
            // player for this pass.
            ActivityController<Message2Activity> alarm = push(kinds[i][0], "小红");
            assertEquals(kinds[i][1], ((TextView) alarm.get().findViewById(R.id.dialog_setP)).getText().toString());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(i)).getState());
            // Destroying the screen without tapping it must still release the tone.
            alarm.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(i)).getState());
        }
    }

    /** Lets Robolectric's MediaPlayer prepare any source (the raw alarm tone) and collects the players. */
    private static List<MediaPlayer> tone() {
        List<MediaPlayer> players = new ArrayList<>();
        // MediaInfo(3000, 0) gives every data source a duration of 3000 ms and no preparation
        // delay, so the raw tone prepares as soon as the app asks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Players are added in creation order, which the tests use to match players.get(i) with
        // the i-th alarm.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Sends the backend's alarm push and opens the screen the receiver started. */
    private static ActivityController<Message2Activity> push(String type, String name) {
        // The action and package address the app's own receiver; type picks the message and name
        // fills in the child's name.
        Intent push = new Intent("com.example.android_youth.ALARM_PUSH").setPackage("com.example.android_youth")
                .putExtra("type", type).putExtra("name", name);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling the main looper delivers the broadcast so the receiver runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Message2Activity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the screen from outside an activity, so FLAG_ACTIVITY_NEW_TASK must
        // be set on the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(Message2Activity.class, started).setup();
    }

    // ---- 3. grade picker -------------------------------------------------------------------------

    @Test
    public void gradePickerAnswersTheChosenGrade() {
        TestSupport.stub();
        ChildguanActivity picker = Robolectric.buildActivity(ChildguanActivity.class).setup().get();
        WheelPicker wheel = picker.findViewById(R.id.mGender_wap);
        // A height of 770 over the wheel's 7 rows gives rows 110 px high, with the middle row
        // centred at y 385.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(770, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 1080, 770);
        // a tap two rows below the middle row (rows are 110 px high)
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 605, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 540, 605, 0));
        // The picker's selection listener writes the chosen grade into this field.
        assertEquals("小学三年级", ((TextView) picker.findViewById(R.id.mGender_edit_child)).getText().toString());

        picker.findViewById(R.id.mGender_gra).performClick();
        // Confirming answers the caller with result code 123 and puts the grade in the "grade"
        // extra.
        assertEquals(123, shadowOf(picker).getResultCode());
        assertEquals("小学三年级", shadowOf(picker).getResultIntent().getStringExtra("grade"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void gradePickerRefusesWithoutChoice() {
        TestSupport.stub();
        ChildguanActivity picker = Robolectric.buildActivity(ChildguanActivity.class).setup().get();
        // Confirming with no grade chosen must show a toast and keep the picker open.
        picker.findViewById(R.id.mGender_gra).performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
