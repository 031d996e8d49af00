/*
 * Robolectric tests of the add-stock-limit screen, run against the in-memory server from
 * StockServerRule. Each test fills the form, presses submit, confirms, and then checks two things:
 * the reply text shown in the answer dialog and the rows the server stored.
 */
package com.zendelia.pindahinstok.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
public class AddStockLimitActivityTest {

    @Rule
    public StockServerRule server = new StockServerRule();

    private AddStockLimitActivity add;

    @Before
    public void open() {
        // Both spinners are set to their second entry. Idling the main looper then runs their
        // selection callbacks before the count is typed.
        add = Robolectric.buildActivity(AddStockLimitActivity.class).setup().get();
        ((Spinner) add.findViewById(R.id.sp_group)).setSelection(1);
        ((Spinner) add.findViewById(R.id.sp_operatorID)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.edtCount)).setText("30");
    }

    @Test
    public void addsTheRow() {
        ((EditText) add.findViewById(R.id.edtDenom)).setText("10000");
        add.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Sukses", StockServerRule.message(StockServerRule.confirm()));
        // Stored row order is group, denom, voucher type, operator, limit. Position 1 gives group
        // 102 and operator 2, and the typed count 30 lands in the limit column.
        assertArrayEquals(new String[]{"102", "10000", "PULSA", "2", "30"}, server.stock.rows.get(0));
    }

    @Test
    public void emptyDenomShowsTheServersMessage() {
        // The denom stays empty, yet a request still goes out. The dialog shows the server's own
        // "Amount is empty", because Amount is the first key the server checks.
        add.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Amount is empty", StockServerRule.message(StockServerRule.confirm()));
        assertTrue(server.stock.rows.isEmpty());
    }
}
