/*
 * Drives Hyzmpresenter straight against the stub backend, with a view that records every callback
 * it receives, whether success or failure, in one list. call() runs a request and waits until a
 * new entry is recorded, then returns the latest entry, so each step sees the reply to its own
 * request. The test requests an SMS code, is refused with a wrong code, then signs in with the
 * right code and gets a new account back.
 */
package com.example.android_youth.presenter;

import static com.example.android_youth.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.android_youth.TestSupport;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.presenter.login.Hyzmpresenter;
import com.example.android_youth.view.Hyzmview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInPresenterTest {
    /**
     * Holds the beans from every callback in arrival order; failures come as FFbean, successes as
     * Hyzmbean or Loginbean.
     */
    private final List<Object> replies = new ArrayList<>();
    private final Hyzmview view = new Hyzmview() {
        @Override
        public void showDatahyzm(Hyzmbean hyzmbean) {
            replies.add(hyzmbean);
        }

        @Override
        public void showDatafhyzm(FFbean ffbean) {
            replies.add(ffbean);
        }

        @Override
        public void showDatalogin(Loginbean loginbean) {
            replies.add(loginbean);
        }

        @Override
        public void showDataflogin(FFbean ffbean) {
            replies.add(ffbean);
        }
    };

    /**
     * Waits for the list to grow past its size before the request, so an earlier reply cannot be
     * taken as this one's answer.
     */
    private Object call(Runnable request) {
        int before = replies.size();
        request.run();
        await(() -> replies.size() > before);
        return replies.get(replies.size() - 1);
    }

    @Test
    public void requestedCodeSignsInAndCreatesTheAccount_wrongCodeIsRefused() {
        StubServer stub = TestSupport.stub();
        Hyzmpresenter presenter = new Hyzmpresenter(view);
        String phone = "13800000001";
        assertTrue(call(() -> presenter.loadData(phone, "1", "1")) instanceof Hyzmbean);
        // The stub records the code it sent, so the test can read it instead of receiving an SMS.
        String code = stub.lastCode(phone, "1");
        assertNotNull(code);

        // Picks a six-digit code that surely differs from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        Object refused = call(() -> presenter.loadDataloginyzm(phone, code.equals("111111") ? "222222" : "111111",
                "dev", "model", "2"));
        assertTrue(refused instanceof FFbean);
        assertTrue(((FFbean) refused).getMsg().length() > 0);

        Loginbean login = (Loginbean) call(() -> presenter.loadDataloginyzm(phone, code, "dev", "model", "3"));
        assertEquals(phone, login.getData().getPhone());
        // A newly created account has no password yet, which shows as 0.
        assertEquals(0, login.getData().getHasPassword());
        // The token is only checked to be present and longer than ten characters, not for a given
        // value.
        assertTrue(String.valueOf(login.getData().getToken()).length() > 10);
    }
}
