/*
 * Turns the shared text in Text into Data rows: "|" separates rows, "," separates fields, and each
 * row with at least five fields becomes one Data, in input order.
 */
package com.zendelia.pindahinstok.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DataList {

    private Context context;

    public DataList(Context context) {
        this.context = context;
    }

    /**
     * Text.setShowData must hold non-null text first, since replaceAll runs outside the try.
     * Example: "G1,10,V,OP,5|G2,20,V,OP,7" yields two rows.
     */
    public ArrayList<Data> listData() {

        ArrayList<Data> arrayList = new ArrayList<Data>();

        String[] arrayTemp = null;

        // rows are separated by "|", fields within a row by ","
        String joinData = Text.getShowData().replaceAll(Pattern.quote("|"), "\n");

        String[] arr = joinData.split("\n");

        for (int i = 0; i < arr.length; i++) {
            arrayTemp = arr[i].split(",");
            try {
                // A row with fewer than five fields throws an index error, and the catch turns
                // that into a skipped row. For example, "G1,10,V,OP," has only four fields because
                // split drops the trailing empty one.
                if (!arrayTemp[0].trim().equals("") || !arrayTemp[1].trim().equals("")) {
                    String groupID = arrayTemp[0].trim();
                    String denom = arrayTemp[1].trim();
                    String voucherType = arrayTemp[2].trim();
                    String operator = arrayTemp[3].trim();
                    String limit = arrayTemp[4].trim();

                    Data list = new Data(groupID, denom, voucherType, operator, limit);
                    arrayList.add(list);

                    System.out.println("");
                    System.out.println("GroupID: " + groupID);
                    System.out.println("Demon: " + denom);
                    System.out.println("VoucherType: " + voucherType);
                    System.out.println("Limit: " + limit);
                }
            } catch (Exception e) {
                System.out.println("error");
            }

        }

        return arrayList;
    }
}
