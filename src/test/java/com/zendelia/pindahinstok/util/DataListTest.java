/*
 * Checks that DataList turns the text set through Text.setShowData into Data rows. '|' separates
 * the rows and ',' separates the five fields, with surrounding spaces trimmed, so " 5000 " reads
 * back as "5000".
 */
package com.zendelia.pindahinstok.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class DataListTest {

    @Test
    public void turnsShowDataIntoRows() {
        Text.setShowData("101,10000,DATA,1,5|102, 5000 ,PULSA,2,7");

        ArrayList<Data> rows = new DataList(null).listData();

        assertEquals(2, rows.size());
        Data second = rows.get(1);
        assertEquals("102", second.getGroupID());
        assertEquals("5000", second.getDenom());
        assertEquals("PULSA", second.getVoucherType());
        assertEquals("2", second.getOperator());
        assertEquals("7", second.getLimit());
    }
}
