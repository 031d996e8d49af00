/*
 * Tests the stock-engine screen against the server. open() picks the second engine and voucher
 * type, then groups and denoms are ticked from two lists and submit goes through the confirmation
 * dialog. The server keeps one engine per group, denom and voucher type, so two groups times two
 * denoms gives four entries.
 */
package com.zendelia.pindahinstok.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;

import com.zendelia.pindahinstok.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StockServerRule server = new StockServerRule();

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.sp_stockengine)).setSelection(1);
        ((Spinner) main.findViewById(R.id.sp_voucher)).setSelection(1);
        // Runs the spinner selection callbacks before any list button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void movesPickedGroupsAndDenomsToTheEngine() {
        MainActivity main = open();
        // As the assertions show, group entries 0 and 1 give 101 and 102, and denom entries 1 and
        // 3 give 10000 and 50000. The picked engine is stored as "2".
        StockServerRule.tick(main, R.id.btnSpList, 0, 1);
        StockServerRule.tick(main, R.id.btnGetlist, 1, 3);
        main.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Sukses", StockServerRule.message(StockServerRule.confirm()));
        assertEquals(4, server.stock.engines.size());
        for (String group : new String[]{"101", "102"}) {
            assertEquals("2", server.stock.engines.get(group + ",10000,DATA"));
            assertEquals("2", server.stock.engines.get(group + ",50000,DATA"));
        }
    }

    @Test
    public void withNoDenomAsksForOneAndSendsNothing() {
        MainActivity main = open();
        StockServerRule.tick(main, R.id.btnSpList, 0, 1);
        main.findViewById(R.id.btnSubmit).performClick();

        // confirm() is not used here, since it expects one background call. After Yes, the answer
        // dialog has no message view, and after OK the server has received nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertNull(answer.findViewById(R.id.message));
        answer.findViewById(R.id.btnOk).performClick();
        assertTrue(server.stock.engines.isEmpty());
    }

    @Test
    public void withNoGroupPickedShowsTheServersMessage() {
        // listSP is static and keeps the groups ticked in earlier tests of the same process.
        // Clearing it makes GroupID arrive empty.
        MainActivity.listSP = null; // as on the app's first start
        MainActivity main = open();
        StockServerRule.tick(main, R.id.btnGetlist, 1);
        main.findViewById(R.id.btnSubmit).performClick();

        // Amount, TopupEngineID and voucherType are filled, so GroupID is the first empty key the
        // server reports.
        assertEquals("GroupID is empty", StockServerRule.message(StockServerRule.confirm()));
        assertTrue(server.stock.engines.isEmpty());
    }
}
