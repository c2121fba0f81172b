/*
 * Checks how StartActivity routes at launch, and that every activity in the manifest and the
 * listed fragments can be created without throwing. StartActivity moves on after a delay, so the
 * tests advance the main looper clock with idleFor instead of sleeping. A back press while it
 * waits brings up the privacy popup, and the app then goes on only after the user agrees. Each
 * test begins with TestSupport.stub().
 */
package com.example.android_youth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.activity.login.StartActivity;
import com.example.android_youth.fragment.CenterFragment;
import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.fragment.StartFragment;
import com.example.android_youth.fragment.word.AllFragment;
import com.example.android_youth.fragment.word.FinishFragment;
import com.example.android_youth.fragment.word.GoingFragment;
import com.example.android_youth.fragment.word.WaitingFragment;
import com.example.android_youth.model.Sputils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts, and every screen and fragment it declares opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void startOpensLoginWithoutTokenAndMainWithOne() {
        TestSupport.stub();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advancing the clock one second lets StartActivity's delayed step run. Without a token it
        // opens the sign-in screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.next(start, LoginActivity.class);
        assertTrue(start.isFinishing());

        // With a token stored, the same start opens home instead.
        Sputils.getInstance().settoken("a-token-longer-than-ten");
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.next(start, MainActivity.class);
    }

    @Test
    public void startWaitsForTheUsersChoiceOnceThePrivacyPopupShows() {
        TestSupport.stub();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A back press here brings up the privacy popup, and after that the timed step does not
        // move on.
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start).getNextStartedActivity()); // nothing opens while the popup asks
        // dialog_setN declines: the activity finishes and nothing opens.
        TestSupport.popup().getContentView().findViewById(R.id.dialog_setN).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity()); // declined: the app does not go on

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // dialog_setP agrees, and after the delay exactly one screen, the sign-in screen, is
        // started.
        TestSupport.popup().getContentView().findViewById(R.id.dialog_setP).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.next(again, LoginActivity.class);
        assertNull(shadowOf(again).getNextStartedActivity()); // agreed: the sign-in screen opens once
    }

    @Test
    public void everyDeclaredActivityAndFragmentOpens() throws Exception {
        TestSupport.stub();
        // Screens that read the stored user and child id find values when they are created.
        Sputils.getInstance().setuserid("1");
        Sputils.getInstance().setchild("100201");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.android_youth", PackageManager.GET_ACTIVITIES).activities;
        // Guards against an empty or unread manifest, which would let the loop pass without
        // opening anything.
        assertTrue(activities.length > 30);
        for (ActivityInfo info : activities) {
            // One intent carries every extra the screens read, so each activity can be built from
            // the same intent, with URLs pointing at the local host.
            Intent intent = new Intent().putExtra("video", "http://127.0.0.1/v.mp4").putExtra("task_id", "1")
                    .putExtra("code", "1").putExtra("xie", "http://127.0.0.1/a.html").putExtra("title", "t")
                    .putExtra("image_urls", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png")))
                    .putExtra("image_index", 0).putExtra("phone", "13800000000");
            intent.setClassName(RuntimeEnvironment.getApplication(), info.name);
            // The class is loaded by its manifest name, and setup takes it through create, start
            // and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
        for (Fragment fragment : new Fragment[] {new StartFragment(), new CenterFragment(), new MineFragment(),
                new AllFragment(), new GoingFragment(), new WaitingFragment(), new FinishFragment()}) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Each fragment gets its own plain host, and commitNow creates its view before the
            // check.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(fragment.getClass().getSimpleName(), fragment.getView());
            assertFalse(fragment.isDetached());
        }
    }
}
