// Stands in for the app's server: the in-memory tables of StandInServer, seeded from data.json.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of JSON rows whose keys are the bean property names of the app's models. Rows that
 * belong to a driver carry "userId".
 */
public class Store {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    /** Copied fields: table, id field, referenced table, then "field" or "field:fieldThere". */
    private static final String[][] JOINS = {
            {"expenses", "typeId", "expenseTypes", "typeName"},
            {"expenses", "vehicleId", "vehicles", "plateNo"},
            {"expenses", "oilCardId", "oilCards", "cardNumber", "cardType"},
            {"expenses", "userId", "users", "driverName:userName"},
            {"leaves", "leaveTypeId", "leaveTypes", "leaveTypeName:typeName"},
            {"maintenances", "vehicleId", "vehicles", "plateNo"},
            {"goods", "driverTaskId", "goodsTasks", "managerTaskId", "userId"},
            {"workDetails", "workTimeId", "workTimes", "name"},
    };

    private final ObjectNode root;
    private int seq;

    Store(ObjectNode seed) {
        root = seed;
        resolve(root);
        JsonNode defaults = root.path("defaults");
        for (Iterator<String> t = defaults.fieldNames(); t.hasNext(); ) {
            String table = t.next();
            for (ObjectNode row : rows(table)) {
                for (Iterator<String> f = defaults.get(table).fieldNames(); f.hasNext(); ) {
                    String k = f.next();
                    if (!row.has(k)) {
                        row.set(k, defaults.get(table).get(k).deepCopy());
                    }
                }
            }
        }
        for (String table : new String[]{"schedulings", "goods"}) {
            for (ObjectNode row : rows(table)) {
                if (!row.has("openExtend")) {
                    row.set("openExtend", extendOf(table.equals("goods") ? 2 : 1));
                }
            }
        }
        for (Iterator<String> t = root.fieldNames(); t.hasNext(); ) {
            String table = t.next();
            for (int i = 0; root.get(table).isArray() && i < root.get(table).size(); i++) {
                join(table, (ObjectNode) root.get(table).get(i));
            }
        }
    }

    /** Reads the seed from -Dstandin.data, else stubs/server/data.json, else data.json on the class path. */
    static ObjectNode load() throws IOException {
        File file = new File(System.getProperty("standin.data", "stubs/server/data.json"));
        if (file.isFile()) {
            return (ObjectNode) JSON.readTree(file);
        }
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            if (in == null) {
                throw new IOException("data.json not found: " + file.getAbsolutePath());
            }
            return (ObjectNode) JSON.readTree(in);
        }
    }

    /** The table of that name (made empty when missing). */
    public ArrayNode table(String name) {
        return root.get(name) instanceof ArrayNode ? (ArrayNode) root.get(name) : root.putArray(name);
    }

    public List<ObjectNode> rows(String name) {
        List<ObjectNode> list = new ArrayList<>();
        table(name).forEach(n -> list.add((ObjectNode) n));
        return list;
    }

    /** The row with that id; a row of another driver counts as missing. */
    public ObjectNode get(String table, String id, String userId) {
        for (ObjectNode row : rows(table)) {
            if (row.path("id").asText().equals(id)) {
                String owner = row.path("userId").asText();
                if (userId == null || owner.isEmpty() || owner.equals(userId)) {
                    return row;
                }
            }
        }
        throw new StandInServer.Fail("记录不存在: " + id);
    }

    /** A new row (first, or last when it is a line of another row) with the fields, a new id and the joined fields. */
    ObjectNode add(String table, ObjectNode fields, boolean last) {
        ObjectNode row = fields.deepCopy();
        row.remove("extend");
        row.put("id", table.substring(0, 1) + "n" + (++seq));
        join(table, row);
        table(table).insert(last ? table(table).size() : 0, row);
        return row;
    }

    /** The rows of the table that match the request's fields, paged by offset and length. */
    List<ObjectNode> find(String table, ObjectNode req, String dateField, String userId) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode row : rows(table)) {
            if ((userId == null || userId.equals(row.path("userId").asText())) && match(row, req, dateField)) {
                out.add(row);
            }
        }
        int off = Math.min(out.size(), req.path("offset").asInt());
        int len = req.path("length").asInt();
        return out.subList(off, len > 0 ? Math.min(out.size(), off + len) : out.size());
    }

    /**
     * A zero number or an empty text is no filter. Statuses are bit masks, dates and times are
     * ranges over dateField, keyword is a substring of any text field, and any other field that
     * the row has must be equal.
     */
    private static boolean match(ObjectNode row, ObjectNode req, String dateField) {
        String date = row.path(dateField).asText();
        for (Iterator<String> it = req.fieldNames(); it.hasNext(); ) {
            String k = it.next();
            JsonNode v = req.get(k);
            String s = v.asText();
            if (v.isNull() || s.isEmpty() || v.isNumber() && v.asDouble() == 0) {
                continue;
            }
            boolean ok;
            switch (k) {
                case "offset":
                case "length":
                    ok = true;
                    break;
                case "keyword":
                    ok = false;
                    for (JsonNode f : row) {
                        ok |= f.isTextual() && f.asText().contains(s);
                    }
                    break;
                case "date":
                    ok = date.startsWith(s);
                    break;
                case "fromDate":
                case "startTime":
                    ok = date.compareTo(s) >= 0;
                    break;
                case "toDate":
                case "endTime":
                    ok = date.substring(0, Math.min(date.length(), s.length())).compareTo(s) <= 0;
                    break;
                case "taskId":
                    ok = s.equals(row.path("managerTaskId").asText()) || s.equals(row.path("driverTaskId").asText());
                    break;
                case "schedulingStatus":
                case "taskStatus":
                case "goodsStatus":
                    ok = !row.has(k) || (row.get(k).asInt() & Integer.parseInt(s)) != 0;
                    break;
                default:
                    ok = !row.has(k) || row.get(k).asText().equals(s);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Copies the referenced rows' fields into the row; an unknown id fails. */
    private void join(String table, ObjectNode row) {
        for (String[] j : JOINS) {
            String id = row.path(j[1]).asText();
            if (j[0].equals(table) && !id.isEmpty()) {
                ObjectNode ref = get(j[2], id, null);
                for (int i = 3; i < j.length; i++) {
                    String[] f = j[i].split(":");
                    row.set(f[0], ref.get(f[f.length - 1]));
                }
            }
        }
    }

    /** {"customize": [copies of the custom fields of that use type, not those of the merge]}. */
    ObjectNode extendOf(int useType) {
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode c : rows("customizes")) {
            if (c.path("useType").asInt() == useType && c.path("isMerge").asInt() == 0) {
                list.add(c.deepCopy());
            }
        }
        ObjectNode extend = JSON.createObjectNode();
        extend.set("customize", list);
        return extend;
    }

    /** Sum of a number field over the rows. */
    static BigDecimal sum(List<ObjectNode> rows, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (ObjectNode row : rows) {
            String v = row.path(field).asText();
            sum = sum.add(new BigDecimal(v.isEmpty() ? "0" : v));
        }
        return sum;
    }

    /** Turns "today", "today+N" and "today-N" in every text into dates. */
    private static JsonNode resolve(JsonNode n) {
        if (n.isTextual()) {
            Matcher m = TODAY.matcher(n.asText());
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
            }
            m.appendTail(sb);
            return new TextNode(sb.toString());
        }
        if (n instanceof ObjectNode) {
            List<String> keys = new ArrayList<>();
            n.fieldNames().forEachRemaining(keys::add);
            for (String k : keys) {
                ((ObjectNode) n).set(k, resolve(n.get(k)));
            }
        }
        for (int i = 0; n.isArray() && i < n.size(); i++) {
            ((ArrayNode) n).set(i, resolve(n.get(i)));
        }
        return n;
    }
}
