/*
 * Robolectric tests of IMEI collection: starting capture sessions, reading IMEIs from OCR text
 * blocks, deleting from the collected list and syncing it into stock. Collected IMEIs live in the
 * imeiGeneral store and stock rows in imeifullGeneral. collectedList fills the first store and
 * opens the card01 list from the main screen, and stockStatus reads a row back from the second.
 * Sync tests log in first when they need the server to accept submissions.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.vision.text.TextBlock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CaptureTest extends AppTest {

    @Test
    public void cameraButtonStartsANewSessionAndResumeKeepsIt() {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        // The camera button starts a new session. The detectresume menu item reopens capture with
        // the same session id, and detect starts another session.
        main.findViewById(R.id.fab_cam_button).performClick();
        open(main, IMEIcollectActivity.class);
        String first = IMEIcollectActivity.sessionID;
        shadowOf(main).clickMenuItem(R.id.detectresume);
        open(main, IMEIcollectActivity.class);
        assertEquals(first, IMEIcollectActivity.sessionID);
        shadowOf(main).clickMenuItem(R.id.detect);
        IMEIcollectActivity collect = open(main, IMEIcollectActivity.class);
        assertNotEquals(first, IMEIcollectActivity.sessionID);
        click(collect, "Capture IMEIs");
        assertEquals(OcrCaptureActivity.class.getName(),
                shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A leaf line with a fixed box and no child blocks.
     */
    private static TextBlock line(String text) {
        return new TextBlock(text, new Rect(10, 10, 300, 40), Collections.<TextBlock>emptyList());
    }

    @Test
    public void ocrStoresEachNewValidImeiOnce() {
        OcrCaptureActivity ocr = Robolectric.setupActivity(OcrCaptureActivity.class);
        // The first line is a valid IMEI with a label and separators, the second fails the
        // checksum, and the third holds no digits. So only 490154203237518 may be stored.
        List<TextBlock> lines = Arrays.asList(line("IMEI: 49-015420-323751-8"), line("490154203237519"), line("Hello world"));
        SparseArray<TextBlock> blocks = new SparseArray<>();
        blocks.put(0, new TextBlock("label", new Rect(0, 0, 320, 200), lines));
        View overlay = ocr.findViewById(R.id.graphicOverlay);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The same blocks arrive in two frames, each followed by an overlay draw, to prove that a
        // repeated IMEI is stored only once.
        for (int frame = 0; frame < 2; frame++) {
            ocr.textRecognizer.receiveDetections(blocks);
            overlay.draw(canvas);
        }
        List<IMEI> collected = new imeiGeneral(context).list(MainActivityPage.maxCollectedList);
        assertEquals(1, collected.size());
        assertEquals("490154203237518", collected.get(0).getImeinum());
        assertEquals("OCR", collected.get(0).getCaptureMode());
        assertEquals(IMEIcollectActivity.sessionID, collected.get(0).getSessionID());
        // The status line shows the last IMEI and two counts, both 1 here.
        assertEquals("Last: 490154203237518 (1 : 1)", OcrCaptureActivity.textV.getText().toString());
    }

    /**
     * Inserts each IMEI into the collected store under session s1 in OCR mode, then opens the list
     * from its dashboard card.
     */
    private card01 collectedList(String... imeis) {
        for (String imei : imeis) {
            new imeiGeneral(context).insertNew(imei, "s1", "1700000000000", "1700000000000", "OCR");
        }
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        main.findViewById(R.id.card_view01).performClick();
        return open(main, card01.class);
    }

    private String stockStatus(String imei) {
        return new imeifullGeneral(context).getIMEIfull(imei).getStatus();
    }

    @Test
    public void tapAsksAndDeletesACollectedImei() throws Exception {
        card01 list = collectedList("490154203237518", "490154203237526");
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Tapping the first row asks for confirmation. The positive button deletes it, and both
        // the adapter and the store drop to one row.
        shadowOf(listView).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals(1, new imeiGeneral(context).list(MainActivityPage.maxCollectedList).size());
    }

    @Test
    public void syncMovesNewImeisToStockAndSubmitsThemWhenLoggedInAndMarksThoseInStock() throws Exception {
        login("shop@example.com", "secret1");
        new imeifullGeneral(context).insertNew(stockRow("490154203237500", "completed"), null);
        // Nine IMEIs ending 0 to 8; the one ending 0 is already in stock as completed.
        String[] imeis = new String[9];
        for (int i = 0; i < imeis.length; i++) {
            imeis[i] = "49015420323750" + i;
        }
        card01 list = collectedList(imeis);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // The list is longer than the screen, so the in-stock message must appear even though that
        // row is not visible when sync starts.
        assertTrue("the in-stock IMEI is off screen", listView.getLastVisiblePosition() < 8);
        list.dosomeSyncro(null);
        // Advances 100 ms of main-looper time, then expects the list reduced to the single
        // in-stock row with its message visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, listView.getChildCount());
        TextView message = (TextView) listView.getChildAt(0).findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You already have this IMEI in stock.", message.getText().toString());
        // The other eight become submitted; the wait checks the first and last of them. The
        // in-stock row keeps completed.
        waitFor(() -> stockStatus("490154203237508").equals("submitted") && stockStatus("490154203237501").equals("submitted"));
        assertEquals("completed", stockStatus("490154203237500"));
    }

    @Test
    public void syncOnlyCartsWhenLoggedOut() throws Exception {
        card01 list = collectedList("490154203237518");
        list.dosomeSyncro(null);
        // When logged out, sync only moves the IMEI into stock with status cart and empties the
        // collected list.
        waitFor(() -> stockStatus("490154203237518").equals("cart"));
        assertEquals(0, new imeiGeneral(context).list(MainActivityPage.maxCollectedList).size());
    }

    @Test
    public void submitIsRefusedWithoutEnoughCredits() throws Exception {
        // This account holds 0.50 credits against a cost of 1.00 for one IMEI, so submit is
        // refused by toast and the row stays in cart.
        login("poor@example.com", "secret2");
        card01 list = collectedList("490154203237518");
        list.dosomeSyncro(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("S_procedure"));
        assertEquals("S_procedure Could not submit your imeis. Cost 1.00 but you have only 0.50 credits.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("cart", stockStatus("490154203237518"));
    }
}
