package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.model.Sputils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared by the tests and the launcher: the in-process stub backend, waiting for replies, reading screens. */
public final class TestSupport {
    private static StubServer server;
    private static int port;
    private static boolean offline;
    /**
     * Rx tasks scheduled and not yet run (requests on their threads, replies posted to the main looper), with the
     * application of the test that scheduled them: a reply left in an earlier test's looper never runs.
     */
    private static final Map<Runnable, Object> PENDING = new ConcurrentHashMap<>();

    static {
        RxJavaPlugins.setScheduleHandler(run -> new Runnable() {
            {
                PENDING.put(this, RuntimeEnvironment.getApplication());
            }

            @Override
            public void run() {
                try {
                    run.run();
                } finally {
                    PENDING.remove(this);
                }
            }
        });
    }

    private TestSupport() {
    }

    /** The stub backend of this JVM, started once and reset to its seeded state; the app's base URL points at it. */
    public static synchronized StubServer stub() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 0));
            port = server.port();
            System.setProperty("youth.base.url", "http://127.0.0.1:" + port + "/");
        } else if (offline) {
            server = StubServer.start(port);
            offline = false;
        }
        server.reset();
        return server;
    }

    /** Stops the stub backend, as a lost network does; the next stub() starts it again on the same port. */
    public static synchronized void offline() {
        server.stop();
        offline = true;
    }

    /** Runs the main looper until the condition holds and no reply is still on its way (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!PENDING.containsValue(RuntimeEnvironment.getApplication()) && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }

    /** Starts the activity the given one asked for, or fails. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs out as the app does (Sputils cleared), then signs in by SMS code through LoginActivity; returns the user id. */
    public static String signIn(String phone) {
        Sputils.getInstance().clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mLogin_phone)).setText(phone);
        login.findViewById(R.id.mLogin_hyzm).performClick();
        await(() -> server.lastCode(phone, "1") != null);
        ((EditText) login.findViewById(R.id.mLogin_yzm)).setText(server.lastCode(phone, "1"));
        login.findViewById(R.id.mLogin_check).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(() -> Sputils.getInstance().getuserid().length() > 0);
        return Sputils.getInstance().getuserid();
    }

    /** Runs the action and returns the text of the toast it shows. */
    public static String toastAfter(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signs in by SMS code through LoginActivity, binds the child device through BindActivity and returns the home
     * screen it opens. A member is made only here, by the stub's test-only setMember, and the app learns it from
     * the Me tab as it would.
     */
    public static MainActivity home(String phone, String childId, boolean member) {
        StubServer stub = stub();
        signIn(phone);
        if (member) {
            stub.setMember(Sputils.getInstance().getuserid(), 1);
        }
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(childId);
        bind.findViewById(R.id.mBind_sure).performClick();
        popup().getContentView().findViewById(R.id.mKai_sure).performClick();
        await(bind::isFinishing);
        MainActivity main = next(bind, MainActivity.class);
        if (member) {
            main.findViewById(R.id.mMain_mine).performClick();
            await(() -> Sputils.getInstance().getvip().equals("1"));
            main.findViewById(R.id.mMain_start).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** What another machine (the child's phone) sends to the stub: POST /api/NAME; fails unless it succeeds. */
    public static JsonObject post(String name, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("youth.base.url") + "api/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The PopupWindow the app showed last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the visible TextViews (and EditTexts) of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
