/*
 * Tests the search screen. Three rows across groups 101 and 102 are seeded, then a group is picked
 * and submitted. The test checks that product_list is shown or hidden and that each bound row
 * carries the server's texts.
 */
package com.zendelia.pindahinstok.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.pindahinstok.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchStockActivityTest {

    @Rule
    public StockServerRule server = new StockServerRule();

    private SearchStockActivity search;
    private RecyclerView list;

    @Before
    public void open() {
        // AsyncTask work runs inline inside performClick. The following idle then delivers its
        // result on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.stock.rows.add(new String[]{"101", "10000", "DATA", "1", "5"});
        server.stock.rows.add(new String[]{"102", "5000", "PULSA", "2", "7"});
        server.stock.rows.add(new String[]{"101", "50000", "PULSA", "2", "9"});
        search = Robolectric.buildActivity(SearchStockActivity.class).setup().get();
        list = search.findViewById(R.id.product_list);
    }

    private void submit(int group) {
        ((Spinner) search.findViewById(R.id.sp_group)).setSelection(group);
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheGroupsRows() {
        // Position 0 must be group 101. Its two rows come back in stored order: the first and
        // third rows seeded.
        submit(0);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        String[][] rows = {{"101", "10000", "DATA", "1", "5"}, {"101", "50000", "PULSA", "2", "9"}};
        int[] fields = {R.id.textGroupID, R.id.textDenom, R.id.textVoucherType, R.id.textOperator, R.id.textLimit};
        for (int row = 0; row < rows.length; row++) {
            // getChildAt(row) relies on the list having laid out its children in adapter order.
            View item = list.getChildAt(row);
            for (int field = 0; field < fields.length; field++) {
                assertEquals(rows[row][field], ((TextView) item.findViewById(fields[field])).getText().toString());
            }
        }
    }

    @Test
    public void groupWithNoRowsHidesTheList() {
        // The assertion requires the group at position 2 to have no stored rows, so an empty Data
        // reply hides the list.
        submit(2);

        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void rejectedSearchShowsNoEarlierRows() {
        submit(0);
        // An empty user makes the server reply "User is empty". The list must then hide instead of
        // keeping the rows from the first search.
        LoginActivity.user = "";
        submit(0);

        assertEquals(View.GONE, list.getVisibility());
    }
}
