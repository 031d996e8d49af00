/*
 * Screen that sends one stock update to an XML-RPC server. Two spinners write the chosen engine
 * and voucher type into static fields. Two multi-choice dialogs record the checked positions in
 * mSPItems and mDenomItems, and write newline-joined labels into listSP and listdenom for display.
 * Submit shows these values in a confirmation dialog. Confirming rebuilds them into comma forms,
 * runs doConfirm off the UI thread, and uses the returned status to choose a success or failure
 * dialog; both show the message that doConfirm left in Text. No request is sent unless at least
 * one denomination was checked.
 */
package com.zendelia.pindahinstok.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendelia.pindahinstok.R;
import com.zendelia.pindahinstok.util.SqliteHelper;
import com.zendelia.pindahinstok.util.Text;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class MainActivity extends AppCompatActivity {

    Spinner spEngine, spVoucherType;
    Button btnGetlist, btnSubmit, btnSPList;
    TextView txtTitle;
    SqliteHelper sqliteHelper;
    private AlertDialog.Builder builder;
    private AlertDialog build;
    /**
     * Static, so the spinner listeners, dialogs and background task all read and write the same
     * strings. listdenom and listSP hold newline-joined labels until confirmation replaces them
     * with the comma-joined values sent to the server.
     */
    public static String listdenom;
    public static String listSP;
    public static String stockengine;
    public static String vType;
    public static String group;
    /**
     * Loaded from resource arrays each time the matching dialog opens; the positions in
     * mDenomItems and mSPItems index into these arrays, so a dialog must have been opened before
     * confirmation reads them.
     */
    String[] listItems, spListItems;
    boolean[] checkedItems;
    /**
     * Positions in the order they were checked, not in list order; cleared when the dialog
     * reopens, on its dismiss button, on the confirmation dialog's cancel button, and when
     * confirmation finds it empty.
     */
    ArrayList<Integer> mDenomItems = new ArrayList<>();
    ArrayList<Integer> mSPItems = new ArrayList<>();
    /**
     * Server address for both XML-RPC calls, read from the system property stock.server.url, with
     * the fixed default used when the property is unset.
     */
    private static String url = System.getProperty("stock.server.url", "http://203.0.113.10:9188");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new SqliteHelper(this);
        // Starts empty so the confirmation dialog shows a blank group line until the group dialog
        // is confirmed.
        listSP = "";
        setContentView(R.layout.activity_main);

        spEngine = findViewById(R.id.sp_stockengine);
        spVoucherType = findViewById(R.id.sp_voucher);
        btnGetlist = findViewById(R.id.btnGetlist);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSPList = findViewById(R.id.btnSpList);
        txtTitle = findViewById(R.id.txtStockChanger);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "font/maven_pro_regular.ttf");
        txtTitle.setTypeface(customFont);

        ArrayAdapter<CharSequence> stockEngineAdapter = ArrayAdapter.createFromResource(this, R.array.STOKENGINE, R.layout.spinner_select_item);
        stockEngineAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spEngine.setAdapter(stockEngineAdapter);
        spEngine.setOnItemSelectedListener(new StockEngineSpinnerClass());

        ArrayAdapter<CharSequence> voucherTypeAdapter = ArrayAdapter.createFromResource(this, R.array.VOUCHERTYPE, R.layout.spinner_select_item);
        voucherTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spVoucherType.setAdapter(voucherTypeAdapter);
        spVoucherType.setOnItemSelectedListener(new VoucherSpinnerClass());

        btnSPList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both resets run before the dialog opens, so each opening starts with no groups
                // selected and the label string empty.
                listSP = "";

                mSPItems.clear();

                List<String> listGrp = Arrays.asList(getResources().getStringArray(R.array.GROUP));

                spListItems = listGrp.toArray(new String[0]);

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);

                mBuilder.setTitle(R.string.listSP);
                // checkedItems gives the initial check state; each later check or uncheck is
                // mirrored in mSPItems.
                mBuilder.setMultiChoiceItems(spListItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {

                        if (isChecked) {
                            mSPItems.add(position);
                        } else {
                            // Integer.valueOf makes this remove(Object), which drops the matching
                            // position value; a plain int would call remove(int) and delete by
                            // list index instead.
                            mSPItems.remove(Integer.valueOf(position));
                        }

                    }
                });

                // Not cancelable, so the dialog closes only through OK or dismiss, and mSPItems
                // and listSP are always settled by one of those handlers.
                mBuilder.setCancelable(false);

                mBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        String item = "";

                        // Joins the checked labels with newlines, without a trailing one. For
                        // example, checking position 2 and then position 0 gives labels[2] + "\n"
                        // + labels[0]. With nothing checked the result is "".
                        for (int i = 0; i < mSPItems.size(); i++) {

                            item = item + spListItems[mSPItems.get(i)];

                            if (i != mSPItems.size() - 1) {
                                item = item + "\n";
                            }
                        }

                        listSP = item;



                    }
                });

                mBuilder.setNegativeButton(R.string.dismiss_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Dismissing clears the positions; listSP keeps the empty value it was
                        // given when the dialog opened.
                        mSPItems.clear();

                        dialogInterface.dismiss();

                    }
                });

                AlertDialog mDialog = mBuilder.create();

                mDialog.show();

                // getButton returns the buttons only after the dialog has been shown, so this must
                // follow show().
                Button btnPositive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnNegative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                // The same LayoutParams object is given to both buttons, so they share weight 10
                // and a left margin of 10.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
                layoutParams.weight = 10;
                layoutParams.leftMargin = 10;
                btnPositive.setLayoutParams(layoutParams);
                btnNegative.setLayoutParams(layoutParams);

            }
        });

        btnGetlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same reset as the group dialog, applied to the denomination state.
                listdenom = "";

                mDenomItems.clear();

                List<String> listGrp = Arrays.asList(getResources().getStringArray(R.array.DENOM));

                listItems = listGrp.toArray(new String[0]);

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);

                mBuilder.setTitle(R.string.listdenom);
                mBuilder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {

                        if (isChecked) {
                            mDenomItems.add(position);
                        } else {
                            // As with groups, removal is by value so that the position itself is
                            // removed, not the entry at that index.
                            mDenomItems.remove(Integer.valueOf(position));
                        }

                    }
                });

                mBuilder.setCancelable(false);

                mBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        String item = "";

                        for (int i = 0; i < mDenomItems.size(); i++) {

                            item = item + listItems[mDenomItems.get(i)];

                            if (i != mDenomItems.size() - 1) {
                                item = item + "\n";
                            }
                        }
                        listdenom = item;
                    }
                });

                mBuilder.setNegativeButton(R.string.dismiss_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        mDenomItems.clear();

                        dialogInterface.dismiss();

                    }
                });

                AlertDialog mDialog = mBuilder.create();

                mDialog.show();

                Button btnPositive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnNegative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
                layoutParams.weight = 10;
                layoutParams.leftMargin = 10;
                btnPositive.setLayoutParams(layoutParams);
                btnNegative.setLayoutParams(layoutParams);

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation dialog only displays the current static values; stockengine and
                // vType come from the spinner listeners.
                View changer = getLayoutInflater().inflate(R.layout.alert_dialog_changer, null);

                TextView grp = changer.findViewById(R.id.group);
                TextView stock = changer.findViewById(R.id.stockEngine);
                TextView list = changer.findViewById(R.id.list_denom);
                TextView voucherType = changer.findViewById(R.id.voucherType);

                Button btnYes = changer.findViewById(R.id.btnYes);
                Button btnCancel = changer.findViewById(R.id.btnCancel);

                ImageView img_close = changer.findViewById(R.id.img_close);

                grp.setText(listSP + "\n");
                stock.setText(stockengine);
                list.setText(listdenom + "\n");
                voucherType.setText(vType);

                builder = new AlertDialog.Builder(MainActivity.this);

                builder.setView(changer);

                builder.setCancelable(false);

                final AlertDialog dialog = builder.create();

                dialog.show();

                // The close icon cancels without touching any selection, unlike btnCancel, which
                // clears the denominations.
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shown before the work starts; it is dismissed in onPostExecute, or right
                        // away in the branch where no denomination was chosen.
                        final ProgressDialog pDialog = new ProgressDialog(MainActivity.this, R.style.CustomDialog);
                        pDialog.setMessage("Please Wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();

                        String item = "";

                        // A request is made only when at least one denomination position is
                        // recorded.
                        if (mDenomItems.size() != 0) {

                            // Rebuilds the denominations with commas instead of newlines. For
                            // example, positions [1, 3] give labels[1] + "," + labels[3], which
                            // replaces the display form in listdenom.
                            for (int i = 0; i < mDenomItems.size(); i++) {

                                item = item + listItems[mDenomItems.get(i)];

                                if (i != mDenomItems.size() - 1) {
                                    item = item + ",";
                                }
                            }

                            listdenom = "" + item;

                            String itemSP = "";

                            // If no group positions are recorded, listSP is left as it is and is
                            // sent unchanged.
                            if (mSPItems.size() != 0) {

                                // Each pass appends a label and then keeps only the text before
                                // its first "-". For example, labels "12 - A" and "34 - B" give
                                // "12", then "12" + "34 - B" reduced to "1234".
                                for (int i = 0; i < mSPItems.size(); i++) {

                                    itemSP = itemSP + spListItems[mSPItems.get(i)];

                                    itemSP = getFirstIndex(itemSP);
                                }

                                // Groups the accumulated characters in threes from the right, so
                                // "1234" is sent as "1,234".
                                listSP = "" + addCommasToNumericString(itemSP);

                            }

                            // The XML-RPC call runs in doInBackground off the main thread;
                            // onPostExecute runs back on the UI thread, where the dialogs can be
                            // built.
                            new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {
                                    return doConfirm(listSP, stockengine, listdenom, vType);
                                }

                                @Override
                                protected void onPostExecute(String status) {
                                    // doConfirm returns the server's Message on response code 0 or
                                    // 00, and "Gagal" otherwise. The success dialog therefore
                                    // appears only when that message is exactly "Sukses"; any
                                    // other text shows the failure dialog.
                                    if (status.equals("Sukses")) {

                                        pDialog.dismiss();

                                        View sukses = LayoutInflater.from(MainActivity.this)
                                                .inflate(R.layout.alert_dialog_sukses, null);

                                        TextView message = sukses.findViewById(R.id.message);

                                        // Text.getMsg holds what doConfirm stored: the server's
                                        // Message, or the exception message if the call failed.
                                        message.setText(Text.getMsg());

                                        build = new AlertDialog.Builder(MainActivity.this).setView(sukses).show();
                                        build.setCancelable(false);

                                        Button btnOk = sukses.findViewById(R.id.btnOk);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                build.dismiss();

                                            }
                                        });

                                    } else {

                                        pDialog.dismiss();

                                        View gagal = LayoutInflater.from(MainActivity.this)
                                                .inflate(R.layout.alert_dialog_gagal, null);

                                        TextView message = gagal.findViewById(R.id.message);

                                        message.setText(Text.getMsg());

                                        build = new AlertDialog.Builder(MainActivity.this).setView(gagal).show();
                                        build.setCancelable(false);

                                        Button btnOk = gagal.findViewById(R.id.btnOk);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                build.dismiss();

                                            }
                                        });


                                    }
                                }
                            }.execute();

                            // The confirmation dialog closes as soon as the task is started; the
                            // progress dialog covers the wait.
                            dialog.dismiss();

                        } else {

                            // With no denomination chosen, the progress dialog closes at once, the
                            // denomination state is cleared, and a separate notice is shown
                            // instead of sending.
                            pDialog.dismiss();

                            listdenom = "";

                            mDenomItems.clear();

                            View noDenom = LayoutInflater.from(MainActivity.this)
                                    .inflate(R.layout.alert_dialog_denom, null);

                            build = new AlertDialog.Builder(MainActivity.this).setView(noDenom).show();
                            build.setCancelable(false);

                            Button btnOk = noDenom.findViewById(R.id.btnOk);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    build.dismiss();

                                }
                            });

                        }

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancelling clears only the denomination state; groups, engine and
                        // voucher type stay selected.
                        listdenom = "";

                        mDenomItems.clear();

                        dialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Reads the string from its last character backwards and puts a comma before the 4th, 7th and
     * later characters counted from the right. For example, "1234567" becomes "1,234,567", "123"
     * is unchanged, and "" returns "". No character is checked to be a digit.
     */
    public String addCommasToNumericString(String digits) {
        String result = "";
        for (int i = 1; i <= digits.length(); ++i) {
            char nextDigit = digits.charAt(digits.length() - i);
            // reached 4th digit before hitting end of string
            if (i % 3 == 1 && i > 1) {
                result = "," + result;
            }
            result = nextDigit + result;
        }
        return result;
    }

    /**
     * Returns the trimmed text before the first "-": "12 - Name" gives "12". A string with no "-"
     * comes back whole and trimmed, and "" gives "".
     */
    public String getFirstIndex(String s) {

        String[] separated = s.split("-");
        separated[0] = separated[0].trim();
        return separated[0];

    }

    /**
     * Splits on the literal "||" and returns the third piece trimmed, so "a || b || c" gives "c".
     * Input with fewer than three pieces throws ArrayIndexOutOfBoundsException.
     */
    public String getLastIndex(String s) {

        String[] separated = s.split("\\|\\|");
        separated[2] = separated[2].trim();
        return separated[2];

    }

    /**
     * Stores the full selected label as the voucher type, without trimming or splitting.
     */
    class VoucherSpinnerClass implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            String text = parent.getItemAtPosition(pos).toString();
            vType = text;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class StockEngineSpinnerClass implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            String text = parent.getItemAtPosition(pos).toString();
            // Only the part before the first "-" of the engine label is kept and sent as
            // TopupEngineID.
            stockengine = getFirstIndex(text);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Changing the group clears the chosen denominations before storing the new group id, so
     * denominations from an earlier group are not carried over.
     */
    class GroupSpinnerClass implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            listdenom = "";
            mDenomItems.clear();

            String text = parent.getItemAtPosition(pos).toString();
            group = getFirstIndex(text);

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Sends one struct with Amount, TopupEngineID, voucherType, GroupID and User to
     * updateStok.updateStok. It returns the server's Message when the response code is 0 or 00,
     * and "Gagal" otherwise; Text's message is updated in every case.
     */
    public String doConfirm(String group, String stockEngine, String listdenom, String vType) {

        String confirmstatus = "Gagal";

        // Hashtable rejects null values, so every argument and LoginActivity.user must be
        // non-null. These puts run before the try, so such a NullPointerException is thrown out of
        // doConfirm rather than turned into "Gagal".
        Hashtable<String, Comparable> struct = new Hashtable<String, Comparable>();

        struct.put("Amount", listdenom);
        struct.put("TopupEngineID", stockEngine);
        struct.put("voucherType", vType);
        struct.put("GroupID", group);
        struct.put("User", LoginActivity.user);

        try {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(url));

            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);

            Vector params = new Vector();
            // The whole struct travels as the single positional parameter of the call.
            params.add(0, struct);

            String method = "updateStok.updateStok";

            System.out.println("Request :" + struct.toString());

            HashMap result = (HashMap) client.execute(method, params);
            System.out.println("Response :" + result.toString());
            String rc = (String) result.get("ResponseCode");
            String msg = (String) result.get("Message");

            // Stored before the code check, so the failure dialog can also show the server's
            // explanation.
            Text.setMsg(msg);

            if (rc.equals("0") || rc.equals("00")) {

                confirmstatus = msg;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a bad URL to a missing or non-string field, leaves the status
            // "Gagal" and replaces the message with the exception text.
            Text.setMsg(e.getMessage());
        }

        return confirmstatus;
    }

}
