/*
 * Tests the limit-update screen. Two group-101 DATA rows are seeded, the second voucher type is
 * picked, and 20 is typed. Then denoms are ticked from a list and submitted, and the server's rows
 * are checked.
 */
package com.zendelia.pindahinstok.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zendelia.pindahinstok.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitStockActivityTest {

    @Rule
    public StockServerRule server = new StockServerRule();

    private LimitStockActivity limit;

    @Before
    public void open() {
        // The two rows differ only in denom, so the ticked entries alone decide which limits
        // change.
        server.stock.rows.add(new String[]{"101", "10000", "DATA", "1", "5"});
        server.stock.rows.add(new String[]{"101", "50000", "DATA", "1", "5"});
        limit = Robolectric.buildActivity(LimitStockActivity.class).setup().get();
        ((Spinner) limit.findViewById(R.id.sp_voucher)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) limit.findViewById(R.id.edtLimit)).setText("20");
    }

    @Test
    public void setsTheLimitOfThePickedDenoms() {
        // The assertions require list entries 1 and 3 to be the denoms of these two rows. Both
        // then get limit 20.
        StockServerRule.tick(limit, R.id.btnGetlist, 1, 3);
        limit.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Sukses", StockServerRule.message(StockServerRule.confirm()));
        assertEquals("20", server.stock.rows.get(0)[4]);
        assertEquals("20", server.stock.rows.get(1)[4]);
    }

    @Test
    public void denomWithNoRowShowsFailure() {
        // Entry 0 matches no stored row, so the server refuses the whole update and the first row
        // keeps limit 5. The screen shows its own failure text rather than the server's message.
        StockServerRule.tick(limit, R.id.btnGetlist, 0);
        limit.findViewById(R.id.btnSubmit).performClick();

        assertEquals("UPDATE LIMIT STOCK INVALID !\nPLEASE CONTACT DEVELOPER.",
                StockServerRule.message(StockServerRule.confirm()));
        assertEquals("5", server.stock.rows.get(0)[4]);
    }
}
