/*
 * Holds process-wide static slots: showData feeds DataList.listData, and msg carries the last
 * server or error text from doConfirm to the result dialogs; each set overwrites the last.
 */
package com.zendelia.pindahinstok.util;

public class Text {

    private static String showData = null;
    private static String msg = null;

    public static String getShowData() {
        return showData;
    }

    public static void setShowData(String showData) {
        Text.showData = showData;
    }

    public static String getMsg() {
        return msg;
    }

    public static void setMsg(String msg) {
        Text.msg = msg;
    }
}
