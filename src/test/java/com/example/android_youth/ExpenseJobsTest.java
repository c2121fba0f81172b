/*
 * Drives the expense-alert screen under Robolectric, one parent and child per test, against the
 * backend reached through TestSupport. Each test signs in with TestSupport.home, opens
 * ExpenseActivity from the home's entry through open, and then checks three things: the screen,
 * its amount popup, and the option read back with a get_monitor_option post. The helper choose
 * toggles rows in the popup's lower grid and confirms. The helper rows lays a grid out at a fixed
 * size so that its row views exist before their texts are read. Most tests wait for a log under
 * the "mingan" tag before they use the screen's controls.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.toastAfter;
import static com.example.android_youth.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.inform.ExpenseActivity;
import com.example.android_youth.activity.login.AgreementActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the consumption alerts, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest {

    /**
     * Seeds a stored option before the screen opens, so everything shown here comes from reading
     * it back.
     */
    @Test
    public void openingShowsTheSensitiveItemsAndTheChildsSettings() {
        MainActivity home = TestSupport.home("13800000101", "100201", true);
        // The amounts travel as one comma-separated string without units; the screen shows each
        // one as its own row with a unit suffix.
        TestSupport.post("monitor_option", "{\"childId\":\"100201\",\"maxAmount\":\"200\",\"specialAmount\":\"30,128\",\"status\":0}");
        ExpenseActivity expense = open(home);
        // The reply arrives asynchronously, so the limit field is polled until it holds the stored
        // 200.
        await(() -> text(expense, R.id.eXpence_moneyy).equals("200"));
        assertEquals(List.of("30元", "128元"), rows(expense.findViewById(R.id.eXpence_money_recy)));
        assertEquals(View.VISIBLE, expense.findViewById(R.id.eXpence_anniu).getVisibility());
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        expense.findViewById(R.id.mPop_bottom).performClick();
        View popup = TestSupport.popup().getContentView();
        // The lower grid always offers the same eight amounts in this order, and the upper grid
        // holds only the saved ones. The indices passed to choose elsewhere count into this list.
        assertEquals(List.of("6元", "30元", "68元", "98元", "128元", "198元", "328元", "648元"),
                rows(popup.findViewById(R.id.mXuan_recy_false)));
        assertEquals(List.of("30元", "128元"), rows(popup.findViewById(R.id.mXuan_recy_true)));
    }

    @Test
    public void chosenAmountsFillThePopupAndTheScreen() {
        MainActivity home = TestSupport.home("13800000102", "100201", true);
        ExpenseActivity expense = open(home);
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        // Against the offered order, index 1 is 30元 and 4 is 128元. Index 0 is clicked twice, so 6元
        // is added and removed again and leaves nothing behind in the upper grid.
        List<String> chosen = choose(expense, 1, 4, 0, 0); // 30元, 128元, and 6元 on and off again
        assertEquals(List.of("30元", "128元"), chosen);
        // Once amounts are chosen, this view is hidden and the chosen rows take its place on the
        // screen.
        assertEquals(View.GONE, expense.findViewById(R.id.eXpence_money_jin).getVisibility());
        assertEquals(List.of("30元", "128元"), rows(expense.findViewById(R.id.eXpence_money_recy)));
    }

    @Test
    public void enablingSavesTheAlertAndDisablingClearsIt() {
        MainActivity home = TestSupport.home("13800000103", "100201", true);
        ExpenseActivity expense = open(home);
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        // Indices 2, 6 and 7 of the offered list pick 68元, 328元 and 648元.
        choose(expense, 2, 6, 7);
        ((EditText) expense.findViewById(R.id.eXpence_moneyy)).setText("100");
        assertEquals("开启成功", toastAfter(() -> expense.findViewById(R.id.eXpence_anniu).performClick()));
        assertEquals(View.VISIBLE, expense.findViewById(R.id.eXpence_anniu_close).getVisibility());
        // The backend stores the picks without units, comma-joined in the order they were chosen.
        JsonObject saved = TestSupport.post("get_monitor_option", "{\"childId\":\"100201\"}").getAsJsonObject("data");
        assertEquals("68,328,648", saved.get("specialAmount").getAsString());

        // A second opening must show the enabled state from storage: the limit, the close button
        // and the three amounts.
        ExpenseActivity again = open(home);
        await(() -> text(again, R.id.eXpence_moneyy).equals("100"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.eXpence_anniu_close).getVisibility());
        assertEquals(List.of("68元", "328元", "648元"), rows(again.findViewById(R.id.eXpence_money_recy)));
        again.findViewById(R.id.eXpence_anniu_close).performClick();
        // Closing is confirmed in a popup, and its confirm button is what sends the change.
        View confirm = TestSupport.popup().getContentView();
        assertEquals("关闭成功", toastAfter(() -> confirm.findViewById(R.id.dialog_que).performClick()));

        // After disabling, the limit is kept, but the enable button comes back in place of the
        // close button.
        ExpenseActivity off = open(home);
        await(() -> text(off, R.id.eXpence_moneyy).equals("100"));
        assertEquals(View.VISIBLE, off.findViewById(R.id.eXpence_anniu).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.eXpence_anniu_close).getVisibility());
        off.findViewById(R.id.mPop_bottom).performClick(); // the saved amounts, whole, are ticked: 648元 ticks no 6元
        RecyclerView all = TestSupport.popup().getContentView().findViewById(R.id.mXuan_recy_false);
        // Called only for its layout side effect, so that the popup grid has row views to inspect.
        rows(all);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            TextView title = all.getChildAt(i).findViewById(R.id.mXiao_title);
            // A row counts as ticked when its title is drawn in the highlight colour, and the
            // whole title text is collected.
            if (title.getCurrentTextColor() == 0xFF14B38C) {
                ticked.add(title.getText().toString());
            }
        }
        assertEquals(List.of("68元", "328元", "648元"), ticked);
    }

    @Test
    public void enablingIsRefusedWithoutSettingsAndClosedToNonMembers() {
        MainActivity home = TestSupport.home("13800000104", "100201", true);
        ExpenseActivity expense = open(home);
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        // With neither a limit nor amounts set, both the enable button and the local-detection
        // switch refuse with the same toast.
        assertEquals("请先设置消费额度和敏感消息", toastAfter(() -> expense.findViewById(R.id.eXpence_anniu).performClick()));
        assertEquals("请先设置消费额度和敏感消息",
                toastAfter(() -> expense.findViewById(R.id.eXpence_money_kai).performClick()));
        expense.findViewById(R.id.mPop_bottom).performClick(); // still editable after the refusal
        assertTrue(TestSupport.popup().isShowing());
        assertEquals("选择敏感金额", ((TextView) TestSupport.popup().getContentView().findViewById(R.id.mXuan_biao)).getText());

        // A second parent with another child. Here the enable button opens a popup whose confirm
        // leads to VipActivity instead of saving anything.
        home = TestSupport.home("13800000105", "203040", false);
        ExpenseActivity plain = open(home);
        ((EditText) plain.findViewById(R.id.eXpence_moneyy)).setText("100");
        plain.findViewById(R.id.eXpence_anniu).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.mKai_sure).performClick();
        TestSupport.next(plain, VipActivity.class);
        assertEquals(View.GONE, plain.findViewById(R.id.eXpence_anniu_close).getVisibility());
        // Reading the option back shows that the refusal stored no limit and left the SMS status
        // at 0.
        JsonObject kept = TestSupport.post("get_monitor_option", "{\"childId\":\"203040\"}").getAsJsonObject("data");
        assertEquals("", kept.get("maxAmount").getAsString()); // nothing was saved
        assertEquals(0, kept.get("smsStatus").getAsInt());
    }

    @Test
    public void localDetectionSwitchesAndIsKept() {
        MainActivity home = TestSupport.home("13800000106", "100201", true);
        ExpenseActivity expense = open(home);
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        ((EditText) expense.findViewById(R.id.eXpence_moneyy)).setText("50");
        expense.findViewById(R.id.eXpence_money_kai).performClick();
        // The "jian" log count marks each switch request: one entry after turning detection on,
        // two after turning it off.
        await(() -> ShadowLog.getLogsForTag("jian").size() == 1);

        ExpenseActivity again = open(home);
        ImageView kai = again.findViewById(R.id.eXpence_money_kai);
        // The switch state is read from the mipmap its drawable was created from. Seeing kai on a
        // fresh screen proves the on state was stored, not only held in the view.
        await(() -> shadowOf(kai.getDrawable()).getCreatedFromResId() == R.mipmap.kai);
        ((EditText) again.findViewById(R.id.eXpence_moneyy)).setText("50");
        kai.performClick();
        await(() -> ShadowLog.getLogsForTag("jian").size() == 2);
        assertEquals(R.mipmap.guan, shadowOf(kai.getDrawable()).getCreatedFromResId());
        JsonObject kept = TestSupport.post("get_monitor_option", "{\"childId\":\"100201\"}").getAsJsonObject("data");
        // Turning detection off is stored as localStatus 0.
        assertEquals(0, kept.get("localStatus").getAsInt());
    }

    @Test
    public void helpAndTheGuideOnce() {
        MainActivity home = TestSupport.home("13800000107", "100201", false);
        ExpenseActivity expense = open(home);
        expense.findViewById(R.id.eXpence_Why).performClick();
        // The help entry opens AgreementActivity, passing the question title in the "code" extra.
        assertEquals("消费报警是什么？", TestSupport.next(expense, AgreementActivity.class).getIntent().getStringExtra("code"));
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty()); // the settings are shown before the guide

        // The guide shows only after this much fake main-looper time has passed, so without it the
        // overlay would still be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, expense.findViewById(R.id.aUdit_zhanshi_two).getVisibility());
        // The guide has three steps, and each step must be visible before its click advances to
        // the next one.
        for (int step : new int[] {R.id.mZi_one, R.id.mZi_three, R.id.mZi_six}) {
            assertEquals(View.VISIBLE, expense.findViewById(step).getVisibility());
            expense.findViewById(step).performClick();
        }
        assertEquals(View.GONE, expense.findViewById(R.id.aUdit_zhanshi_two).getVisibility());
        assertTrue(expense.findViewById(R.id.eXpence_anniu).isEnabled());
        // After the guide is finished, the limit field can take focus again, so typing works.
        assertTrue(expense.findViewById(R.id.eXpence_moneyy).isFocusable()); // the limit can be typed again
        ExpenseActivity again = open(home);
        // Two seconds is past the guide's delay, so a still-hidden overlay shows the guide is
        // shown only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, again.findViewById(R.id.aUdit_zhanshi_two).getVisibility());
    }

    @Test
    public void alertsAreEnabledForAChildWhoseIdHasNoZero() {
        // The other tests use ids that contain a zero. This id checks that enabling succeeds for
        // an id without one.
        MainActivity home = TestSupport.home("13800000110", "512347", true);
        ExpenseActivity expense = open(home);
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        ((EditText) expense.findViewById(R.id.eXpence_moneyy)).setText("100");
        assertEquals("开启成功", toastAfter(() -> expense.findViewById(R.id.eXpence_anniu).performClick()));
    }

    @Test
    public void amountPickerOpensWithoutTheSensitiveItems() {
        MainActivity home = TestSupport.home("13800000108", "100201", true);
        TestSupport.offline(); // the sensitive-item request fails
        ExpenseActivity expense = open(home);
        // The amount picker must still open from this entry when the item list never arrived,
        // leaving an empty lower grid.
        expense.findViewById(R.id.eXpence_money_jin).performClick();
        assertTrue(TestSupport.popup().isShowing());
        RecyclerView all = TestSupport.popup().getContentView().findViewById(R.id.mXuan_recy_false);
        assertEquals(0, all.getAdapter().getItemCount());
    }

    @Test
    public void amountsKeepTheirTicksWhenTheGridIsBoundAgain() {
        MainActivity home = TestSupport.home("13800000109", "100201", true);
        // Same seed as the opening test, so the popup starts with 30元 and 128元 ticked.
        TestSupport.post("monitor_option", "{\"childId\":\"100201\",\"maxAmount\":\"200\",\"specialAmount\":\"30,128\",\"status\":0}");
        ExpenseActivity expense = open(home);
        await(() -> text(expense, R.id.eXpence_moneyy).equals("200"));
        await(() -> !ShadowLog.getLogsForTag("mingan").isEmpty());
        expense.findViewById(R.id.mPop_bottom).performClick();
        View popup = TestSupport.popup().getContentView();
        RecyclerView all = popup.findViewById(R.id.mXuan_recy_false);
        rows(all);
        // Position 0 of the offered list is 6元.
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mXiao_check).performClick(); // 6元 on
        for (int i = 0; i < 2; i++) { // the rows are bound again, as when they scroll back into view
            all.getAdapter().notifyDataSetChanged();
            rows(all);
        }
        // Position 1 is 30元. Had its tick been lost in rebinding, this click would add 30元 instead
        // of removing it.
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mXiao_check).performClick(); // 30元 off
        // New picks are appended after the saved ones, and a removal keeps the order of the rest.
        assertEquals(List.of("128元", "6元"), rows(popup.findViewById(R.id.mXuan_recy_true)));
        // Confirming copies the upper grid onto the screen's list unchanged.
        popup.findViewById(R.id.mXuan_true).performClick();
        assertEquals(List.of("128元", "6元"), rows(expense.findViewById(R.id.eXpence_money_recy)));
    }

    /**
     * Every opening goes through the home's entry, including reopenings that check what was
     * stored.
     */
    private static ExpenseActivity open(MainActivity home) {
        home.findViewById(R.id.mStart_xiaofei).performClick();
        return TestSupport.next(home, ExpenseActivity.class);
    }

    /** Toggles the given rows of the lower grid of the amount popup; returns the upper grid, then confirms. */
    private static List<String> choose(ExpenseActivity expense, int... items) {
        expense.findViewById(R.id.mPop_bottom).performClick();
        View popup = TestSupport.popup().getContentView();
        RecyclerView all = popup.findViewById(R.id.mXuan_recy_false);
        for (int item : items) {
            // Lays the grid out again before each click so that a view holder exists for the
            // position, even after earlier clicks changed the grid.
            rows(all);
            all.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.mXiao_check).performClick();
        }
        // The upper grid is read while the popup is still open, before the confirm click.
        List<String> chosen = rows(popup.findViewById(R.id.mXuan_recy_true));
        popup.findViewById(R.id.mXuan_true).performClick();
        return chosen;
    }

    /** The first text of each row the grid lays out. */
    private static List<String> rows(RecyclerView grid) {
        // The width is exactly 1080 and the height at most 1920. Only rows that fit are created as
        // child views, so the returned list holds laid-out rows only.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Takes the first text of each row, so a row without any text would make get(0) throw.
            out.add(TestSupport.texts(grid.getChildAt(i)).get(0));
        }
        return out;
    }
}
