// Stands in for the app's server: the "open API" that Cheoa calls (POST <base>/<module.action>,
// the request model as JSON, header "token"; answer {"success","message","data"}) and the object
// store that OSSHelper uploads to (PUT and GET <base>/<bucket>/<key>). It does the work on an
// in-memory Store seeded from stubs/server/data.json. The tests and the start command run it.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Lists filter by the request's fields (see Store.find), adds make rows with
 * new ids, status calls move rows, and counts and profiles are computed from the store.
 */
public class StandInServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");

    /** A call that fails: success=false with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One call: the request, the driver that its token names, and the answer's message. */
    static class Call {
        ObjectNode req;
        ObjectNode user;
        String token;
        String message = "操作成功";

        String uid() {
            return user.path("id").asText();
        }

        String s(String field) {
            return req.path(field).asText();
        }
    }

    /** What a server method does; it answers the data. */
    interface Method {
        Object run(Call c) throws Exception;
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Random random = new Random();

    private StandInServer(Store store, int port) throws IOException {
        this.store = store;
        define();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh store on the port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(new Store(Store.load()), port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return codes.get(phone);
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (!path.contains("/")) {
                    // Only a path with no slash is an API call. On an object path, every method
                    // other than PUT is answered as a read, so a DELETE or POST there returns the
                    // stored bytes instead of removing or changing anything. No credential or
                    // request signature is checked on uploads or reads.
                    out = answer(path, body, ex.getRequestHeaders().getFirst("token"));
                } else if ("PUT".equals(ex.getRequestMethod())) {
                    // 对象存储上传
                    objects.put(path, body);
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
                    ex.getResponseHeaders().set("ETag", String.format("\"%032X\"", new BigInteger(1, md5)));
                    out = new byte[0];
                } else {
                    out = objects.get(path);
                    type = URLConnection.guessContentTypeFromName(path);
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private byte[] answer(String name, byte[] body, String token) throws IOException {
        Call c = new Call();
        Object data = null;
        boolean success = false;
        try {
            Method m = methods.get(name);
            if (m == null) {
                throw new Fail("未知的方法: " + name);
            }
            c.req = body.length == 0 ? Store.JSON.createObjectNode() : (ObjectNode) Store.JSON.readTree(body);
            c.token = token;
            if (tokens.containsKey(token)) {
                c.user = store.get("users", tokens.get(token), null);
            }
            if (c.user == null && !name.equals("user.getSmsCode") && !name.equals("user.appLogin")) {
                throw new Fail("请先登录");
            }
            data = m.run(c);
            success = true;
        } catch (Fail e) {
            c.message = e.getMessage();
        } catch (Exception e) {
            c.message = e.toString();
        }
        ObjectNode out = Store.JSON.createObjectNode();
        out.put("success", success);
        out.put("message", c.message);
        out.set("data", Store.JSON.valueToTree(data));
        return Store.JSON.writeValueAsBytes(out);
    }

    private void define() {
        // 列表：方法, 表, 日期字段, own = 只列本司机的记录, 请求字段改名 "from>to"
        String[][] lists = {
                {"message.listMessage", "messages", "gmtCreated", "own"},
                {"driver.getSchedulings", "schedulings", "startDate", "own"},
                {"expense.getExpenseByUser", "expenses", "date", "own"},
                {"leave.getLeaveByUser", "leaves", "date", "own"},
                {"maintenance.getMaintenanceByCreator", "maintenances", "date", "own"},
                {"workDetail.listWorkDetail", "workDetails", "gmtCreated", "own"},
                {"goods.listGoodsByDriver", "goods", "date", "own", "schedulingStatus>goodsStatus"},
                {"approval.getApproval", "approvals", "date", "", "id>recordId"},
                {"expenseType.listExpenseType", "expenseTypes", "date", ""},
                {"vehicle.listVehicle", "vehicles", "date", ""},
                {"manager.listManager", "managers", "date", ""},
                {"leave.listLeaveType", "leaveTypes", "date", ""},
                {"adminBroadCast.listBroadCast", "broadcasts", "date", ""},
                {"oilCard.listOilCard", "oilCards", "date", ""},
                {"workTime.listWorkTime", "workTimes", "date", ""},
                {"stop.listStop", "stops", "date", ""},
                {"maintenance.listRepairs", "repairs", "date", ""},
                {"maintenance.listWorks", "works", "date", ""},
                {"goods.listGoodsByTask", "goods", "date", ""},
                {"customize.listCustomize", "customizes", "date", ""},
        };
        for (String[] l : lists) {
            methods.put(l[0], c -> {
                if (l.length > 4) {
                    String[] r = l[4].split(">");
                    c.req.set(r[1], c.req.remove(r[0]));
                }
                return store.find(l[1], c.req, l[2], l[3].isEmpty() ? null : c.uid());
            });
        }
        String[][] gets = {
                {"message.getMessageFromId", "messages"},
                {"scheduling.getSchedulingFromId", "schedulings"},
                {"expense.getExpenseFromId", "expenses"},
                {"leave.getLeaveFromId", "leaves"},
                {"maintenance.getMaintenanceFromId", "maintenances"},
                {"goods.getGoodsFromId", "goods"},
        };
        for (String[] g : gets) {
            methods.put(g[0], c -> store.get(g[1], c.s("id"), c.uid()));
        }
        // 状态：方法, 表, id 字段, 状态字段
        String[][] statuses = {
                {"driver.updateSchedulingStatus", "schedulings", "schedulingId", "schedulingStatus"},
                {"goodsTask.updateTaskStatusByDriver", "goodsTasks", "id", "taskStatus"},
                {"goods.updateStatus", "goods", "id", "goodsStatus"},
        };
        for (String[] s : statuses) {
            methods.put(s[0], c -> {
                ObjectNode row = store.get(s[1], c.s(s[2]), c.uid());
                int status = c.req.path(s[3]).asInt();
                if (status == 0) {
                    throw new Fail("状态无效");
                }
                if (status == 64 && s[3].equals("goodsStatus")) {
                    checkSign(row);
                }
                row.put(s[3], status);
                return null;
            });
        }
        methods.put("approval.addExpense", adding("expenses", "isSettled"));
        methods.put("approval.addLeave", adding("leaves", "leaveStatus"));
        methods.put("approval.addMaintenance", adding("maintenances", "maintenanceStatus"));
        methods.put("workDetail.addWorkDetail", c -> {
            int type = c.req.path("workType").asInt();
            if (type != 1 && type != 2) {
                throw new Fail("打卡类型无效");
            }
            c.req.put("gmtCreated", LocalDateTime.now().format(TIME));
            return adding("workDetails", "workType").run(c);
        });
        methods.put("driver.updateScheduling", updating("schedulings", "schedulingId"));
        methods.put("goods.updateGoodsByDriver", updating("goods", "goodsId"));

        methods.put("user.getSmsCode", c -> {
            userByPhone(c.s("phone"));
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(c.s("phone"), code);
            // No SMS is sent here: the six-digit code is only printed and kept in codes for
            // getSmsCode, although the answer's message says it was sent.
            System.out.println("[stand-in server] SMS code for " + c.s("phone") + ": " + code);
            c.message = "验证码已发送";
            return null;
        });
        methods.put("user.appLogin", c -> {
            ObjectNode user = userByPhone(c.s("phone"));
            if (!c.s("code").equals(codes.get(c.s("phone")))) {
                throw new Fail("验证码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.path("id").asText());
            return user.deepCopy().put("token", token);
        });
        methods.put("user.updateToken", c -> c.user.deepCopy().put("token", c.token));
        methods.put("user.logout", c -> {
            tokens.remove(c.token);
            return null;
        });

        methods.put("message.countMsg", c -> {
            int unread = 0;
            for (ObjectNode m : store.find("messages", Store.JSON.createObjectNode(), "date", c.uid())) {
                unread += m.path("hasRead").asInt() == 1 ? 0 : 1;
            }
            return unread;
        });
        methods.put("message.readMessages", c -> {
            for (String id : c.s("ids").split(",")) {
                store.get("messages", id, c.uid()).put("hasRead", 1);
            }
            return null;
        });

        methods.put("driver.countGrab", c -> grabList().size());
        methods.put("driver.listGrab", c -> grabList());
        methods.put("scheduling.listByGroupSchId", c -> store.find("schedulings", c.req, "startDate", ""));
        methods.put("driver.grabScheduling", c -> {
            ObjectNode s = store.get("schedulings", c.s("schedulingId"), null);
            String group = s.path("groupSchId").asText("0");
            if (!s.path("userId").asText().isEmpty()) {
                throw new Fail("该任务已被抢走");
            }
            for (ObjectNode r : store.find("schedulings", Store.JSON.createObjectNode(), "startDate", "")) {
                if (r == s || !group.equals("0") && group.equals(r.path("groupSchId").asText())) {
                    r.put("userId", c.uid()).put("schedulingStatus", 8);
                    r.put("plateNo", c.user.path("plateNo").asText()).put("driverNames", c.user.path("userName").asText());
                }
            }
            return null;
        });
        methods.put("driver.startScheduling", c -> {
            store.get("schedulings", c.s("schedulingId"), c.uid()).put("started", 1);
            return null;
        });
        methods.put("driver.noticeContacts", this::notice);
        methods.put("driver.noticePhone", this::notice);
        methods.put("driver.profile", c -> {
            ObjectNode d = Store.JSON.createObjectNode();
            if ("expense".equals(c.s("data"))) {
                // 7 合计, 3 已同意 (isSettled 1-3), 4 否决, 0 审批中
                List<ObjectNode> all = store.find("expenses", c.req, "date", c.uid());
                List<ObjectNode> agreed = new ArrayList<>();
                List<ObjectNode> veto = new ArrayList<>();
                List<ObjectNode> waiting = new ArrayList<>();
                for (ObjectNode e : all) {
                    int s = e.path("isSettled").asInt();
                    (s == 4 ? veto : s >= 1 && s <= 3 ? agreed : waiting).add(e);
                }
                d.putObject("expense").put("_$7", money(all)).put("_$3", money(agreed))
                        .put("_$4", money(veto)).put("_$0", money(waiting));
            } else {
                // 未指定状态时统计已完成的任务
                if (c.req.path("schedulingStatus").asInt() == 0) {
                    c.req.put("schedulingStatus", 64);
                }
                d.set("scheduling", summary(store.find("schedulings", c.req, "startDate", c.uid())));
            }
            return d;
        });

        methods.put("goodsTask.listGoodsTask", c -> {
            for (ObjectNode t : store.rows("goodsTasks")) {
                List<ObjectNode> goods = goodsOf(t.path("id").asText());
                List<ObjectNode> picked = new ArrayList<>();
                for (ObjectNode g : goods) {
                    if ((g.path("goodsStatus").asInt() & (16 | 64)) != 0) {
                        picked.add(g);
                    }
                }
                t.put("goodsCount", String.valueOf(goods.size())).put("goodsWeight", Store.sum(goods, "weight").toPlainString());
                t.put("pickedCount", String.valueOf(picked.size())).put("notPickedCount", String.valueOf(goods.size() - picked.size()));
            }
            return store.find("goodsTasks", c.req, "startDate", c.uid());
        });
        methods.put("goods.profile", c -> {
            c.req.put("goodsStatus", 64);
            ObjectNode d = Store.JSON.createObjectNode();
            d.set("scheduling", summary(store.find("goods", c.req, "date", c.uid())));
            return d;
        });
        methods.put("goods.getGoodsProfileByDriverTaskId", c -> {
            List<ObjectNode> goods = goodsOf(c.s("driverTaskId"));
            return Store.JSON.createObjectNode().put("weight", Store.sum(goods, "weight").toPlainString())
                    .put("quantity", Store.sum(goods, "quantity").toPlainString());
        });
        methods.put("goods.getGoodsFromCode", c -> {
            for (ObjectNode g : goodsOf(c.s("driverTaskId"))) {
                if (g.path("goodsCode").asText().equals(c.s("code"))) {
                    return g;
                }
            }
            throw new Fail("运单不存在: " + c.s("code"));
        });
        methods.put("goods.listGoodsFromCode", c -> {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode g : goodsOf(c.s("driverTaskId"))) {
                if (g.path("goodsCode").asText().contains(c.s("code"))) {
                    out.add(g);
                }
            }
            return out;
        });
        methods.put("goodsTask.mergeDriverTask", c -> {
            List<ObjectNode> goods = new ArrayList<>();
            StringBuilder codes = new StringBuilder();
            for (String id : c.s("goodsIds").split(",")) {
                ObjectNode g = store.get("goods", id, c.uid());
                if (!g.path("driverTaskId").asText().equals(c.s("driverTaskId"))) {
                    throw new Fail("货物不属于该任务: " + id);
                }
                goods.add(g);
                codes.append(codes.length() == 0 ? "" : ",").append(g.path("goodsCode").asText());
            }
            if (goods.size() < 2) {
                throw new Fail("请至少选择两个货物");
            }
            // 合单：第一个货物合并其余货物的件数和重量，其余货物删除
            ObjectNode first = goods.get(0);
            first.put("quantity", Store.sum(goods, "quantity").toPlainString()).put("weight", Store.sum(goods, "weight").toPlainString());
            first.put("goodsCode", codes.toString()).put("remark", c.s("remark"));
            setExtend(first, c);
            for (int i = store.table("goods").size() - 1; i >= 0; i--) {
                if (goods.indexOf(store.table("goods").get(i)) > 0) {
                    store.table("goods").remove(i);
                }
            }
            return null;
        });
        methods.put("axb.getPhoneX", c -> {
            if (c.s("phoneB").isEmpty()) {
                throw new Fail("号码为空");
            }
            // 隐私号：同一司机、号码和任务得到同一个中间号
            String key = c.uid() + "/" + c.s("phoneB") + "/" + c.s("typeId");
            for (ObjectNode b : store.rows("phoneX")) {
                if (b.path("key").asText().equals(key)) {
                    return b.get("phoneX");
                }
            }
            ObjectNode b = Store.JSON.createObjectNode().put("key", key);
            return store.add("phoneX", b.put("phoneX", String.format("170%08d", store.table("phoneX").size() + 1)), true).get("phoneX");
        });
        methods.put("operation.getImageConfig", c -> {
            Map<String, String> config = new HashMap<>();
            config.put("endpoint", getBaseUrl().substring(0, getBaseUrl().length() - 1));
            config.put("bucket", "driver");
            // These fixed credentials are handed out but never checked by handle, so any upload or
            // read of the store succeeds whatever key the client signs with.
            config.put("accessKeyId", "stand-in");
            config.put("accessKeySecret", "stand-in");
            return config;
        });
        methods.put("appUpdate.getLatestApp", c -> store.get("latestApp", "app1", null));
    }

    /** Adds a row of the request to the driver's table, with its approvers and lines from extend. */
    private Method adding(String table, String zeroField) {
        return c -> {
            JsonNode extend = extend(c);
            for (JsonNode a : extend.path("approval")) {
                store.get("managers", a.path("managerId").asText(), null);
            }
            ObjectNode fields = c.req.deepCopy().put("userId", c.uid()).put(zeroField, c.req.path(zeroField).asInt());
            if (!fields.has("date")) {
                fields.put("date", LocalDate.now().toString());
            }
            String id = store.add(table, fields, false).path("id").asText();
            int i = 0;
            for (JsonNode a : extend.path("approval")) {
                store.add("approvals", Store.JSON.createObjectNode().put("recordId", id).put("managerId", a.path("managerId").asText())
                        .put("managerName", a.path("name").asText()).put("approvalStatus", i++ == 0 ? 1 : 2).put("remark", ""), true);
            }
            for (String lines : new String[]{"repairs", "works"}) {
                for (JsonNode line : extend.path(lines)) {
                    store.add(lines, ((ObjectNode) line).put("maintenanceId", id), true);
                }
            }
            return null;
        };
    }

    /** Writes the request's fields on the driver's row; startName and endName are its stops. */
    private Method updating(String table, String idField) {
        return c -> {
            ObjectNode row = store.get(table, c.s(idField), c.uid());
            boolean stops = table.equals("schedulings");
            c.req.fieldNames().forEachRemaining(k -> {
                if (!k.equals(idField) && !k.equals("extend")) {
                    row.set(stops && k.equals("startName") ? "startStop" : stops && k.equals("endName") ? "endStop" : k, c.req.get(k));
                }
            });
            setExtend(row, c);
            return null;
        };
    }

    private static JsonNode extend(Call c) throws IOException {
        return c.s("extend").isEmpty() ? Store.JSON.createObjectNode() : Store.JSON.readTree(c.s("extend"));
    }

    /** The custom fields of extend become the row's openExtend. */
    private static void setExtend(ObjectNode row, Call c) throws IOException {
        JsonNode customize = extend(c).path("customize");
        if (customize.isArray()) {
            row.putObject("openExtend").set("customize", customize);
        }
    }

    /** Refuses to sign goods that are not taken, or whose required custom fields are empty. */
    private static void checkSign(ObjectNode goods) {
        if (goods.path("goodsStatus").asInt() != 16) {
            throw new Fail("请先提货");
        }
        for (JsonNode f : goods.path("openExtend").path("customize")) {
            if ((f.path("isRequired").asInt() & 2) != 0 && f.path("value").asText().isEmpty() && f.path("image").asText().isEmpty()) {
                throw new Fail("请先填写" + f.path("name").asText());
            }
        }
    }

    /** Notifies the scheduling's contacts (phone "" = every number in it) and logs each notice. */
    private Object notice(Call c) {
        ObjectNode s = store.get("schedulings", c.s("schedulingId"), c.uid());
        List<String> phones = new ArrayList<>();
        if (c.s("phone").isEmpty()) {
            Matcher m = MOBILE.matcher(s.path("contactsPhone").asText() + " " + s.path("driverMessage").asText());
            while (m.find()) {
                phones.add(m.group());
            }
        } else {
            phones.add(c.s("phone"));
        }
        if (phones.isEmpty()) {
            throw new Fail("没有可通知的联系人");
        }
        for (String phone : phones) {
            store.add("notices", Store.JSON.createObjectNode().put("schedulingId", s.path("id").asText()).put("phone", phone)
                    .put("customizeId", c.s("id")).put("schedulingStatus", c.s("schedulingStatus"))
                    .put("gmtCreated", LocalDateTime.now().format(TIME)), true);
        }
        c.message = "已通知" + phones.size() + "位联系人";
        return null;
    }

    /** Unclaimed schedulings, one row for each group. */
    private List<ObjectNode> grabList() {
        List<ObjectNode> out = new ArrayList<>();
        Set<String> groups = new HashSet<>();
        for (ObjectNode s : store.find("schedulings", Store.JSON.createObjectNode(), "startDate", "")) {
            String group = s.path("groupSchId").asText("0");
            if (group.equals("0") || groups.add(group)) {
                out.add(s);
            }
        }
        return out;
    }

    private List<ObjectNode> goodsOf(String driverTaskId) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode g : store.rows("goods")) {
            if (g.path("driverTaskId").asText().equals(driverTaskId)) {
                out.add(g);
            }
        }
        return out;
    }

    private ObjectNode userByPhone(String phone) {
        for (ObjectNode u : store.rows("users")) {
            if (u.path("phone").asText().equals(phone)) {
                return u;
            }
        }
        throw new Fail("手机号未注册: " + phone);
    }

    /** {count, amount}: the rows and the sum of their driver fees. */
    private static ObjectNode summary(List<ObjectNode> rows) {
        return Store.JSON.createObjectNode().put("count", String.valueOf(rows.size()))
                .put("amount", Store.sum(rows, "driverFee").setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static String money(List<ObjectNode> rows) {
        return Store.sum(rows, "amount").setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
