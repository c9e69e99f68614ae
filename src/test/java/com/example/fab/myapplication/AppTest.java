package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Base of the app's tests: a fresh server replacement, clean stores, and a way to wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;
    protected Context context;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new ShopServer(Paths.get("stubs/shopserver/shop.txt"));
        MainActivityPage.domain = "127.0.0.1:" + server.start(0);
        MainActivityPage.u_UID = "";
        MainActivityPage.login_name = "";
        MainActivityPage.login_status = "";
        MainActivityPage.curentCartID = "";
        MainActivityPage.DEV_MODE = false;
        MainActivityPage.DATA2_AUTO_SUBMIT = true;
        MainActivityPage.DATA_NOTIFY = "all";
        new imeiGeneral(context).clearAll(MainActivityPage.maxCollectedList);
        new imeifullGeneral(context).clearAll();
    }

    /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows this text, as a person would. */
    protected static void click(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        assertTrue("no button " + text, button != null);
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that from started last, checking that it is the given one. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the login screen and sends the form. */
    protected static loginActivity typeLogin(String email, String password) {
        loginActivity login = Robolectric.setupActivity(loginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the login screen and waits for the session and the cart id. */
    protected void login(String email, String password) throws Exception {
        final loginActivity login = typeLogin(email, password);
        waitFor(() -> login.isFinishing() && !MainActivityPage.curentCartID.equals(""));
    }

    /** A stock row as the collected list would make it, changed where the test says. */
    protected IMEIfull stockRow(String imei, String status) {
        IMEI captured = new IMEI(1, "capturedIMEI", imei, false, "s1", "1700000000000", "1700000000000", "OCR");
        IMEIfull row = new imeifullGeneral(context).IMEI2IMEIfull(captured);
        row.setStatus(status);
        return row;
    }
}
