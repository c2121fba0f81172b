package com.example.android_youth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.android_youth.activity.login.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this: it does the host's part only. It starts the stub backend in-process,
 * launches StartActivity under Robolectric (the phone), follows the screens the app opens and prints what
 * each one shows. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        TestSupport.stub();
        System.out.println("stub backend: " + System.getProperty("youth.base.url"));
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null
                    : (Activity) Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }
}
