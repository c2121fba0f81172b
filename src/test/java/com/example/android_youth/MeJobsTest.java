/*
 * Checks the me tab and the screens it opens against the stub backend: profile, member card,
 * profile editing with avatar upload, coins and rewards, membership packages and the customer
 * service chat. Each test first calls meTab, which fills the fields home and me, so text and every
 * check that reads the tab depend on that call. Tests then change data in the stub, either through
 * TestSupport.post or the StubServer that meTab returns, and refresh the tab with
 * home.pause().resume() before reading it again. List screens are read through rows, which forces
 * a layout so the RecyclerView binds its items. Screens the user would reach by clicking are
 * sometimes built directly with Robolectric, which still runs their full lifecycle and loading.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.GenderActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.inform.PresonalActivity;
import com.example.android_youth.activity.inform.QingActivity;
import com.example.android_youth.adapter.KefuAdapter;
import com.example.android_youth.bean.Alibean;
import com.example.android_youth.fragment.KefuActivity;
import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.model.Sputils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 9: the me tab, editing the profile (with the avatar upload), coins, membership and customer service. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Set by meTab; pause and resume on it make the tab load its data again.
     */
    private ActivityController<MainActivity> home;
    /**
     * The root view of the MineFragment found by meTab, and the one text reads from.
     */
    private View me;

    @Test
    public void meTabShowsProfileUnreadDotAndTheMemberCardOfTheLevel() {
        StubServer stub = meTab("13800000091");
        // Waits for both the name and the unread dot, since they come from separate replies.
        await(() -> text(R.id.mMine_name).equals("用户0091") && me.findViewById(R.id.mStart_hong).getVisibility() == View.VISIBLE);
        assertEquals("立即开通", text(R.id.mMine_kaitong));
        assertEquals("请开通会员以享受特权", text(R.id.mMine_qian));
        assertEquals(View.VISIBLE, me.findViewById(R.id.mIne_wei).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.mIne_card).getVisibility());

        // Sets the member level in the stub only, so the tab changes only after it reloads.
        stub.setMember(Sputils.getInstance().getuserid(), 1);
        home.pause().resume();
        await(() -> me.findViewById(R.id.mIne_card).getVisibility() == View.VISIBLE);
        assertEquals("月费会员卡", text(R.id.mMine_biao));
        // Level 1 is a monthly card, so the expiry the screen shows is today plus one month.
        assertEquals(LocalDate.now().plusMonths(1).toString(), text(R.id.mMine_vip_date));
        assertEquals("立即续费", text(R.id.mMine_kaitong));
        assertEquals(View.GONE, me.findViewById(R.id.mIne_wei).getVisibility());
        // The tab also writes the level into Sputils, which other screens read.
        assertEquals("1", Sputils.getInstance().getvip());
    }

    @Test
    public void editProfileSavesNicknameGenderAndUploadedAvatar() throws Exception {
        meTab("13800000092");
        me.findViewById(R.id.mMine_icon).performClick();
        PresonalActivity pre = TestSupport.next(home.get(), PresonalActivity.class);
        // The name is filled from a reply, so the test waits for it before editing.
        await(() -> ((TextView) pre.findViewById(R.id.mPre_name)).getText().toString().equals("用户0092"));
        assertEquals("点击选择性别", ((TextView) pre.findViewById(R.id.mPre_grnder)).getText().toString());

        pre.findViewById(R.id.mPre_name).performClick();
        View popup = TestSupport.popup().getContentView();
        ((EditText) popup.findViewById(R.id.username)).setText("小明爸爸");
        // Confirming the popup only changes the field; the stub is updated when mPre_save is
        // pressed.
        popup.findViewById(R.id.dialog_setP).performClick();
        pre.findViewById(R.id.mPre_lin_gender).performClick();
        // The gender screen is started for a result, so the shadow holds its intent for the manual
        // round trip.
        ShadowActivity.IntentForResult asked = shadowOf(pre).getNextStartedActivityForResult();
        // GenderActivity is built with the same intent the profile screen sent.
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class, asked.intent).setup().get();
        gender.findViewById(R.id.mGen_nan).performClick();
        // Feeds the gender screen's result back into the profile screen, as the system would on
        // return.
        shadowOf(pre).receiveResult(asked.intent, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("男", ((TextView) pre.findViewById(R.id.mPre_grnder)).getText().toString());

        // The camera permission is granted first so the picker goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pre.findViewById(R.id.mPre_icon).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.mPre_ce).performClick();
        // The camera is only checked as launched; no picture comes back from it.
        assertNotNull(shadowOf(pre).getNextStartedActivityForResult());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5, 6, 7, (byte) 0xFF, (byte) 0xD9};
        File picked = new File(pre.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), photo);
        // Hands the file to the screen directly, in place of a camera result.
        pre.onGetPicture(picked.getPath());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is the upload's loading dialog, and its closing marks the end of the
        // upload.
        await(() -> !loading.isShowing());
        pre.findViewById(R.id.mPre_save).performClick();
        await(pre::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        home.pause().resume();
        await(() -> text(R.id.mMine_name).equals("小明爸爸"));
        PresonalActivity again = Robolectric.buildActivity(PresonalActivity.class).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.mPre_grnder)).getText().toString().equals("男"));
        // Reads the user record straight from the stub so the saved avatar URL can be checked.
        JsonObject user = TestSupport.post("user_info", "{\"userId\":\"" + Sputils.getInstance().getuserid() + "\"}")
                .getAsJsonObject("data");
        String avatar = user.get("avatar").getAsString();
        // The URL is under the stub's base URL, so the uploaded bytes can be fetched back from it.
        assertTrue(avatar, avatar.startsWith(System.getProperty("youth.base.url")) && avatar.endsWith(".jpg"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void avatarUploadFailuresAreShownAndLeaveTheScreenUsable() throws Exception {
        meTab("13800000097");
        me.findViewById(R.id.mMine_icon).performClick();
        PresonalActivity pre = TestSupport.next(home.get(), PresonalActivity.class);
        await(() -> ((TextView) pre.findViewById(R.id.mPre_name)).getText().toString().equals("用户0097"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pre.findViewById(R.id.mPre_icon).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.mPre_ce).performClick();
        File picked = new File(pre.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Credentials are fetched while the stub can still be reached, for the second failure
        // below.
        Alibean credentials = new Gson().fromJson(TestSupport.post("token", "{}"), Alibean.class);

        TestSupport.offline(); // the network goes: first the credential request fails
        // Without a network the credential request fails, and the screen reports it with a toast.
        assertEquals("请求失败", TestSupport.toastAfter(() -> pre.onGetPicture(picked.getPath())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no loading dialog is left over the screen
        // then an upload with credentials fetched just before fails on the upload's own thread
        assertEquals("上传失败", TestSupport.toastAfter(() -> pre.showDataAliyun(credentials)));
    }

    @Test
    public void coinsShowBalanceAndRewardTasks_aDueRewardIsPaidOnce() {
        StubServer stub = meTab("13800000093");
        String userId = Sputils.getInstance().getuserid();
        // Creates a task for today through the stub's date_y endpoint.
        TestSupport.post("date_y", "{\"parentId\":\"" + userId + "\",\"childId\":\"100201\",\"taskType\":\"1\","
                + "\"taskDate\":\"" + LocalDate.now() + "\",\"period\":\"19:00-20:00\",\"rewardTime\":30}");
        // The new task is the first item in word_list, and its id drives the submit and review
        // posts.
        String taskId = TestSupport.post("word_list", "{\"userId\":\"" + userId + "\",\"childId\":\"100201\",\"type\":0}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        TestSupport.post("child/task_submit", "{\"taskId\":\"" + taskId + "\"}");
        // Status 1 on the review marks the task as approved.
        TestSupport.post("review_task", "{\"taskId\":\"" + taskId + "\",\"status\":1}");
        // Member level 1 makes the monthly member reward in row 1 due.
        stub.setMember(userId, 1);

        me.findViewById(R.id.mMine_qing).performClick();
        QingActivity qing = TestSupport.next(home.get(), QingActivity.class);
        // Waits for the four reward rows and the name, which arrive in separate replies.
        await(() -> rows(qing.findViewById(R.id.mQing_recy)).size() == 4 && qingText(qing, R.id.Mine_name).equals("用户0093"));
        assertEquals("0", qingText(qing, R.id.mYQing_number));
        assertEquals("0.00元", qingText(qing, R.id.mYQing_keti));
        List<View> rows = rows(qing.findViewById(R.id.mQing_recy));
        assertTrue(TestSupport.texts(rows.get(0)).contains("跟孩子完成1/10个任务约定可获得"));
        assertTrue(TestSupport.texts(rows.get(1)).containsAll(List.of("开通单月会员", "+100")));

        rows.get(1).findViewById(R.id.mTask_ling).performClick();
        // 100 coins show as 1.00元, so the screen divides the coins by 100 for the amount.
        await(() -> qingText(qing, R.id.mYQing_number).equals("100"));
        assertEquals("1.00元", qingText(qing, R.id.mYQing_keti));
        // A second claim of the same reward is refused with 奖励已领取, and the balance stays at 100.
        rows.get(1).findViewById(R.id.mTask_ling).performClick();
        await(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        QingActivity reopened = Robolectric.buildActivity(QingActivity.class).setup().get();
        // A fresh screen still shows 100, so the claim was stored in the stub.
        await(() -> qingText(reopened, R.id.mYQing_number).equals("100") && rows(reopened.findViewById(R.id.mQing_recy)).size() == 4);
    }

    @Test
    public void membershipListsPackagesAndPaymentNeverCompletes() {
        meTab("13800000094");
        await(() -> text(R.id.mMine_kaitong).equals("立即开通"));
        me.findViewById(R.id.mMine_kaitong).performClick();
        VipActivity vip = TestSupport.next(home.get(), VipActivity.class);
        RecyclerView recy = vip.findViewById(R.id.mVip_recy);
        await(() -> rows(recy).size() == 3);
        assertTrue(TestSupport.texts(recy).containsAll(List.of("月度会员", "18.00", "年度会员", "128.00", "终身会员", "298.00")));
        // The first package is selected when the list opens.
        assertEquals(List.of(true, false, false), selected(recy));
        rows(recy).get(2).performClick();
        // Clicking a row moves the selection, so only the third row keeps the selected colour.
        assertEquals(List.of(false, false, true), selected(recy));

        // mVip_zhi and mVip_wei pick the payment method, and mVip_kai starts the payment.
        vip.findViewById(R.id.mVip_zhi).performClick();
        vip.findViewById(R.id.mVip_kai).performClick();
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        vip.findViewById(R.id.mVip_wei).performClick();
        vip.findViewById(R.id.mVip_kai).performClick();
        await(() -> "正在打开微信支付".equals(ShadowToast.getTextOfLatestToast()));

        home.pause().resume();
        await(() -> text(R.id.mMine_kaitong).equals("立即开通"));
        // No payment completes, so the stored level stays 0 and the card stays hidden.
        assertEquals("0", Sputils.getInstance().getvip());
        assertEquals(View.GONE, me.findViewById(R.id.mIne_card).getVisibility());
    }

    @Test
    public void customerServiceGreetsAndAnswersFromTheQuestionList() {
        meTab("13800000095");
        me.findViewById(R.id.mMine_kefu).performClick();
        KefuActivity kefu = TestSupport.next(home.get(), KefuActivity.class);
        RecyclerView chat = kefu.findViewById(R.id.mKefu_recy);
        await(() -> rows(chat).size() == 1);
        // The chat opens with one greeting row before anything is sent.
        assertEquals(List.of("您好，欢迎您的咨询，请输入关键字我们为您解答"), TestSupport.texts(rows(chat).get(0)));

        ((EditText) kefu.findViewById(R.id.mKefu_edit)).setText("锁屏");
        kefu.findViewById(R.id.mKefu_send).performClick();
        await(() -> rows(chat).size() == 2);
        List<String> answer = TestSupport.texts(rows(chat).get(1));
        // The answer row repeats the question and lists the matching questions, with one answer
        // shown in full.
        assertTrue(answer.toString(), answer.containsAll(List.of("锁屏", "为您找到以下相关答案", "如何设置锁屏时间？",
                "强制锁屏怎么解除？", "在“强制锁屏”页面点击“关闭强制锁屏”，孩子端即可恢复使用。")));
        // Questions without the keyword are left out of the answer.
        assertFalse(answer.contains("怎样开通会员？"));
        // Sending clears the input field.
        assertEquals("", ((EditText) kefu.findViewById(R.id.mKefu_edit)).getText().toString());
    }

    @Test
    public void customerServiceShowsTheQuestionInARowThatShowedTheGreetingBefore() {
        meTab("13800000098");
        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
        RecyclerView chat = kefu.findViewById(R.id.mKefu_recy);
        await(() -> rows(chat).size() == 1);
        ((EditText) kefu.findViewById(R.id.mKefu_edit)).setText("锁屏");
        kefu.findViewById(R.id.mKefu_send).performClick();
        await(() -> rows(chat).size() == 2);
        // The greeting's row is bound to the answer, as when the chat scrolls and reuses it.
        KefuAdapter.Holder reused = (KefuAdapter.Holder) chat.findViewHolderForAdapterPosition(0);
        ((KefuAdapter) chat.getAdapter()).bindViewHolder(reused, 1);
        // The reused row must show the answer, so nothing from the greeting is carried over into
        // it.
        assertTrue(TestSupport.texts(reused.itemView).containsAll(List.of("锁屏", "为您找到以下相关答案")));
    }

    @Test
    public void screensRefuseAnEmptyNicknameAnEmptyQuestionAndRewardsNotDue() {
        meTab("13800000096");
        PresonalActivity pre = Robolectric.buildActivity(PresonalActivity.class).setup().get();
        await(() -> ((TextView) pre.findViewById(R.id.mPre_name)).getText().length() > 0);
        pre.findViewById(R.id.mPre_name).performClick();
        View popup = TestSupport.popup().getContentView();
        ((EditText) popup.findViewById(R.id.username)).setText("");
        // An empty nickname is accepted by the popup, and the refusal comes only when the profile
        // is saved.
        popup.findViewById(R.id.dialog_setP).performClick();
        pre.findViewById(R.id.mPre_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open.
        assertFalse(pre.isFinishing());

        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
        RecyclerView chat = kefu.findViewById(R.id.mKefu_recy);
        await(() -> rows(chat).size() == 1);
        // Sending with an empty field gives a toast and adds no row.
        kefu.findViewById(R.id.mKefu_send).performClick();
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) kefu.findViewById(R.id.mKefu_edit)).setText("天气");
        kefu.findViewById(R.id.mKefu_send).performClick();
        await(() -> rows(chat).size() == 2);
        // A keyword that matches nothing still adds an answer row, which reports that nothing was
        // found.
        assertTrue(TestSupport.texts(rows(chat).get(1)).containsAll(List.of("天气", "未查询到相关内容")));

        QingActivity qing = Robolectric.buildActivity(QingActivity.class).setup().get();
        await(() -> rows(qing.findViewById(R.id.mQing_recy)).size() == 4);
        for (View row : rows(qing.findViewById(R.id.mQing_recy))) {
            // Clears earlier toasts so each row's refusal is read on its own.
            ShadowToast.reset();
            row.findViewById(R.id.mTask_ling).performClick();
            assertEquals("未达到领取条件", ShadowToast.getTextOfLatestToast());
        }
        home.pause().resume();
        await(() -> text(R.id.mMine_name).equals("用户0096"));
        QingActivity after = Robolectric.buildActivity(QingActivity.class).setup().get();
        await(() -> rows(after.findViewById(R.id.mQing_recy)).size() == 4);
        // None of the refused claims changed the balance.
        assertEquals("0", qingText(after, R.id.mYQing_number));
    }

    /** Signs in, binds 小明's device (one unread message) and opens the me tab of a fresh home screen. */
    private StubServer meTab(String phone) {
        StubServer stub = TestSupport.stub();
        // The home screen this call creates is not used; a new one is built just below.
        TestSupport.home(phone, "100201", false);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.mMain_mine).performClick();
        // Runs the pending fragment work so MineFragment is attached and has a view.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's view is taken from the fragment manager, since only the fragment holds it.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                me = f.getView();
            }
        }
        // Waits until the name has loaded, so tests start on a filled tab.
        await(() -> text(R.id.mMine_name).startsWith("用户"));
        return stub;
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private static String qingText(QingActivity qing, int id) {
        return ((TextView) qing.findViewById(id)).getText().toString();
    }

    private static List<View> rows(RecyclerView r) {
        List<View> out = new ArrayList<>();
        // With no adapter yet the list counts as empty, so an await can keep polling until one is
        // set.
        if (r.getAdapter() == null) {
            return out;
        }
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create and bind
        // holders for the items that fit.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            out.add(r.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** Which package rows show the selected colour. */
    private static List<Boolean> selected(RecyclerView recy) {
        List<Boolean> out = new ArrayList<>();
        for (View row : rows(recy)) {
            // A row is counted as selected when its title text has the colour #895A2C.
            out.add(((TextView) row.findViewById(R.id.mVip_title)).getCurrentTextColor() == Color.parseColor("#895A2C"));
        }
        return out;
    }
}
