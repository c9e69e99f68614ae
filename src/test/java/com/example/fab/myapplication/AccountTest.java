/*
 * Robolectric tests of logging in, signing up, social sign-in, logout and the test service, run
 * against the local shop server that AppTest starts. Each test drives real activities, then reads
 * the static session fields of MainActivityPage and the latest toast. Because Volley answers on
 * the main looper, the tests wait with waitFor. Several tests also search the server's access log
 * to confirm that a typed password never appears in what the server logged.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class AccountTest extends AppTest {

    @Test
    public void manualLoginOpensTheSessionAndTheMainScreenShowsTheUser() throws Exception {
        // login waits until the login screen finishes and a cart id is set, so the session fields
        // checked below are already filled.
        login("shop@example.com", "secret1");
        assertEquals("yes", MainActivityPage.login_status);
        assertEquals("3000", MainActivityPage.u_UID);
        assertEquals("shop@example.com", MainActivityPage.u_email);
        assertNotNull(MainActivityPage.SK);
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        // The main screen splits the status into a fixed label and a link holding the email, so
        // both views are checked.
        assertEquals("Logged in as ", text(main, R.id.loginstatus));
        assertEquals("shop@example.com", text(main, R.id.loginlink));
        // The access log doubles as the failure message, so a leaked password shows which request
        // carried it.
        assertFalse(server.accessLog.toString(), server.accessLog.toString().contains("secret1"));
    }

    @Test
    public void wrongPasswordOrUnknownLoginFails() throws Exception {
        // Covers a wrong password for a known account and a known password for an unknown account;
        // both must fail the same way.
        for (String[] attempt : new String[][]{{"shop@example.com", "wrong1"}, {"nobody@example.com", "secret1"}}) {
            final loginActivity login = typeLogin(attempt[0], attempt[1]);
            // Failure is reported asynchronously, so the test waits for both the "no" status and
            // the toast.
            waitFor(() -> "no".equals(MainActivityPage.login_status) && "Login failed".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
            assertEquals("", MainActivityPage.u_UID);
            // Resets the status so that the second attempt's wait cannot pass on the first
            // attempt's "no".
            MainActivityPage.login_status = "";
        }
    }

    @Test
    public void invalidEmailOrShortPasswordNeverReachesTheServer() {
        // Both inputs are invalid, so both fields get an error. No wait is needed because the
        // rejection happens during the click itself.
        loginActivity login = typeLogin("not-an-email", "12");
        assertNotNull(((EditText) login.findViewById(R.id.input_email)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.input_password)).getError());
        assertEquals("no", MainActivityPage.login_status);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // The button stays enabled so the user can correct the form and send it again.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void signupCreatesTheAccountOnceAndClosesBothScreens() throws Exception {
        loginActivity login = Robolectric.setupActivity(loginActivity.class);
        login.findViewById(R.id.link_signup).performClick();
        // The sign-up screen is started for a result. The same request intent is reused for both
        // rounds and to hand the result back to login.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        for (int round = 0; round < 2; round++) {
            final signupActivity signup = Robolectric.buildActivity(signupActivity.class, request).setup().get();
            ((EditText) signup.findViewById(R.id.input_email)).setText("new@example.com");
            ((EditText) signup.findViewById(R.id.input_password)).setText("pass1");
            signup.findViewById(R.id.btn_login).performClick();
            final TextView message = (TextView) signup.findViewById(R.id.textView2);
            // Either outcome ends the wait: success finishes the screen, and failure writes a
            // message.
            waitFor(() -> signup.isFinishing() || message.getText().length() > 0);
            if (round == 0) {
                assertTrue(signup.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
                // Robolectric does not deliver activity results by itself, so the test passes
                // RESULT_OK back to login, which must then finish as well.
                shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
                assertTrue(login.isFinishing());
            } else {
                assertFalse(signup.isFinishing());
                assertEquals("Sign-up failed: 300", message.getText().toString());
            }
        }
        assertFalse(server.accessLog.toString(), server.accessLog.toString().contains("pass1"));
    }

    @Test
    public void socialSignInComesBackThroughLoginOauthAndLogsIn() throws Exception {
        Intent start = new Intent(context, loginActivity.class).putExtra("socialprov", "fb");
        final loginActivity login = Robolectric.buildActivity(loginActivity.class, start).setup().get();
        // With a socialprov extra, the login screen opens the provider sign-in as a browser VIEW
        // intent instead of showing the form.
        Intent browser = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // the browser's part: follow the server's sign-in page to its e2c:// redirect
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        // Checks that the manifest routes that redirect link to loginOauth.
        assertEquals(loginOauth.class.getName(),
                context.getPackageManager().resolveActivity(callback, 0).activityInfo.name);

        loginOauth oauth = Robolectric.buildActivity(loginOauth.class, callback).setup().get();
        // loginOauth handles the callback while being created and finishes at once, leaving the
        // login name in MainActivityPage.
        assertTrue(oauth.isFinishing());
        assertEquals("shop@example.com", MainActivityPage.login_name);
        // The oauth result intent is passed back to login. Login then completes the session in
        // oauth mode.
        shadowOf(login).receiveResult(browser, Activity.RESULT_OK, shadowOf(oauth).getResultIntent());
        waitFor(() -> login.isFinishing());
        assertEquals("3000", MainActivityPage.u_UID);
        assertEquals("oauth", MainActivityPage.login_mode);
    }

    @Test
    public void emptyPasswordLoginNeedsTheSocialSignInFirst() throws Exception {
        final loginActivity login = Robolectric.setupActivity(loginActivity.class);
        // Sets a login name without going through the social callback, so the empty-password login
        // is refused with error 300.
        MainActivityPage.login_name = "shop@example.com";
        login.appLogin();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login error: 300"));
        assertEquals("", MainActivityPage.u_UID);
    }

    @Test
    public void emptyShowsTheUriItIsOpenedWith() {
        // The x parameter differs between the two intents, which proves that the second intent,
        // delivered through newIntent, replaces the shown text.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("e2c://empty?x=1"));
        assertEquals(empty.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<empty> controller = Robolectric.buildActivity(empty.class, intent).setup();
        TextView shown = (TextView) controller.get().findViewById(R.id.textViewAA);
        assertEquals("Response OR: e2c://empty?x=1", shown.getText().toString());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("e2c://empty?x=2")));
        assertTrue(shown.getText().toString(), shown.getText().toString().endsWith("e2c://empty?x=2"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login("shop@example.com", "secret1");
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        // clickMenuItem runs the options-menu handler directly, without opening the menu.
        shadowOf(main).clickMenuItem(R.id.logout);
        // Logout completes asynchronously, so the wait keys on the cleared uid before the status
        // and label are checked.
        waitFor(() -> MainActivityPage.u_UID.equals(""));
        assertEquals("no", MainActivityPage.login_status);
        assertEquals("You are not logged in.", text(main, R.id.loginstatus));
    }

    @Test
    public void testServiceBringsBackWhatTheServerAnswered() throws Exception {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        click(main, "Test service");
        // Clicking only records the service start. The test then builds and starts MyTestService
        // itself, and the server's answer comes back as a toast.
        Intent service = shadowOf(main).getNextStartedService();
        Robolectric.buildService(MyTestService.class, service).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String result = ShadowToast.getTextOfLatestToast();
        // Nobody is logged in, so the answer carries an empty UID.
        assertTrue(result, result.contains("\"productID\":\"500009\""));
        assertTrue(result, result.contains("\"UID\":\"\""));

        // cartManager starts the same service from outside the activity, and the receiver extra
        // must be the one MainActivityPage exposes for tests.
        new cartManager(context).dostartService();
        service = shadowOf(main).getNextStartedService();
        assertEquals(MyTestService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainActivityPage.receiverForTest, service.getParcelableExtra("receiver"));
    }
}
