/*
 * Lets the user choose a group, a voucher type, one or more denominations and a stock limit,
 * confirm them in a dialog, and send them as one XML-RPC update request. The spinner listeners
 * store the chosen group code and voucher type in static fields. The denomination dialog stores
 * the ticked positions in mDenomItems. Submit opens a confirmation view, and its Yes button joins
 * those positions into a comma list and runs doConfirm on a background thread. The server's answer
 * then picks a success or failure dialog. Denominations must be picked after the group, because
 * changing the group clears them.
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
import android.widget.EditText;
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

public class LimitStockActivity extends AppCompatActivity {

    /**
     * Read once when the class loads, from the JVM system property "stock.server.url", with a
     * fixed default when the property is absent; doConfirm posts every request here.
     */
    private static String url = System.getProperty("stock.server.url", "http://203.0.113.10:9188");
    /**
     * Static, so the values outlive a single activity instance; group holds the code before the
     * first hyphen of the group label, vType the full voucher label, and listdenom the chosen
     * denominations, newline-joined for display or comma-joined just before sending.
     */
    public static String group, stockengine, listdenom, vType;
    Spinner spGroup, spVoucherType;
    Button btnSubmit, btnGetlist;
    TextView txtTitle;
    EditText edtLimit;
    SqliteHelper sqliteHelper;
    private AlertDialog.Builder builder;
    private AlertDialog build;
    String[] listItems;
    ArrayList array;
    boolean[] checkedItems;
    /**
     * Indexes into listItems in the order they were ticked; the submit and OK handlers read it to
     * rebuild the denomination text.
     */
    ArrayList<Integer> mDenomItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_stock);

        spGroup = findViewById(R.id.sp_group);
        spVoucherType = findViewById(R.id.sp_voucher);
        btnGetlist = findViewById(R.id.btnGetlist);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtTitle = findViewById(R.id.txtStockChanger);
        edtLimit = findViewById(R.id.edtLimit);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/maven_pro_regular.ttf");
        txtTitle.setTypeface(typeface);

        ArrayAdapter<CharSequence> groupadapter = ArrayAdapter.createFromResource(this, R.array.GROUP, R.layout.spinner_select_item);
        groupadapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spGroup.setAdapter(groupadapter);
        spGroup.setOnItemSelectedListener(new GroupSpinnerClass());

        ArrayAdapter<CharSequence> vouchertypeadapter = ArrayAdapter.createFromResource(this, R.array.VOUCHERTYPE, R.layout.spinner_select_item);
        vouchertypeadapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spVoucherType.setAdapter(vouchertypeadapter);
        spVoucherType.setOnItemSelectedListener(new VoucherSpinnerClass());

        btnGetlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each open of the list dialog starts from an empty selection, so positions from
                // an earlier dialog can't leak into this one.
                listdenom = "";
                mDenomItems.clear();

                // listItems must come from the same DENOM array the dialog shows, because the
                // stored positions are used as indexes into it.
                List<String> array = Arrays.asList(getResources().getStringArray(R.array.DENOM));
                listItems = array.toArray(new String[0]);
                // AlertDialog
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(LimitStockActivity.this);
                // set title
                mBuilder.setTitle(R.string.listdenom);
                // now this is the function which sets the dialog multi selectable or checkable
                mBuilder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {

                        // Ticking appends the position and unticking removes it, so the list holds
                        // each ticked item once.
                        if (isChecked) {
                            // add the position in mDenomItems
                            mDenomItems.add(position);

                        } else {
                            // else remove the item from mDenomItems
                            mDenomItems.remove(Integer.valueOf(position));
                        }
                    }

                });
                // set dialog non cancelable
                mBuilder.setCancelable(false);
                // now we will add a positive button to the dialog
                mBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() { // DialogInterface.OnClickListener click listener

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Joins the picked labels with newlines in tick order and no trailing
                        // separator, e.g. ticking positions 2 then 0 gives listItems[2] + "\n" +
                        // listItems[0].
                        String item = "";
                        for (int i = 0; i < mDenomItems.size(); i++) {
                            item += listItems[mDenomItems.get(i)];
                            if (i != mDenomItems.size() - 1) {
                                item += "\n";
                            }
                        }

                        listdenom = item;
                    }
                });
                // now we will add a negative button to the dialog
                mBuilder.setNegativeButton(R.string.dismiss_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // on clicking negative button dialog will dismissed
                        // and for extra task we will clear all the selection of check box
                        mDenomItems.clear();
                        dialogInterface.dismiss();

                    }
                });

                // create the dialog
                AlertDialog mDialog = mBuilder.create();
                // now show the dialog
                mDialog.show();
                /* Change positive and negative button weight and margin */
                Button btnPositive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                // One LayoutParams object is taken from the positive button and set on both
                // buttons, giving each weight 10 and a 10-pixel left margin; the cast needs the
                // buttons' parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
                layoutParams.weight = 10;
                layoutParams.leftMargin = 10;
                btnPositive.setLayoutParams(layoutParams);
                btnNegative.setLayoutParams(layoutParams);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get confirmation dialog view
                View changer = getLayoutInflater().inflate(R.layout.alert_dialog_limit_changer, null);
                TextView grp, limit, list, voucherType;
                ImageView img_close;

                grp = changer.findViewById(R.id.group);
                limit = changer.findViewById(R.id.limitStockEngine);
                list = changer.findViewById(R.id.list_denom);
                voucherType = changer.findViewById(R.id.voucherType);

                // Captured as final at the moment Submit is pressed, so the background request
                // sends this value even if the field changes later.
                final String limitStock = edtLimit.getText().toString();
                Button btnYes = changer.findViewById(R.id.btnYes);
                Button btnCancel = changer.findViewById(R.id.btnCancel);
                img_close = changer.findViewById(R.id.img_close);

                grp.setText(group);
                limit.setText(limitStock);
                // The trailing newline only pads the displayed list; it is not part of the value
                // sent.
                list.setText(listdenom + "\n");
                voucherType.setText(vType);

                // create alert dialog
                builder = new AlertDialog.Builder(LimitStockActivity.this);
                // set the confirmation view as the layout of the alertdialog builder
                builder.setView(changer);

                builder.setCancelable(false);
                // show it
                final AlertDialog dialog = builder.create();
                dialog.show();

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Not cancelable, so the user waits; every branch below dismisses it.
                        final ProgressDialog pDialog = new ProgressDialog(LimitStockActivity.this, R.style.CustomDialog);
                        pDialog.setMessage("Please Wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();


                        String item = "";
                        // With no denomination ticked, no request is sent and the "no
                        // denomination" dialog is shown instead.
                        if (mDenomItems.size() != 0) {
                            for (int i = 0; i < mDenomItems.size(); i++) {
                                item += listItems[mDenomItems.get(i)];
                                if (i != mDenomItems.size() - 1) {
                                    item += ",";
                                }
                            }
                            // Overwrites the newline form with a comma list for the request, e.g.
                            // positions 1 and 3 give listItems[1] + "," + listItems[3].
                            listdenom = item + "";
                            // doConfirm blocks on the network, so it runs in doInBackground;
                            // onPostExecute returns to the UI thread to update dialogs.
                            new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {
                                    return doConfirm(group, limitStock, listdenom, vType);
                                }

                                @Override
                                protected void onPostExecute(String sts) {
                                    // doConfirm returns the server's Message on a success code and
                                    // "Gagal" otherwise, so the success dialog is shown only when
                                    // that returned text equals "Sukses".
                                    if (sts.equals("Sukses")) {
                                        pDialog.dismiss();
                                        View sukses = LayoutInflater.from(LimitStockActivity.this).inflate(R.layout.alert_dialog_sukses, null);
                                        TextView message = sukses.findViewById(R.id.message);
                                        // Text holds the message that doConfirm stored from the
                                        // server reply.
                                        message.setText(Text.getMsg());
                                        build = new AlertDialog.Builder(LimitStockActivity.this).setView(sukses).show();
                                        build.setCancelable(false);
                                        Button btnOk = sukses.findViewById(R.id.btnOk);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                build.dismiss();
                                                // The limit field is cleared only after the user
                                                // acknowledges the result.
                                                edtLimit.setText("");

                                            }
                                        });

                                    } else {
                                        pDialog.dismiss();
                                        View gagal = LayoutInflater.from(LimitStockActivity.this).inflate(R.layout.alert_dialog_gagal, null);
                                        TextView msg = gagal.findViewById(R.id.message);
                                        String message = "UPDATE LIMIT STOCK INVALID !\nPLEASE CONTACT DEVELOPER.";
                                        msg.setText(message);
                                        build = new AlertDialog.Builder(LimitStockActivity.this).setView(gagal).show();
                                        build.setCancelable(false);
                                        Button btnOk = gagal.findViewById(R.id.btnOk);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                build.dismiss();
                                                edtLimit.setText("");
                                            }
                                        });
                                    }
                                }
                            }.execute();
                            // The confirmation dialog closes as soon as the task starts; the
                            // progress dialog covers the wait.
                            dialog.dismiss();
                        } else {

                            pDialog.dismiss();
                            // Resetting here forces the user to pick denominations again before
                            // the next submit.
                            listdenom = "";
                            mDenomItems.clear();
                            View noDenom = LayoutInflater.from(LimitStockActivity.this).inflate(R.layout.alert_dialog_denom, null);
                            build = new AlertDialog.Builder(LimitStockActivity.this).setView(noDenom).show();
                            build.setCancelable(false);
                            Button btnOk = noDenom.findViewById(R.id.btnOk);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    build.dismiss();
                                }
                            });

                        }

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling discards the denomination choice as well as the confirmation
                        // dialog.
                        listdenom = "";
                        mDenomItems.clear();
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    class GroupSpinnerClass implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A denomination choice belongs to one group, so switching groups clears it.
            listdenom = "";
            mDenomItems.clear();
            String item = parent.getItemAtPosition(position).toString();
            // Keeps only the code part of the label, e.g. "G1 - Main" becomes "G1".
            group = getFirstIndex(item);
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    class VoucherSpinnerClass implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String item = parent.getItemAtPosition(position).toString();
            // Unlike the group, the voucher label is sent whole.
            vType = item;
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    /**
     * Returns the trimmed text before the first hyphen; text with no hyphen comes back whole and
     * trimmed, and text starting with a hyphen gives "".
     */
    public String getFirstIndex(String text) {
        String[] parts = text.split("-");
        return parts[0].trim();
    }

    /**
     * Sends one struct as the only parameter of the "updateStok.updateStokLimit" call and waits
     * for the reply on the calling thread, so callers must run it off the UI thread. Returns the
     * server Message when ResponseCode is "0" or "00". On any other code, or on any exception (bad
     * URL, network error, wrong reply type, missing code), it returns "Gagal".
     */
    public String doConfirm(String group, String limit, String denom, String vcType) {
        String confirmstatus = "Gagal";
        Hashtable struct = new Hashtable();
        struct.put("Amount", denom);
        struct.put("AddStock", limit);
        struct.put("GroupID", group);
        struct.put("voucherType", vcType);
        // The user name comes from LoginActivity's static field, so login must have set it before
        // this runs.
        struct.put("User", LoginActivity.user);

        try {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(url));
            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);

            Vector params = new Vector();
            params.add(0, struct);
            String method = "updateStok.updateStokLimit";
            System.out.println("Request :" + struct.toString());
            // The reply is cast to HashMap; any other reply type throws ClassCastException, which
            // the catch below turns into "Gagal".
            HashMap result = (HashMap) client.execute(method, params);
            System.out.println("Response :" + result.toString());

            String rc = (String) result.get("ResponseCode");
            String msg = (String) result.get("Message");
            // The message is stored whatever the code, so Text.getMsg reflects the latest reply.
            Text.setMsg(msg);
            // A reply without ResponseCode leaves rc null, and the NullPointerException from
            // equals is caught below.
            if (rc.equals("0") || rc.equals("00")) {
                confirmstatus = msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirmstatus;
    }
}
