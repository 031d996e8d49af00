package com.zendelia.pindahinstok.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.zendelia.pindahinstok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlrpc.webserver.WebServer;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stockserver.StockServer;

/** Starts an empty stock server replacement on the port of stock.server.url for each test, with a user logged in. */
public class StockServerRule extends ExternalResource {

    public final StockServer stock = new StockServer();
    private WebServer web;

    @Override
    protected void before() throws Exception {
        // stock.server.url must be set and carry an explicit port: new URL(null) throws, and
        // getPort gives -1 when the URL has no port.
        web = StockServer.start(stock, new URL(System.getProperty("stock.server.url")).getPort());
        // Set before every test because each call sends User, and the server rejects an empty one.
        LoginActivity.user = "kasir1";
    }

    @Override
    protected void after() {
        // Stopped after each test so the next test can bind the same port.
        web.shutdown();
    }

    /** Opens a multi-choice list with its button, ticks the given entries and presses OK. */
    static void tick(android.app.Activity activity, int button, int... entries) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int entry : entries) {
            // Entries are 0-based positions in the dialog's list.
            shadowOf(dialog).clickOnItem(entry);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Yes in the confirmation dialog, checks that the call waits off the UI thread behind the progress dialog, runs it and returns the dialog that answers. */
    static Dialog confirm() {
        List<Runnable> calls = new ArrayList<>();
        // AsyncTask work is queued instead of run, to show that it does not run during the click
        // itself.
        ShadowPausedAsyncTask.overrideExecutor(calls::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Exactly one background call per press of Yes.
        assertEquals(1, calls.size());
        calls.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }
}
