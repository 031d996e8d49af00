/*
 * Collects a new stock limit entry and sends it to an XML-RPC server. Three spinners, filled from
 * array resources, write their selections into static fields, and Submit copies the two text
 * inputs into further static fields before showing a confirmation dialog. Yes starts an AsyncTask
 * that calls doConfirm off the UI thread. That call posts the values plus LoginActivity.user and
 * stores the server's message in Text, which the success or failure dialog then shows.
 */
package com.zendelia.pindahinstok.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendelia.pindahinstok.R;
import com.zendelia.pindahinstok.util.Text;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class AddStockLimitActivity extends AppCompatActivity {

    /**
     * Read once when the class loads; if the stock.server.url system property is unset at that
     * moment, the built-in default is used.
     */
    private static String url = System.getProperty("stock.server.url", "http://203.0.113.10:9188");
    Spinner spGroup, spVoucherType, spOperator;
    Button btnSubmit;
    TextView txtTitle;
    EditText edtDenom, editCount;
    /**
     * Static, so the values outlive a single instance of this screen and are read by the
     * background task; the spinners fill group, voucher and operator, and Submit fills amount and
     * countV.
     */
    public static String group, voucher, operator, listdenom, amount, countV;
    private AlertDialog.Builder builder;
    private AlertDialog build;
    String[] listItems;
    boolean[] checkedItems;
    ArrayList array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock_limit);

        spGroup = findViewById(R.id.sp_group);
        spVoucherType = findViewById(R.id.sp_voucherType);
        spOperator = findViewById(R.id.sp_operatorID);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtTitle = findViewById(R.id.txtStockChanger);
        edtDenom = findViewById(R.id.edtDenom);
        editCount = findViewById(R.id.edtCount);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/maven_pro_regular.ttf");

        txtTitle.setTypeface(typeface);


        // Each spinner uses its array resource, a closed-item layout and a dropdown layout. A
        // Spinner reports its initial item to the listener after layout, so the static fields get
        // a value even if the user never touches it.
        ArrayAdapter<CharSequence> operatorAdapter = ArrayAdapter.createFromResource(this, R.array.OPERATOR, R.layout.spinner_select_item);
        operatorAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

        spOperator.setAdapter(operatorAdapter);
        spOperator.setOnItemSelectedListener(new OperatorSpinnerClass());

        ArrayAdapter<CharSequence> groupAdapter =
                ArrayAdapter.createFromResource(this, R.array.GROUP, R.layout.spinner_select_item);

        groupAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spGroup.setAdapter(groupAdapter);
        spGroup.setOnItemSelectedListener(new GroupSpinnerClass());

        ArrayAdapter<CharSequence> voucherTypeAdapter =
                ArrayAdapter.createFromResource(this, R.array.VOUCHERTYPE, R.layout.spinner_select_item);

        voucherTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spVoucherType.setAdapter(voucherTypeAdapter);
        spVoucherType.setOnItemSelectedListener(new VoucherSpinnerClass());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View layout = getLayoutInflater().inflate(R.layout.alert_dialog_new_stock, null);

                TextView grp = layout.findViewById(R.id.group);
                TextView voType = layout.findViewById(R.id.voucherType);
                TextView denom = layout.findViewById(R.id.denom);
                TextView count = layout.findViewById(R.id.count);
                Button btnYes = layout.findViewById(R.id.btnYes);
                Button btnCancel = layout.findViewById(R.id.btnCancel);
                ImageView img_close = layout.findViewById(R.id.img_close);

                // Read at press time into the static fields that are later passed to doConfirm;
                // empty inputs go out as empty strings.
                amount = edtDenom.getText().toString();
                countV = editCount.getText().toString();

                grp.setText(group);
                voType.setText(voucher);
                denom.setText(amount);
                count.setText(countV);

                // Not cancelable, so back presses and outside taps leave it open; only the close
                // icon, Cancel or Yes close it.
                builder = new AlertDialog.Builder(AddStockLimitActivity.this);
                builder.setView(layout);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final ProgressDialog pDialog = new ProgressDialog(AddStockLimitActivity.this, R.style.CustomDialog);
                        pDialog.setMessage("Please Wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();


                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                // Runs on a worker thread because the XML-RPC call does network
                                // I/O, which Android forbids on the main thread; it reads the
                                // static fields as they are when the task runs.
                                return doConfirm(amount, operator, countV, group, voucher);
                            }

                            @Override
                            protected void onPostExecute(String status) {
                                // status is the server's Message when the response code was 0 or
                                // 00, and "Gagal" otherwise. The success layout appears only when
                                // that message is exactly "Sukses", so a 00 reply with any other
                                // text shows the gagal layout.
                                if (status.equals("Sukses")) {
                                    pDialog.dismiss();

                                    View convertView = LayoutInflater.from(AddStockLimitActivity.this).inflate(R.layout.alert_dialog_sukses, null);

                                    TextView message = convertView.findViewById(R.id.message);
                                    // Text holds whatever doConfirm stored last: the server
                                    // Message, or the exception message when the call failed.
                                    message.setText(Text.getMsg());

                                    build = new AlertDialog.Builder(AddStockLimitActivity.this).setView(convertView).show();
                                    build.setCancelable(false);

                                    Button btnOk = convertView.findViewById(R.id.btnOk);

                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Both outcomes clear the two inputs but keep the
                                            // spinner choices, so another entry can reuse the same
                                            // group, voucher type and operator.
                                            editCount.setText("");
                                            edtDenom.setText("");
                                            build.dismiss();
                                        }
                                    });

                                } else {
                                    pDialog.dismiss();

                                    View convertView = LayoutInflater.from(AddStockLimitActivity.this).inflate(R.layout.alert_dialog_gagal, null);

                                    TextView message = convertView.findViewById(R.id.message);
                                    message.setText(Text.getMsg());

                                    build = new AlertDialog.Builder(AddStockLimitActivity.this).setView(convertView).show();
                                    build.setCancelable(false);

                                    Button btnOk = convertView.findViewById(R.id.btnOk);

                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            editCount.setText("");
                                            edtDenom.setText("");
                                            build.dismiss();
                                        }
                                    });
                                }
                            }
                        }.execute();

                        // Runs right after execute returns, not when the request ends, so the
                        // confirmation closes at once while the progress dialog stays up.
                        dialog.dismiss();

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }


    /**
     * Returns the trimmed text before the first "-"; "10 - Name" gives "10", and text with no "-"
     * comes back whole, trimmed.
     */
    public String getFirstIndex(String text) {
        String[] key = text.split("-");
        return key[0].trim();
    }

    /**
     * Returns the trimmed third part of text split on "-", e.g. "a - x - b" gives "b"; text with
     * fewer than two dashes throws ArrayIndexOutOfBoundsException.
     */
    public String getLastIndex(String text) {
        String[] key = text.split("-");
        return key[2].trim();
    }

    /**
     * Stores the leading part of the chosen operator item in the static operator field;
     * onNothingSelected is empty, so the last value stays.
     */
    class OperatorSpinnerClass implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            String text = adapterView.getItemAtPosition(i).toString();
            operator = getFirstIndex(text);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Writes the leading part of the chosen item to group, which both the confirmation dialog and
     * the request use.
     */
    class GroupSpinnerClass implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            String text = adapterView.getItemAtPosition(i).toString();
            group = getFirstIndex(text);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    class VoucherSpinnerClass implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            String text = adapterView.getItemAtPosition(i).toString();
            // Unlike group and operator, the voucher type keeps the full item text, dashes
            // included.
            voucher = text;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }


    /**
     * Builds the request map and makes one blocking call to updateStok.addNewStockLimit. It
     * returns the status that onPostExecute checks, and every outcome also sets Text's message. It
     * must run off the main thread.
     */
    public String doConfirm(String amount, String operator, String count, String group, String vType) {
        String confirmstatus = "Gagal";
        // Hashtable rejects null values, and these puts sit outside the try, so every argument and
        // LoginActivity.user must be non-null or the call throws before any request is made.
        Hashtable<String, Comparable> struct = new Hashtable<String, Comparable>();
        struct.put("Amount", amount);
        struct.put("OperatorID", operator);
        struct.put("Count", count);
        struct.put("GroupID", group);
        struct.put("voucherType", vType);
        struct.put("User", LoginActivity.user);

        try {

            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(url));
            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);

            // The server method takes one positional parameter: the whole map, sent as an XML-RPC
            // struct.
            Vector params = new Vector();
            params.add(0, struct);

            String method = "updateStok.addNewStockLimit";
            System.out.println("Request :" + struct.toString());

            // The reply is expected to be a struct mapped to a HashMap; any other type throws
            // ClassCastException, which the catch handles.
            HashMap result = (HashMap) client.execute(method, params);
            System.out.println("Response :" + result.toString());

            String rc = (String) result.get("ResponseCode");
            String msg = (String) result.get("Message");
            Text.setMsg(msg);

            // Either "0" or "00" counts as success; a missing ResponseCode throws here and ends in
            // the catch with status "Gagal".
            if (rc.equals("0") || rc.equals("00")) {
                confirmstatus = msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Text.setMsg(e.getMessage());
        }
        return confirmstatus;
    }
}
