/*
 * Screen that asks the server for the stock rows of one group and lists them. The group spinner
 * stores the part of the label before its first "-" in the static group field. The submit button
 * runs clickSubmit, whose background task calls doConfirm. When the reply is "Sukses", doConfirm
 * has stored the Data string in Text; clickSubmit parses it into Data objects in
 * transaksiArrayList, and onPostExecute binds them to the RecyclerView through a DataAdapter, or
 * hides the view when no row was parsed.
 */
package com.zendelia.pindahinstok.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.pindahinstok.R;
import com.zendelia.pindahinstok.util.Data;
import com.zendelia.pindahinstok.util.DataAdapter;
import com.zendelia.pindahinstok.util.DataList;
import com.zendelia.pindahinstok.util.Text;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class SearchStockActivity extends AppCompatActivity {

    Spinner spGroup;
    Button btnSubmit;
    TextView dataListText, txtTitle;
    ListView listView;

    private AlertDialog.Builder builder;
    private AlertDialog build;

    private static final String[] TABLE_HEADERS = { "GroupID", "Denom", "VoucherType", "Operator", "Limit"};
    public static String group;
    String denom, vt, operator, limit, gid;

    RecyclerView recyclerView;

    Context context = this;
    DataList list;
    DataAdapter dataAdapter;

    /**
     * Server address for the query, read from the system property stock.server.url, with the fixed
     * default used when it is unset.
     */
    private static String url = System.getProperty("stock.server.url", "http://203.0.113.10:9188");

    /**
     * Cleared on the UI thread before each task starts, filled in doInBackground, then read in
     * onPostExecute once the filling has finished.
     */
    private ArrayList<Data> transaksiArrayList = new ArrayList<Data>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_stock);

        spGroup = findViewById(R.id.sp_group);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtTitle = findViewById(R.id.txtStockChanger);

        recyclerView = findViewById(R.id.product_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        list = new DataList(context);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.GROUP, R.layout.spinner_select_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spGroup.setAdapter(adapter);
        spGroup.setOnItemSelectedListener(new GroupSpinnerClass());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickSubmit();

            }
        });
    }

    /**
     * Returns the trimmed text before the first "-": "12 - Name" gives "12", and a label with no
     * "-" is returned whole and trimmed.
     */
    public String getFirstIndex(String s) {

        String[] separated = s.split("-");
        separated[0] = separated[0].trim();
        return separated[0];

    }

    class GroupSpinnerClass implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            String text = parent.getItemAtPosition(pos).toString();
            group = getFirstIndex(text);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void clickSubmit() {
        // Each search replaces the earlier results instead of adding to them.
        transaksiArrayList.clear();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            // Shown in onPreExecute and dismissed at the end of onPostExecute, whether or not any
            // rows were found.
            ProgressDialog pDialog = new ProgressDialog(SearchStockActivity.this, R.style.CustomDialog);

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                pDialog.setMessage("Please Wait...");
                pDialog.setCancelable(false);
                pDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {

                // Any other status skips parsing, so the list stays empty and onPostExecute hides
                // the view.
                if (!doConfirm(group).equals("Sukses")) {
                    return null;
                }

                String text = Text.getShowData();

                // rows are separated by "|", columns by ","
                String[] splitArray = text.split("\\|");

                for(int i = 0;i <splitArray.length ; i++) {

                    String[] newSplitArray = splitArray[i].split(",");

                    try {

                        // A row is kept if its first or second column is non-blank. A row with
                        // only one blank column throws when reading index 1, and the outer catch
                        // skips it.
                        if(!newSplitArray[0].trim().equals("") || !newSplitArray[1].trim().equals("")) {

                            // Rows with fewer than five columns throw here and are skipped. For
                            // example, "A,10,X,Op,5|B,20" yields one Data for A; B is dropped.
                            try {
                                String gid = newSplitArray[0].trim();
                                String denom = newSplitArray[1].trim();
                                String vt = newSplitArray[2].trim();
                                String operator = newSplitArray[3].trim();
                                String limit = newSplitArray[4].trim();

                                System.out.println("");
                                System.out.println("GroupID: " + gid);
                                System.out.println("Demon: " + denom);
                                System.out.println("VoucherType: " + vt);
                                System.out.println("Limit: " + limit);

                                Data data = new Data(gid, denom, vt, operator, limit);
                                transaksiArrayList.add(data);

                            }catch (Exception e) {
                                System.out.println("error");
                            }
                        }

                    }catch (Exception e) {
                        System.out.println("error");
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                super.onPostExecute(result);

                // The adapter is rebuilt on every search, so the list always shows only this
                // search's rows.
                if (transaksiArrayList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    dataAdapter = new DataAdapter(context, transaksiArrayList);
                    recyclerView.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();

                } else {

                    recyclerView.setVisibility(View.GONE);

                }

                pDialog.dismiss();

            }
        };

        task.execute((Void[]) null);

    }

    /**
     * Sends GroupID and User to updateStok.showData. On response code 0 or 00 it stores the
     * reply's Data field in Text and returns the Message; otherwise it returns "Gagal". Unlike the
     * update call, a failure here leaves Text's message untouched.
     */
    public String doConfirm(String group) {

        String confirmstatus = "Gagal";

        // Hashtable rejects nulls, so group and LoginActivity.user must be set before the call;
        // these puts run outside the try.
        Hashtable<String, Comparable> struct = new Hashtable<String, Comparable>();

        struct.put("GroupID", group);
        struct.put("User", LoginActivity.user);

        try {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(url));

            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);

            Vector params = new Vector();
            params.add(0, struct);

            String method = "updateStok.showData";

            System.out.println("Request :" + struct.toString());

            HashMap result = (HashMap) client.execute(method, params);
            System.out.println("Response :" + result.toString());
            String rc = (String) result.get("ResponseCode");
            String msg = (String) result.get("Message");
            String data = (String) result.get("Data");

            if (rc.equals("0") || rc.equals("00")) {

                confirmstatus = msg;
                // Data is stored only on success, and clickSubmit reads it only after seeing
                // "Sukses", so an older value is never parsed.
                Text.setShowData(data);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return confirmstatus;
    }

}
