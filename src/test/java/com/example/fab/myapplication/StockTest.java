/*
 * Drives the stock features end to end under Robolectric: rows stored through imeifullGeneral, the
 * stock, details, card and search screens, the credits screen, and the sync with the shop server,
 * started by hand or by the job service. Rows are added with AppTest's stockRow, and submitted
 * logs in and runs the cart submit task on MainActivityPage.executorService. Because the results
 * of that task and of the syncs appear later, tests wait with waitFor on a stored status or a
 * toast instead of asserting at once. Notifications are counted through the shadow
 * NotificationManager and compared with a count taken earlier, since earlier steps may already
 * have posted some.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class StockTest extends AppTest {

    /**
     * Opens a new imeifullGeneral on each call, so every check sees what the database holds at
     * that moment.
     */
    private IMEIfull row(String imei) {
        return new imeifullGeneral(context).getIMEIfull(imei);
    }

    /**
     * Stores a row built by AppTest's stockRow with the given status, passing null as insertNew's
     * second argument.
     */
    private void insert(String imei, String status) {
        new imeifullGeneral(context).insertNew(stockRow(imei, status), null);
    }

    /** Logs in and submits the IMEIs through the app's cart, so that the server has their orders. */
    private void submitted(String... imeis) throws Exception {
        // The shop server only charges a cart whose owner is a logged-in user, so the submit needs
        // this login first.
        login("shop@example.com", "secret1");
        for (String imei : imeis) {
            insert(imei, "status");
        }
        MainActivityPage.executorService.submit(new S_net_handler(context, "carted_setCIDthenSubmit",
                new ArrayList<>(Arrays.asList(imeis))));
        // Waits on the first IMEI only. Once it reads "submitted", the server holds its order.
        waitFor(() -> row(imeis[0]).getStatus().equals("submitted"));
    }

    private void runSyncJob() {
        // Calls onStartJob directly, with null parameters, on a service that Robolectric has
        // created, instead of waiting for JobScheduler to run it.
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void stockListsNewestFirstOpensDetailsDeletesOnLongPressAndSyncs() throws Exception {
        // The submitted row is stored before the plain one, so the newer plain row must come first
        // in the list.
        submitted("353325080000001");
        insert("490154203237518", "status");
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        shadowOf(main).clickMenuItem(R.id.stock);
        stockActivity stock = open(main, stockActivity.class);
        ListView list = (ListView) stock.findViewById(R.id.listView);
        View first = list.getChildAt(0);
        assertEquals("490154203237518", ((TextView) first.findViewById(R.id.imeinum)).getText().toString());

        shadowOf(list).performItemClick(0);
        assertEquals("490154203237518", open(stock, IMEIfulldetails.class).imf.getImei());

        // Calls the long-press listener directly, accepts its confirmation dialog and idles the
        // main looper so the delete completes, leaving only the submitted row.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new imeifullGeneral(context).list(0).size());

        click(stock, "Sync with server");
        waitFor(() -> row("353325080000001").getStatus().equals("completed"));
    }

    @Test
    public void detailsShowTheRowAndItsActionsByStatus() throws Exception {
        IMEIfull carted = stockRow("490154203237518", "cart");
        // Warranty is held as epoch milliseconds in a string and is shown through DateFormat with
        // the "MMM dd, yyyy h:mmaa" pattern.
        carted.setWarranty("1700000000000");
        new imeifullGeneral(context).insertNew(carted, null);
        insert("490154203237526", "submitted");
        insert("353325080000001", "status");
        IMEIfulldetails details = details("490154203237518");
        assertEquals("Status: cart", text(details, R.id.status));
        assertEquals("Warranty status: " + DateFormat.format("MMM dd, yyyy h:mmaa", 1700000000000L), text(details, R.id.warranty));
        // A row in the cart shows the goBasic action. The cl1B section starts hidden, and each
        // call to toggle_contents_1A flips it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.goBasic).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.cl1B).getVisibility());
        details.toggle_contents_1A(null);
        assertEquals(View.VISIBLE, details.findViewById(R.id.cl1B).getVisibility());
        details.toggle_contents_1A(null);
        assertEquals(View.GONE, details.findViewById(R.id.cl1B).getVisibility());
        ((EditText) details.findViewById(R.id.name)).setText("Shelf \"A\" 5.5\" screen");
        // The quotes in the name must come back unchanged. The count staying at 3 shows that
        // saving rewrites the row instead of adding one.
        click(details, "Save name");
        assertEquals("Shelf \"A\" 5.5\" screen", row("490154203237518").getName());
        assertEquals(3, new imeifullGeneral(context).list(0).size());
        assertEquals("saved", text(details, R.id.goName));

        IMEIfulldetails done = details("490154203237526");
        assertEquals("Status: submitted", text(done, R.id.status));
        // A row without a warranty shows "none". A submitted row hides goBasic as INVISIBLE, which
        // keeps its space in the layout.
        assertEquals("Warranty status: none", text(done, R.id.warranty));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.goBasic).getVisibility());

        IMEIfulldetails ready = details("353325080000001");
        assertEquals("Status: ready to be processed", text(ready, R.id.status));
        // Without a login, the basic check only shows a toast and leaves the status alone. After
        // login, it moves the row into the cart.
        click(ready, "Basic check");
        assertEquals("You need to be loged in !", ShadowToast.getTextOfLatestToast());
        assertEquals("Status: ready to be processed", text(ready, R.id.status));
        login("shop@example.com", "secret1");
        click(ready, "Basic check");
        waitFor(() -> row("353325080000001").getStatus().equals("cart"));
        // The shop server numbers users from 3000 upward in the order it loads them, so the user
        // logged in here is the first one.
        assertEquals("3000", MainActivityPage.u_UID);
    }

    private IMEIfulldetails details(String imei) {
        // Puts the IMEI the details screen loads into EXTRA_MESSAGE, then runs the activity
        // through its whole setup.
        Intent intent = new Intent(context, IMEIfulldetails.class).putExtra(IMEIfulldetails.EXTRA_MESSAGE, imei);
        return Robolectric.buildActivity(IMEIfulldetails.class, intent).setup().get();
    }

    @Test
    public void getColumnsNamesTheTablesColumns() {
        // The check includes the column order, with _id first.
        assertEquals(Arrays.asList("_id", "login", "pwd", "ustatus", "logedin", "credits"),
                Arrays.asList(new crudHelper(context).getColumns("user")));
    }

    @Test
    public void cardsListTheirPhonesAndOpenDetails() {
        IMEIfull row = stockRow("490154203237518", "completed");
        // The warranty is set one day ahead, so it is still running. With unlock and financed also
        // set, this is the only row each of cards 02 to 04 lists, while the other completed row
        // has none of these fields.
        row.setWarranty("" + (System.currentTimeMillis() + 86400000L));
        row.setUnlock("possible");
        row.setFinanced("bank");
        new imeifullGeneral(context).insertNew(row, null);
        insert("490154203237526", "completed");
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        int[] cards = {R.id.card_view02, R.id.card_view03, R.id.card_view04};
        Class<?>[] screens = {card02.class, card03.class, card04.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // asSubclass gives a Class of an Activity subtype and fails at run time if the card is
            // not an Activity.
            android.app.Activity card = open(main, screens[i].asSubclass(android.app.Activity.class));
            ListView list = (ListView) card.findViewById(R.id.listView);
            assertEquals(1, list.getAdapter().getCount());
            shadowOf(list).performItemClick(0);
            // Clicking the row starts the details screen with that IMEI in EXTRA_MESSAGE.
            assertEquals("490154203237518", shadowOf(card).getNextStartedActivity().getStringExtra(IMEIfulldetails.EXTRA_MESSAGE));
        }
    }

    @Test
    public void searchListsMatchesOrSaysThereAreNone() {
        insert("490154203237518", "status");
        insert("353325080000001", "status");
        // Only 490154203237518 contains "2032", so the result screen lists one row. "999" matches
        // neither, and the search screen shows its message instead of opening a list.
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "2032");
        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class, query).setup().get();
        card_search found = open(search, card_search.class);
        assertEquals(1, ((ListView) found.findViewById(R.id.listView)).getAdapter().getCount());

        query.putExtra(SearchManager.QUERY, "999");
        search = Robolectric.buildActivity(SearchableActivity.class, query).setup().get();
        assertEquals("Found no matching record.", text(search, R.id.textView5));
    }

    @Test
    public void backgroundSyncBringsData1ThenAutoSubmitsForData2() throws Exception {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Setting up the main screen schedules the sync job, whose service is JobSchedulerService.
        assertEquals(JobSchedulerService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        submitted("353325080000001");
        runSyncJob();
        // The first run fetches data1 and, with auto-submit on, orders data2, so the row stays
        // "submitted". The server's <CODE> report with <br /> breaks is stored without the tags
        // and with newlines.
        waitFor(() -> row("353325080000001").getStatus().equals("submitted") && !row("353325080000001").getData1().equals(""));
        assertEquals("IMEI: 353325080000001\nModel: Galaxy S7\nBlacklist: no", row("353325080000001").getData1());
        runSyncJob();
        waitFor(() -> row("353325080000001").getStatus().equals("completed"));
        assertEquals("IMEI: 353325080000001\nModel: Galaxy S7\nUnlock: possible", row("353325080000001").getData2());
        // Two layers of new data give at least two notifications.
        assertTrue(notifications() >= 2);
    }

    @Test
    public void theData2AnswerOfTheSameSyncNeitherResubmitsNorRenotifies() throws Exception {
        submitted("353325080000001");
        int before = notifications();
        syncroDB sync = new syncroDB(context);
        // The data1 answer brings its report and auto-submits data2, whose toast shows the credits
        // left.
        sync.imeisyncro("353325080000001", "data1");
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Rest: 17.00"));
        // The server holds no order for this IMEI, so the data2 answer is empty. The two-second
        // wait gives any late work time to show, and neither the toast nor the notification count
        // may change.
        sync.imeisyncro("490154203237518", "data2");
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Rest: 17.00"));
        // Exactly one new notification, which comes from the data1 answer.
        assertEquals(1, notifications() - before);
    }

    @Test
    public void aReportWithoutCodeTagsIsKeptAsItCame() {
        for (String lay : new String[]{"data1", "data2"}) {
            // Text without <CODE> tags comes back unchanged for both layers.
            assertEquals("IMEI: 353325080000001", new cleanData(context).clean(lay, "IMEI: 353325080000001"));
        }
    }

    @Test
    public void autoSubmitSaysSoWhenItsPhoneIsNoLongerInStock() throws Exception {
        // The test stores no row for this IMEI, so the auto-submit task reports an error in a
        // toast.
        MainActivityPage.executorService.submit(new data2autosubmit(context,
                new ArrayList<>(Arrays.asList("353325080000001")), new ArrayList<>(Arrays.asList("Galaxy+S7"))));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("data2autosubmit error: "));
    }

    @Test
    public void withoutAutoSubmitSyncStopsAtData1() throws Exception {
        // With auto-submit off, one sync run completes the row after data1, and data2 stays empty.
        MainActivityPage.DATA2_AUTO_SUBMIT = false;
        submitted("353325080000001");
        runSyncJob();
        waitFor(() -> row("353325080000001").getStatus().equals("completed"));
        assertEquals("", row("353325080000001").getData2());
        assertEquals("IMEI: 353325080000001\nModel: Galaxy S7\nBlacklist: no", row("353325080000001").getData1());
    }

    @Test
    public void anOrderNotCompletedLeavesTheRowSubmitted() throws Exception {
        // A one-hour delay makes the shop server answer "processing" with empty data. After 1.5
        // seconds the row is still "submitted" and data1 is still empty.
        server.orderDelayMillis = 3600000;
        submitted("353325080000001");
        runSyncJob();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("submitted", row("353325080000001").getStatus());
        assertEquals("", row("353325080000001").getData1());
    }

    @Test
    public void dataNotifySaysWhichNewDataIsNotified() {
        // Each case is {DATA_NOTIFY, new data1, new data2, expected notifications}. For example,
        // {"data2", "1", "0", "0"} has only new data1, which a data2 setting does not notify,
        // while "all" notifies new data1.
        String[][] cases = {{"data1", "1", "0", "1"}, {"data1", "0", "1", "0"}, {"data2", "1", "0", "0"},
                {"data2", "0", "1", "1"}, {"all", "1", "0", "1"}};
        for (String[] c : cases) {
            MainActivityPage.DATA_NOTIFY = c[0];
            syncroDB sync = new syncroDB(context);
            sync.hasNewdata1 = c[1].equals("1");
            sync.hasNewdata2 = c[2].equals("1");
            int before = notifications();
            sync.doNotify();
            // The assertion message, such as "data210", names the case that failed.
            assertEquals(c[0] + c[1] + c[2], Integer.parseInt(c[3]), notifications() - before);
        }
    }

    @Test
    public void creditsScreenButtonsDoTheirJobs() {
        // Dev mode puts the credits item into the toolbar menu.
        MainActivityPage.DEV_MODE = true;
        insert("490154203237518", "completed");
        new imeiGeneral(context).insertNew("490154203237526", "s", "1", "2", "OCR");
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        shadowOf(main).clickMenuItem(R.id.creds);
        creditsActivity credits = open(main, creditsActivity.class);
        click(credits, "Insert user");
        click(credits, "Update credits");
        click(credits, "Read credits");
        // After a user is inserted and credits are updated, the read shows " x 500 no". Once users
        // are deleted, it shows nothing.
        assertEquals(" x 500 no", text(credits, R.id.Credits));
        click(credits, "Delete users");
        click(credits, "Read credits");
        assertEquals("", text(credits, R.id.Credits));
        // Resetting statuses turns the completed row back to "status". The last two buttons empty
        // the collected list and the stock.
        click(credits, "Reset statuses");
        assertEquals("status", row("490154203237518").getStatus());
        click(credits, "Clear collected list");
        assertEquals(0, new imeiGeneral(context).list(MainActivityPage.maxCollectedList).size());
        click(credits, "Clear stock");
        assertEquals(0, new imeifullGeneral(context).list(0).size());
    }

    @Test
    public void notifyButtonPostsTheNotification() {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        click(main, "Notify");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the extras key behind Notification.EXTRA_TITLE, so this reads the
        // first notification's title.
        assertEquals("SME has data", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
