/*
 * Stand-in for the stock server, which can't be had here: a small XML-RPC server on
 * 127.0.0.1 (org.apache.xmlrpc:xmlrpc-server) under the handler name "updateStok", with
 * the four methods the app calls. It keeps one row per stock limit in memory
 * (GroupID, Denom, VoucherType, Operator, Limit) and, for updateStok, the stock engine of
 * each group, denom and voucher type. Started as the README says; port 9188 unless given.
 */
package stockserver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

public class StockServer {

    /** GroupID, Denom, VoucherType, Operator, Limit */
    public final List<String[]> rows = new ArrayList<>();
    /** "GroupID,Denom,VoucherType" to TopupEngineID */
    public final Map<String, String> engines = new HashMap<>();

    public static WebServer start(StockServer stock, int port) throws Exception {
        WebServer web = new WebServer(port, InetAddress.getByName("127.0.0.1"));
        PropertyHandlerMapping mapping = new PropertyHandlerMapping();
        mapping.setRequestProcessorFactoryFactory(type -> request -> stock);
        mapping.addHandler("updateStok", StockServer.class);
        web.getXmlRpcServer().setHandlerMapping(mapping);
        web.start();
        return web;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9188;
        start(new StockServer(), port);
        System.out.println("Stock server on http://127.0.0.1:" + port);
    }

    public synchronized Map<String, String> addNewStockLimit(Map<String, Object> req) {
        String missing = missing(req, "Amount", "OperatorID", "Count", "GroupID", "voucherType", "User");
        if (missing != null) {
            return reply("01", missing + " is empty");
        }
        rows.add(new String[]{text(req, "GroupID"), text(req, "Amount"), text(req, "voucherType"),
                text(req, "OperatorID"), text(req, "Count")});
        return reply("00", "Sukses");
    }

    public synchronized Map<String, String> updateStokLimit(Map<String, Object> req) {
        String missing = missing(req, "Amount", "AddStock", "GroupID", "voucherType", "User");
        if (missing != null) {
            return reply("01", missing + " is empty");
        }
        String group = text(req, "GroupID");
        String voucherType = text(req, "voucherType");
        List<String[]> found = new ArrayList<>();
        for (String denom : text(req, "Amount").split(",")) {
            int before = found.size();
            for (String[] row : rows) {
                if (row[0].equals(group) && row[1].equals(denom.trim()) && row[2].equals(voucherType)) {
                    found.add(row);
                }
            }
            if (found.size() == before) {
                return reply("02", "No stock limit for group " + group + ", denom " + denom.trim()
                        + ", voucher type " + voucherType);
            }
        }
        for (String[] row : found) {
            row[4] = text(req, "AddStock");
        }
        return reply("00", "Sukses");
    }

    public synchronized Map<String, String> showData(Map<String, Object> req) {
        String missing = missing(req, "GroupID", "User");
        if (missing != null) {
            return reply("01", missing + " is empty");
        }
        List<String> data = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(text(req, "GroupID"))) {
                data.add(String.join(",", row));
            }
        }
        Map<String, String> reply = reply("00", "Sukses");
        reply.put("Data", String.join("|", data));
        return reply;
    }

    public synchronized Map<String, String> updateStok(Map<String, Object> req) {
        String missing = missing(req, "Amount", "TopupEngineID", "voucherType", "GroupID", "User");
        if (missing != null) {
            return reply("01", missing + " is empty");
        }
        for (String group : text(req, "GroupID").split(",")) {
            for (String denom : text(req, "Amount").split(",")) {
                engines.put(group.trim() + "," + denom.trim() + "," + text(req, "voucherType"), text(req, "TopupEngineID"));
            }
        }
        return reply("00", "Sukses");
    }

    private static String text(Map<String, Object> req, String key) {
        Object value = req.get(key);
        return value == null ? "" : value.toString().trim();
    }

    private static String missing(Map<String, Object> req, String... keys) {
        for (String key : keys) {
            if (text(req, key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static Map<String, String> reply(String code, String message) {
        Map<String, String> reply = new HashMap<>();
        reply.put("ResponseCode", code);
        reply.put("Message", message);
        return reply;
    }
}
