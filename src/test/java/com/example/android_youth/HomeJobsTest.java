/*
 * Drives the main screen and its home dashboard under Robolectric: tab switching, the bound
 * child's display, binding by typed id or scanned QR code, switching and unbinding children,
 * membership limits and the child's location. Each test signs in a new phone number through
 * TestSupport and builds activities with Robolectric. The StubServer taken in setUp lets a test
 * change a user's membership mid-way. The helpers bind and refusal drive BindActivity's confirm
 * popup either to a new MainActivity or to a toast. clickStarts isolates the intent a click
 * starts, rows, row and name lay out the child list to read it, and vipSeen waits until the app
 * has stored the membership.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.VideoActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.HistoryActivity;
import com.example.android_youth.activity.child.AppManageActivity;
import com.example.android_youth.activity.child.QieHuanActivity;
import com.example.android_youth.activity.inform.ChildSonActivity;
import com.example.android_youth.activity.inform.ExpenseActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.activity.lock.QiangActivity;
import com.example.android_youth.activity.location.GetLocationActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.activity.zxing.zxing.android.CaptureActivity;
import com.example.android_youth.fragment.CenterFragment;
import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.fragment.StartFragment;
import com.example.android_youth.model.Sputils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 5: the main screen, the home dashboard, binding, switching/unbinding children and the child's location. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Used only to change a user's membership with setMember.
     */
    private StubServer stub;

    @Before
    public void setUp() {
        // Taken before every test, so each test can reach the same backend the app talks to.
        stub = TestSupport.stub();
    }

    @Test
    public void mainShowsHomeCentreAndMeTabsAndSwitches() {
        signIn("13800000051");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // shown fails unless exactly one tab fragment is visible, so this also checks the other
        // tabs are hidden.
        assertEquals(StartFragment.class, shown(main).getClass());
        main.findViewById(R.id.mMain_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CenterFragment.class, shown(main).getClass());
        assertTrue(TestSupport.texts(shown(main).getView()).contains("敬请期待"));
        main.findViewById(R.id.mMain_mine).performClick();
        Fragment mine = shown(main);
        assertEquals(MineFragment.class, mine.getClass());
        TextView name = mine.getView().findViewById(R.id.mMine_name);
        // The default name is built from the phone number's last four digits: 13800000051 gives
        // 0051. It arrives asynchronously, so it is polled.
        await(() -> name.getText().toString().equals("用户0051"));
        main.findViewById(R.id.mMain_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartFragment.class, shown(main).getClass());
    }

    @Test
    public void homeShowsBindPanelThenTheBoundChildBannerVideoDotAndTaskBadge() {
        String user = signIn("13800000052");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.mStart_name);
        // With no child bound, the bind panel shows, the name reads as the bind prompt and the
        // child details stay hidden.
        await(() -> main.findViewById(R.id.mStart_yin).getVisibility() == View.VISIBLE);
        assertEquals("绑定设备", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.mStart_zhan).getVisibility());

        main.findViewById(R.id.mStart_yin).performClick();
        // Tapping the panel opens BindActivity; binding there finishes it and opens a new
        // MainActivity.
        MainActivity home = bind(TestSupport.next(main, BindActivity.class), "100201");
        TextView childName = home.findViewById(R.id.mStart_name);
        await(() -> childName.getText().toString().equals("小明(孩子)"));
        assertEquals("HUAWEI P40", ((TextView) home.findViewById(R.id.mStart_she_name)).getText().toString());
        assertEquals("192分钟", TestSupport.text(home, R.id.mStart_date)); // today's usage of the child's apps
        // Glide clears the image when a load starts, so a drawable now is the one the stub served.
        await(() -> ((ImageView) home.findViewById(R.id.mStart_icon)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.mStart_video)).getDrawable() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mStart_hong).getVisibility()); // the bind message is unread
        // The task badge stays hidden while no task awaits the parent's audit.
        assertEquals(View.GONE, home.findViewById(R.id.mStart_hongse).getVisibility());
        ViewGroup banner = home.findViewById(R.id.mStart_banner);
        await(() -> TestSupport.texts(banner).contains("亲子约定，让孩子学会自律"));

        // The banner is given a fixed size so that its first page exists as a child view that can
        // be clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 400);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        AgreementActivity page = TestSupport.next(home, AgreementActivity.class);
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains("亲子约定，让孩子学会自律"));
        String url = shadowOf((WebView) page.findViewById(R.id.mAg_web)).getLastLoadedUrl();
        // The page URL is the base URL system property followed by page/banner-1.html.
        assertEquals(System.getProperty("youth.base.url") + "page/banner-1.html", url);

        home.findViewById(R.id.mStart_bofang).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The play button opens VideoActivity with the media path in the "video" extra.
        assertTrue(video.getStringExtra("video").endsWith("/media/intro.mp4"));

        // The child submits a task: the badge of tasks awaiting the parent's audit shows when home opens again.
        TestSupport.post("date_y", "{\"parentId\":\"" + user + "\",\"childId\":\"100201\",\"taskType\":\"2\",\"taskDesc\":\"整理书桌\","
                + "\"taskDate\":\"" + LocalDate.now() + "\",\"period\":\"18:00-19:00\"}");
        // The task just created is read back as the first entry of the child's list to get its id
        // for submission.
        String taskId = TestSupport.post("word_list", "{\"userId\":\"" + user + "\",\"childId\":\"100201\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        TestSupport.post("child/task_submit", "{\"taskId\":\"" + taskId + "\",\"resultInfo\":\"好了\"}");
        // Only a new MainActivity reloads the dashboard, which is where the badge appears.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> again.findViewById(R.id.mStart_hongse).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstRunGuideStepsThroughOnceAndNeverAgain() {
        signIn("13800000053");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1100 ms of fake time is just past the point where the first-run guide shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Each step popup is closed by its own view, and the titles list pairs with the steps by
        // index.
        int[][] steps = {{R.id.mSuo_dian}, {R.id.mSuo_wai}, {R.id.mShi_dian}, {R.id.mWei_dian}, {R.id.mXiao_dian}};
        String[] titles = {"锁屏遥控：远程锁定孩子手机，让孩子专心学习", "强制锁屏", "使用时长", "孩子定位", "消费报警"};
        for (int i = 0; i < steps.length; i++) {
            PopupWindow step = TestSupport.popup();
            assertTrue(step.isShowing());
            assertTrue(TestSupport.texts(step.getContentView()).contains(titles[i]));
            step.getContentView().findViewById(steps[i][0]).performClick();
            assertFalse(step.isShowing());
        }
        // The last guide popup is kept, so that a later popup would compare unequal.
        PopupWindow last = TestSupport.popup();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The comparison is by reference: the newest popup is still the old one, so the guide did
        // not show on the second run.
        assertTrue(last == TestSupport.popup());
    }

    @Test
    public void bindByTypedIdAndByScannedCode() {
        String user = signIn("13800000054");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // Waits for the bind screen's QR image to load before binding.
        await(() -> ((ImageView) bind.findViewById(R.id.mBind_er)).getDrawable() != null);
        MainActivity home = bind(bind, "203040");
        // The typed id becomes the current child stored in Sputils.
        assertEquals("203040", Sputils.getInstance().getchild());
        await(() -> ((TextView) home.findViewById(R.id.mStart_name)).getText().toString().equals("小红(孩子)"));
        assertEquals("您已成功绑定", ShadowToast.getTextOfLatestToast());

        stub.setMember(user, 1); // a second child is for members
        BindActivity scan = Robolectric.buildActivity(BindActivity.class).setup().get();
        // The camera permission is granted before the scan button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.findViewById(R.id.mBind_saoma).performClick();
        // The scan starts CaptureActivity for a result. The test builds that activity with the
        // same intent, decodes a generated QR code in it and hands the result back to
        // BindActivity.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        assertTrue(capture.decode(qr("305060")));
        shadowOf(scan).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        await(scan::isFinishing);
        TestSupport.next(scan, MainActivity.class);
        assertEquals("305060", Sputils.getInstance().getchild());
        QieHuanActivity list = Robolectric.buildActivity(QieHuanActivity.class).setup().get();
        // The list shows both bound children in binding order.
        await(() -> rows(list).size() == 2);
        assertEquals(List.of("小红", "小刚"), rows(list));
    }

    @Test
    public void bindRefusesEmptyUnknownAndAlreadyBoundIdsWithTheStubsMessage() {
        signIn("13800000055");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // An empty field is refused with a toast before any confirm popup, so the refusal helper
        // cannot be used here.
        bind.findViewById(R.id.mBind_sure).performClick();
        assertEquals("请输入孩子端ID", ShadowToast.getTextOfLatestToast());
        assertEquals("设备ID不存在，请核对后重试", refusal(bind, "999999"));
        bind(bind, "400812");
        // Binding the same id a second time for the same parent is refused.
        assertEquals("您已绑定该设备", refusal(Robolectric.buildActivity(BindActivity.class).setup().get(), "400812"));
        signIn("13800000056");
        // A second parent cannot take an id that the first parent has already bound.
        assertEquals("该设备已被其他家长绑定", refusal(Robolectric.buildActivity(BindActivity.class).setup().get(), "400812"));
        // None of the refusals stored a current child for the second parent.
        assertEquals("", Sputils.getInstance().getchild());
    }

    @Test
    public void switchUnbindAndAddChildrenFromTheHomesChildName() {
        TestSupport.home("13800000057", "100201", true);
        MainActivity home = bind(Robolectric.buildActivity(BindActivity.class).setup().get(), "203040");
        await(() -> ((TextView) home.findViewById(R.id.mStart_name)).getText().toString().equals("小红(孩子)"));
        // Usage is shown per child: 198 minutes here against 192 for the first child.
        assertEquals("198分钟", TestSupport.text(home, R.id.mStart_date));
        home.findViewById(R.id.mStart_name).performClick();
        QieHuanActivity list = TestSupport.next(home, QieHuanActivity.class);
        await(() -> rows(list).size() == 2);
        assertEquals(List.of("小明", "小红"), rows(list));
        assertEquals(0xFF14B38C, name(list, 1).getCurrentTextColor()); // the current child is highlighted

        // Tapping a row makes that child current. A new MainActivity then shows the first child's
        // 192 minutes.
        row(list, 0).performClick();
        assertEquals("100201", Sputils.getInstance().getchild());
        MainActivity switched = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> TestSupport.text(switched, R.id.mStart_date).equals("192分钟"));
        assertEquals(0xFF14B38C, name(list, 0).getCurrentTextColor());
        // Each row's unbind button asks for confirmation in a popup before the request is sent.
        row(list, 1).findViewById(R.id.mAll_item_jie).performClick();
        PopupWindow confirm = TestSupport.popup();
        assertTrue(TestSupport.texts(confirm.getContentView()).contains("确定解除与该孩子设备的绑定吗？"));
        confirm.getContentView().findViewById(R.id.dialog_que).performClick();
        // The list refreshes itself after the unbind reply, so it is polled down to one row.
        await(() -> rows(list).size() == 1);
        assertEquals("您已成功解除绑定", ShadowToast.getTextOfLatestToast());
        QieHuanActivity again = Robolectric.buildActivity(QieHuanActivity.class).setup().get();
        await(() -> rows(again).equals(List.of("小明")));

        list.findViewById(R.id.emergency_add).performClick();
        TestSupport.next(list, BindActivity.class);
        // Adding from the list opens BindActivity and finishes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void addChildNeedsVipAndStopsAtThreeChildren() {
        String user = signIn("13800000058");
        MainActivity home = bind(Robolectric.buildActivity(BindActivity.class).setup().get(), "100201");
        QieHuanActivity list = Robolectric.buildActivity(QieHuanActivity.class).setup().get();
        await(() -> rows(list).size() == 1);
        // With one child and no membership, the add button starts nothing and shows the upgrade
        // popup instead.
        assertNull(clickStarts(list.findViewById(R.id.emergency_add)));
        PopupWindow upgrade = TestSupport.popup();
        assertTrue(upgrade.isShowing());
        assertTrue(TestSupport.texts(upgrade.getContentView()).contains("该功能为会员专享，开通会员后即可绑定多个孩子"));
        upgrade.getContentView().findViewById(R.id.mKai_sure).performClick();
        TestSupport.next(list, VipActivity.class);
        home.findViewById(R.id.mStart_jia).performClick(); // the backend keeps the rule behind the home's "+"
        assertEquals("该功能为会员专享，开通会员后即可绑定多个孩子", refusal(TestSupport.next(home, BindActivity.class), "203040"));

        stub.setMember(user, 3);
        bind(Robolectric.buildActivity(BindActivity.class).setup().get(), "203040");
        // vipSeen makes sure the app has stored the membership before the third child's list is
        // opened.
        vipSeen(bind(Robolectric.buildActivity(BindActivity.class).setup().get(), "305060"));
        QieHuanActivity full = Robolectric.buildActivity(QieHuanActivity.class).setup().get();
        await(() -> rows(full).size() == 3);
        // At three children, the add button starts nothing and refuses with the cap toast.
        assertNull(clickStarts(full.findViewById(R.id.emergency_add)));
        assertEquals("最多可绑定三个孩子", ShadowToast.getTextOfLatestToast());
        // The backend keeps the cap too.
        assertEquals("最多可绑定三个孩子", refusal(Robolectric.buildActivity(BindActivity.class).setup().get(), "400812"));
    }

    @Test
    public void locationShowsTheLatestPositionAndTodaysHistory() {
        MainActivity home = TestSupport.home("13800000059", "100201", false);
        await(() -> ((TextView) home.findViewById(R.id.mStart_name)).getText().toString().equals("小明(孩子)"));
        // Both location permissions are granted here so that the entry opens the screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.mStart_dingwei).performClick();
        GetLocationActivity location = TestSupport.next(home, GetLocationActivity.class);
        assertEquals("小明(孩子)", ((TextView) location.findViewById(R.id.mLoc_name)).getText().toString());
        TextView info = location.findViewById(R.id.mLoc_info);
        await(() -> info.getText().toString().equals("北京市东城区·家"));
        // The coordinates are printed with six decimals each.
        assertEquals("纬度 39.908700  经度 116.397500", ((TextView) location.findViewById(R.id.mLoc_zuobiao)).getText().toString());

        location.findViewById(R.id.mLoc_history).performClick();
        HistoryActivity history = TestSupport.next(location, HistoryActivity.class);
        RecyclerView positions = history.findViewById(R.id.recycleview);
        await(() -> positions.getAdapter() != null);
        // Today's history holds six positions.
        assertEquals(6, positions.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.mLoca_wei).getVisibility());
        // Layout is needed so that a view holder exists for position 1.
        layout(positions);
        assertTrue(TestSupport.texts(positions.findViewHolderForAdapterPosition(1).itemView).contains("北京市东城区·学校"));
    }

    @Test
    public void locationNeedsABoundChildThePermissionAndAfterFirstUseVip() {
        String user = signIn("13800000060");
        MainActivity unbound = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> unbound.findViewById(R.id.mStart_yin).getVisibility() == View.VISIBLE);
        // With no child bound, the entry toasts and opens BindActivity, which the next line picks
        // up.
        unbound.findViewById(R.id.mStart_dingwei).performClick();
        assertEquals("请先绑定孩子端", ShadowToast.getTextOfLatestToast());
        MainActivity home = bind(TestSupport.next(unbound, BindActivity.class), "100201");
        await(() -> ((TextView) home.findViewById(R.id.mStart_name)).getText().toString().equals("小明(孩子)"));

        // Without the permission it is asked for and nothing opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", clickStarts(home.findViewById(R.id.mStart_dingwei)).getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The permission request uses request code 100.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_COARSE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.mStart_dingwei).performClick();
        TestSupport.next(home, GetLocationActivity.class); // the first use is free
        // A second use without membership starts nothing and shows the upgrade popup.
        assertNull(clickStarts(home.findViewById(R.id.mStart_dingwei)));
        PopupWindow upgrade = TestSupport.popup();
        assertTrue(upgrade.isShowing());
        assertTrue(TestSupport.texts(upgrade.getContentView()).contains("该功能为会员专享，开通会员后即可使用"));
        // The cancel button of the upgrade popup only closes it; it opens no VIP screen.
        upgrade.getContentView().findViewById(R.id.mKai_qu).performClick();

        stub.setMember(user, 2);
        // Opening the me tab refreshes the membership, and the home tab must then be shown again
        // before the entry can be clicked.
        vipSeen(home).findViewById(R.id.mMain_start).performClick();
        home.findViewById(R.id.mStart_dingwei).performClick();
        TestSupport.next(home, GetLocationActivity.class);
    }

    @Test
    public void aBoundChildWhoseIdHasNoZeroOpensTheHomeEntries() {
        MainActivity home = TestSupport.home("13800000061", "512347", true);
        await(() -> ((TextView) home.findViewById(R.id.mStart_name)).getText().toString().equals("小杰(孩子)"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Entries and screens pair by index: each click must start exactly the paired screen.
        int[] entries = {R.id.mStart_qiang, R.id.mStartGuanli, R.id.mStart_suoping, R.id.mStart_dingwei, R.id.mStart_xiaofei,
                R.id.start_sou};
        List<Class<?>> screens = List.of(QiangActivity.class, AppManageActivity.class, LockallActivity.class,
                GetLocationActivity.class, ExpenseActivity.class, ChildSonActivity.class);
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens.get(i).getName(), clickStarts(home.findViewById(entries[i])).getComponent().getClassName());
        }
    }

    @Test
    public void homeClosedWithinASecondOfOpeningLeavesNoGuideBehind() {
        signIn("13800000062");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> true); // the home's replies have arrived
        // The test has no assertion. It passes as long as the delayed guide, coming due after the
        // activity is destroyed, raises nothing.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // when the first-run guide would show
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Types the id into BindActivity and confirms; returns the MainActivity it opens. */
    private static MainActivity bind(BindActivity bind, String childId) {
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(childId);
        bind.findViewById(R.id.mBind_sure).performClick();
        PopupWindow confirm = TestSupport.popup();
        assertTrue(TestSupport.texts(confirm.getContentView()).contains("确定绑定该孩子设备吗？"));
        confirm.getContentView().findViewById(R.id.mKai_sure).performClick();
        // The bind reply arrives asynchronously, so the test waits for the screen to finish before
        // it takes the MainActivity that was started.
        await(bind::isFinishing);
        return TestSupport.next(bind, MainActivity.class);
    }

    /** Types the id into BindActivity and confirms; returns the toast shown, the screen staying open. */
    private static String refusal(BindActivity bind, String childId) {
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(childId);
        bind.findViewById(R.id.mBind_sure).performClick();
        // The toast is captured around the confirm click, because the refusal message comes from
        // the backend's reply.
        String toast = TestSupport.toastAfter(
                () -> TestSupport.popup().getContentView().findViewById(R.id.mKai_sure).performClick());
        // A refused bind must leave the screen open for another try.
        assertFalse(bind.isFinishing());
        return toast;
    }

    /** Clicks the view and returns the activity (or permission request) it started, or null. */
    private static Intent clickStarts(View v) {
        // Drains every intent already queued, so the one returned belongs to this click. Null
        // means the click started nothing.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // forget what was started before
        }
        v.performClick();
        return app.getNextStartedActivity();
    }

    /** Opens the me tab, which reads the membership from the backend, and waits until the app stored it. */
    private static MainActivity vipSeen(MainActivity main) {
        main.findViewById(R.id.mMain_mine).performClick();
        // The membership is read asynchronously on the me tab, so Sputils is polled until it
        // stores "1".
        await(() -> Sputils.getInstance().getvip().equals("1"));
        return main;
    }

    private static void layout(RecyclerView r) {
        // Unlike the other test class's grid helper, the height here is exactly 1920.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
    }

    private static View row(QieHuanActivity list, int i) {
        RecyclerView r = list.findViewById(R.id.cHild_recycler);
        // Lays the list out on every call, so rows added since the last call get view holders.
        layout(r);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private static TextView name(QieHuanActivity list, int i) {
        return row(list, i).findViewById(R.id.mAll_item_name);
    }

    /** The names of the listed children. */
    private static List<String> rows(QieHuanActivity list) {
        RecyclerView r = list.findViewById(R.id.cHild_recycler);
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list instead of throwing, which lets await poll the list
        // before its reply arrives.
        for (int i = 0; r.getAdapter() != null && i < r.getAdapter().getItemCount(); i++) {
            out.add(name(list, i).getText().toString());
        }
        return out;
    }

    /** The one tab fragment the user sees. */
    private static Fragment shown(MainActivity main) {
        // Idles first so that pending fragment transactions are applied before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment out = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails here, so exactly one tab must be showing.
                assertNull(out);
                out = f;
            }
        }
        assertNotNull(out);
        return out;
    }

    private static Bitmap qr(String text) {
        try {
            // Encodes the text as a 200×200 QR matrix. Each set module becomes an opaque black
            // pixel and each unset one opaque white.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            return b;
        } catch (com.google.zxing.WriterException e) {
            // An encoding failure is turned into an assertion error, so the test fails instead of
            // scanning a blank image.
            throw new AssertionError(e);
        }
    }
}
