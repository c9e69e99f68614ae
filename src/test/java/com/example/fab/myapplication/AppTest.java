package com.example.fab.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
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

    /** A stock row as the collected list would make it, changed where the test says. */
    protected IMEIfull stockRow(String imei, String status) {
        IMEI captured = new IMEI(1, "capturedIMEI", imei, false, "s1", "1700000000000", "1700000000000", "OCR");
        IMEIfull row = new imeifullGeneral(context).IMEI2IMEIfull(captured);
        row.setStatus(status);
        return row;
    }
}
