/*
 * Stand-in for the app's server (part of the AppServer stand-in): one small handler per action.
 * Every answer is read from the Store and the request; writes change the Store. A failure is a
 * Fail whose message AppServer sends as msg with code 1.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Actions {
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();
    private static final List<String> MEMBER_FIELDS = Arrays.asList("member_nick_name", "member_head_image",
            "member_sex", "member_birthday", "member_real_name");
    private static final List<String> ADDRESS_FIELDS = Arrays.asList("address_name", "address_mobile",
            "address_province", "address_city", "address_country", "address_detailed");

    private final Store db;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;

    Actions(Store db, Map<String, String> params, Map<String, byte[]> files) {
        this.db = db;
        this.params = params;
        this.files = files;
    }

    JsonElement run(String action) {
        switch (action) {
            // settingInterfaces
            case "getAllBanners": return Store.array(db.table("banners"));
            case "sendCode": return sendCode();
            case "uploadImg": return uploadImg();
            case "getSystemVersion": return latest("versions");
            case "getHtmlUrlByTitle": return copyOf(need("htmls", "title", p("title"), "页面不存在"));
            // homeInterfaces, homeButtonInterfaces
            case "getHomeActivitys": return activitys();
            case "getHomeButton": return Store.array(db.where("homeButtons", "show_home", "1"));
            case "getMerchantsType":
            case "getMerchantsClass": return Store.array(db.table("homeButtons"));
            // memberInterfaces
            case "loginMember": return login();
            case "registerMember": return register();
            case "memberForgetPassword": return forgetPassword();
            case "updateMemberPayPassword": return payPassword();
            case "getMemberDetail": return userView(me(), true);
            case "updateMemberDetail": return updateMember();
            case "getMemberMsgs": return page(newest(db.where("messages", "member_id", id(me()))));
            case "becomeMember": return becomeMember();
            case "transferMoneyList": return transfers();
            case "getRebateDetailList": return page(newest(db.where("rebates", "member_id", id(me()))));
            case "userRecord": return balanceOrders();
            case "transferMoney": return transferMoney();
            case "sweepCodePayList": return sweepOrders();
            case "membersList": return members();
            case "getMerchantsByMember": return merchantOfMember();
            case "handleApplysMerchants": return Store.array(newest(db.where("merchantApplys", "member_id", id(me()))));
            case "applysMerchants": return apply("merchantApplys", "merchants_apply_id");
            case "handleApplysQuantum": return quantumApply();
            case "applysQuantum": return apply("quantumApplys", "quantum_apply_id");
            case "getFindList": return finds();
            // merchantsInterfaces
            case "getMerchantsList":
            case "nearbyMerchantsList":
            case "seekMerchants":
            case "serachLifeMerchantsList": return merchants();
            case "getMerchantsDetail": return merchantView(need("merchants", "merchants_id", p("merchants_id"), "商家不存在"));
            case "superMerchants": return superMerchants();
            case "tipoffMerchants": return report();
            case "getMerchantsClassList": return merchantTypeClasses();
            // goodsClassInterfaces
            case "getMerchantsGoods":
            case "getMerchantsClassWithGoods": return merchantClasses();
            case "getMerchantsGoodsClass": return merchantTopClasses();
            // goodsInterfaces
            case "getRecommendGoods": return goodsList(db.where("goods", "is_recommend", "1"));
            case "getGoodsClass": return goodsClasses();
            case "searchGoodsList":
            case "searchGoods":
            case "searchMerchantsGoodsList": return searchGoods();
            case "getGoodsDetail": return goodsView(need("goods", "goods_id", p("goods_id"), "商品不存在"));
            case "assessmentGoods": return assessments();
            case "hotSearchList": return hotwords();
            // shopCarInterfaces
            case "getShopCars": return carts();
            case "getFailureShopCars": return failedCarts();
            case "insertShopCar": return addCart();
            case "deleteShopCar": return deleteCarts();
            case "updateShopCarsDetail": return updateCart();
            // addressInterfaces
            case "insertAddress": return saveAddress(null);
            case "getMemberAddress": return page(db.where("addresses", "member_id", id(me())));
            case "updateAddress": return saveAddress(myAddress());
            case "deleteAddress": return deleteAddress();
            case "getDefaultAddress": return defaultAddress();
            case "setDefaultAddress": return setDefault(myAddress());
            // collectionInterfaces
            case "insertCollection": return collect();
            case "getCollections": return collections();
            case "cancelCollection": return cancelCollections();
            // orderInterfaces
            case "getOrderPrice": return orderPrice();
            case "insertOrder": return insertOrder();
            case "payRealOrders":
            case "mixPayRealOrders": return pay(me(), ordersToPay(), p("channel"));
            case "payOrdersByBalance": return payByBalance(me(), ordersToPay());
            case "payRealCode": return payCode();
            case "recharge": return recharge();
            case "cashWithdrawal": return withdraw();
            case "cashWithdrawalRechargeList": return moneyRecords();
            case "cancelOrder": return cancelOrder();
            case "deleteOrder": return deleteOrder();
            case "receiveOrder": return receiveOrder();
            case "getOrders": return orders();
            case "getOrderDetail":
            case "getOrderDetails": return orderDetail();
            case "getOrderStateCountOnline": return orderCount(true);
            case "getOrderStateCountNotOnline": return orderCount(false);
            case "getRefundsReasons": return Store.array(db.table("refundsReasons"));
            case "refundOrder": return p("goods_id").isEmpty() && !p("refund_id").isEmpty() ? cancelRefund() : applyRefund();
            case "getRefundOrders": return refunds();
            case "getRefundOrderDetail": return refundView(myRefund());
            case "logisticsList": return Store.array(db.table("logistics"));
            case "insertRefundLogistics": return refundLogistics();
            case "assessmentOrder": return assess();
            case "deleteOrderMsg": return deleteMessages();
            // getErweima posts to the bare base address
            case "": return erweima();
            default: throw new Fail("未知接口:" + action);
        }
    }

    // ---- request and store helpers

    private String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private String first(String... keys) {
        for (String k : keys) {
            if (!p(k).isEmpty()) {
                return p(k);
            }
        }
        return "";
    }

    private static String id(JsonObject row) {
        return Store.str(row, "member_id");
    }

    private static String s(JsonObject row, String field) {
        return Store.str(row, field);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + ".0";
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private double amount(String value) {
        try {
            double v = Double.parseDouble(value);
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the failure
        }
        throw new Fail("请输入正确的金额");
    }

    private JsonObject need(String table, String field, String value, String missing) {
        JsonObject row = db.find(table, field, value);
        if (row == null) {
            throw new Fail(missing);
        }
        return row;
    }

    private static JsonObject copyOf(JsonObject row) {
        return Store.copy(row);
    }

    /** The member named by member_id whose member_token matches; otherwise "token failed". */
    private JsonObject me() {
        JsonObject m = db.find("members", "member_id", p("member_id"));
        if (m == null || p("member_token").isEmpty() || !p("member_token").equals(s(m, "member_token"))) {
            throw new Fail("token failed");
        }
        return m;
    }

    private JsonArray page(List<JsonObject> rows) {
        int page = p("page").isEmpty() ? 0 : Integer.parseInt(p("page"));
        List<JsonObject> out = page < 1 ? rows
                : rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
        return Store.array(out);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "create_time").compareTo(s(a, "create_time"));
            }
        });
        return out;
    }

    private static void sortBy(List<JsonObject> rows, final String field, String dir) {
        final int sign = "desc".equals(dir) ? -1 : 1;
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return sign * Double.compare(Store.num(a, field), Store.num(b, field));
            }
        });
    }

    private JsonElement latest(String table) {
        List<JsonObject> rows = newest(db.table(table));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---- settings

    private JsonElement sendCode() {
        String mobile = p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        boolean known = db.find("members", "member_account", mobile) != null;
        if ("register".equals(p("code_type")) && known) {
            throw new Fail("该手机号已注册");
        }
        if (("forget_password".equals(p("code_type")) || "pay_password".equals(p("code_type"))) && !known) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        AppServer.SMS_CODES.put(mobile, code);
        JsonObject log = new JsonObject();
        log.addProperty("mobile", mobile);
        log.addProperty("code_type", p("code_type"));
        log.addProperty("create_time", now());
        db.insert("smsLog", "sms_id", log);
        return new JsonPrimitive("验证码已发送");
    }

    private void checkCode(String mobile) {
        String code = AppServer.SMS_CODES.get(mobile);
        if (code == null || !code.equals(p("code"))) {
            throw new Fail("验证码错误");
        }
        AppServer.SMS_CODES.remove(mobile);
    }

    private JsonElement uploadImg() {
        if (files.isEmpty()) {
            throw new Fail("请选择图片");
        }
        String part = files.keySet().iterator().next();
        String name = params.containsKey(part + ".filename") ? p(part + ".filename") : part;
        JsonObject row = new JsonObject();
        row.addProperty("file_name", name);
        row.addProperty("size", files.get(part).length);
        row.addProperty("create_time", now());
        db.insert("uploads", "upload_id", row);
        String path = "images/upload/" + s(row, "upload_id") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        row.addProperty("img_path", path);
        return new JsonPrimitive(path);
    }

    // ---- home

    private JsonElement activitys() {
        JsonArray out = new JsonArray();
        for (JsonObject a : db.table("activitys")) {
            JsonObject v = copyOf(a);
            JsonArray classes = new JsonArray();
            for (String cid : ids(s(a, "class_ids"))) {
                JsonObject c = db.find("goodsClasses", "class_id", cid);
                if (c != null) {
                    classes.add(classView(c));
                }
            }
            v.add("goodsClassBeans", classes);
            out.add(v);
        }
        return out;
    }

    // ---- members

    private JsonObject userView(JsonObject m, boolean own) {
        JsonObject v = copyOf(m);
        v.remove("member_password");
        v.remove("member_pay_password");
        if (!own) {
            v.remove("member_token");
        }
        JsonObject merchant = db.find("merchants", "merchants_id", s(m, "merchants_id"));
        if (merchant != null) {
            v.add("merchantsBean", copyOf(merchant));
        }
        for (JsonObject q : newest(db.where("quantumApplys", "member_id", id(m)))) {
            if ("accept".equals(s(q, "apply_state"))) {
                v.add("quantumCorporationBean", copyOf(q));
                break;
            }
        }
        return v;
    }

    private JsonElement login() {
        JsonObject m = db.find("members", "member_account", p("member_account"));
        if (m == null) {
            throw new Fail("该账号未注册");
        }
        if (!s(m, "member_password").equals(p("member_password"))) {
            throw new Fail("密码错误");
        }
        m.addProperty("member_token", UUID.randomUUID().toString().replace("-", ""));
        return userView(m, true);
    }

    private JsonElement register() {
        String account = first("member_account", "mobile");
        if (account.isEmpty() || p("member_password").isEmpty()) {
            throw new Fail("请输入手机号和密码");
        }
        if (db.find("members", "member_account", account) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCode(account);
        JsonObject m = new JsonObject();
        m.addProperty("member_account", account);
        m.addProperty("member_password", p("member_password"));
        m.addProperty("member_pay_password", "");
        m.addProperty("member_token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("member_nick_name", p("member_nick_name").isEmpty() ? account : p("member_nick_name"));
        m.addProperty("member_head_image", "");
        m.addProperty("member_type", "1");
        m.addProperty("is_member", "0");
        JsonObject parent = db.find("members", "member_account", first("parent_account", "invite_account"));
        m.addProperty("parent_id", parent == null ? "" : id(parent));
        m.addProperty("merchants_id", "");
        for (String f : new String[]{"is_use", "sum_amount", "no_come_money", "obtain_member_money", "total_consum",
                "total_rebate_amount", "actual_rebate_amount", "member_limit", "total_percentage_amount",
                "actual_percentage_amount", "member_consum_limit", "member_sell_limit"}) {
            m.addProperty(f, "0.00");
        }
        m.addProperty("create_time", now());
        return userView(db.insert("members", "member_id", m), true);
    }

    private JsonElement forgetPassword() {
        JsonObject m = need("members", "member_account", p("member_account"), "该账号未注册");
        if (p("member_password").isEmpty()) {
            throw new Fail("请输入新密码");
        }
        checkCode(p("member_account"));
        m.addProperty("member_password", p("member_password"));
        return new JsonPrimitive("密码修改成功");
    }

    private JsonElement payPassword() {
        JsonObject m = me();
        if (!p("member_pay_password").matches("\\d{6}")) {
            throw new Fail("支付密码为6位数字");
        }
        checkCode(s(m, "member_account"));
        m.addProperty("member_pay_password", p("member_pay_password"));
        return new JsonPrimitive("支付密码设置成功");
    }

    private void checkPayPassword(JsonObject m) {
        if (s(m, "member_pay_password").isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!s(m, "member_pay_password").equals(p("member_pay_password"))) {
            throw new Fail("支付密码错误");
        }
    }

    private JsonElement updateMember() {
        JsonObject m = me();
        for (String f : MEMBER_FIELDS) {
            if (params.containsKey(f)) {
                m.addProperty(f, p(f));
            }
        }
        return new JsonPrimitive("修改成功");
    }

    private JsonElement becomeMember() {
        JsonObject m = me();
        JsonObject merchant = need("merchants", "merchants_id", p("merchants_id"), "商家不存在");
        for (JsonObject vip : db.where("vips", "member_id", id(m))) {
            if (s(vip, "merchants_id").equals(s(merchant, "merchants_id"))) {
                throw new Fail("已是该商家会员");
            }
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("member_id", id(m));
        vip.addProperty("merchants_id", s(merchant, "merchants_id"));
        vip.addProperty("type", p("type"));
        vip.addProperty("create_time", now());
        db.insert("vips", "vip_id", vip);
        m.addProperty("is_member", "1");
        return new JsonPrimitive("加入会员成功");
    }

    private JsonElement transfers() {
        JsonObject m = me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : newest(db.table("transfers"))) {
            boolean out_ = id(m).equals(s(t, "member_id"));
            if (out_ || id(m).equals(s(t, "recept_member_id"))) {
                JsonObject v = copyOf(t);
                v.addProperty("type", out_ ? "转账支出" : "转账收入");
                out.add(v);
            }
        }
        return page(out);
    }

    private JsonElement transferMoney() {
        JsonObject m = me();
        checkPayPassword(m);
        double money = amount(p("transfer_money"));
        JsonObject to = need("members", "member_account", p("member_account"), "收款账号不存在");
        if (to == m) {
            throw new Fail("不能转账给自己");
        }
        takeBalance(m, money, "余额不足");
        addBalance(to, money);
        JsonObject t = new JsonObject();
        t.addProperty("member_id", id(m));
        t.addProperty("member_account", s(m, "member_account"));
        t.addProperty("recept_member_id", id(to));
        t.addProperty("recept_member_account", s(to, "member_account"));
        t.addProperty("transfer_money", money(money));
        t.addProperty("create_time", now());
        db.insert("transfers", "transfer_id", t);
        return new JsonPrimitive("转账成功");
    }

    private static void takeBalance(JsonObject m, double money, String shortMessage) {
        if (Store.num(m, "is_use") + 1e-9 < money) {
            throw new Fail(shortMessage);
        }
        addBalance(m, -money);
    }

    private static void addBalance(JsonObject m, double money) {
        m.addProperty("is_use", money(Store.num(m, "is_use") + money));
        m.addProperty("sum_amount", money(Store.num(m, "sum_amount") + money));
    }

    private JsonElement members() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.where("members", "parent_id", id(me()))) {
            out.add(userView(m, false));
        }
        return page(out);
    }

    private JsonElement merchantOfMember() {
        JsonObject merchant = db.find("merchants", "merchants_id", s(me(), "merchants_id"));
        if (merchant == null) {
            throw new Fail("您还不是商家");
        }
        return merchantView(merchant);
    }

    private JsonElement apply(String table, String idField) {
        JsonObject m = me();
        for (JsonObject a : db.where(table, "member_id", id(m))) {
            if ("wait_review".equals(s(a, "apply_state"))) {
                throw new Fail("您已提交申请,请等待审核");
            }
        }
        JsonObject a = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("member_token")) {
                a.addProperty(e.getKey(), e.getValue());
            }
        }
        a.addProperty("apply_state", "wait_review");
        a.addProperty("create_time", now());
        db.insert(table, idField, a);
        return new JsonPrimitive("申请已提交,请等待审核");
    }

    private JsonElement quantumApply() {
        List<JsonObject> rows = newest(db.where("quantumApplys", "member_id", id(me())));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonElement finds() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newest(db.table("finds"))) {
            JsonObject v = copyOf(f);
            JsonObject merchant = db.find("merchants", "merchants_id", s(f, "merchants_id"));
            if (merchant != null) {
                v.addProperty("merchants_name", s(merchant, "merchants_name"));
                v.addProperty("merchants_img", s(merchant, "merchants_img"));
                v.addProperty("button_merchants_type", s(merchant, "button_merchants_type"));
            }
            out.add(v);
        }
        return page(out);
    }

    private JsonElement deleteMessages() {
        JsonObject m = me();
        for (String msgId : ids(first("msg_ids", "msg_id"))) {
            JsonObject msg = db.find("messages", "msg_id", msgId);
            if (msg != null && id(m).equals(id(msg))) {
                db.table("messages").remove(msg);
            }
        }
        return new JsonPrimitive("删除成功");
    }

    // ---- merchants

    private String distance(JsonObject merchant) {
        if (p("lng").isEmpty() || p("lat").isEmpty() || s(merchant, "lng").isEmpty() || s(merchant, "lat").isEmpty()) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(p("lat")));
        double lat2 = Math.toRadians(Store.num(merchant, "lat"));
        double dLng = Math.toRadians(Store.num(merchant, "lng") - Double.parseDouble(p("lng")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(Locale.US, "%.1f", 6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    private boolean collected(String type, String field, String value) {
        for (JsonObject c : db.where("collections", "member_id", p("member_id"))) {
            if (type.equals(s(c, "collection_type")) && value.equals(s(c, field))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject merchantView(JsonObject merchant) {
        JsonObject v = copyOf(merchant);
        v.addProperty("distance", distance(merchant));
        v.addProperty("is_collection", collected("merchants", "merchants_id", s(merchant, "merchants_id")) ? "1" : "0");
        return v;
    }

    private JsonElement merchants() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db.table("merchants")) {
            if (matches(m, "button_merchants_type") && matches(m, "merchants_province") && matches(m, "merchants_city")
                    && matches(m, "merchants_country") && matches(m, "class_id")
                    && s(m, "merchants_name").contains(p("merchants_name"))) {
                rows.add(merchantView(m));
            }
        }
        // distance_type "1" is the 由远到近 tab: farthest first, unknown distances last.
        if ("1".equals(p("distance_type"))) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    String da = s(a, "distance");
                    String db_ = s(b, "distance");
                    return Double.compare(db_.isEmpty() ? -1 : Double.parseDouble(db_),
                            da.isEmpty() ? -1 : Double.parseDouble(da));
                }
            });
        } else {
            sortBy(rows, "sort", "asc");
        }
        return page(rows);
    }

    /** An empty or missing request value matches every row. */
    private boolean matches(JsonObject row, String field) {
        return p(field).isEmpty() || p(field).equals(s(row, field));
    }

    private JsonElement superMerchants() {
        JsonObject merchant = need("merchants", "merchants_id", p("merchants_id"), "商家不存在");
        String group = s(merchant, "super_merchants_id").isEmpty() ? s(merchant, "merchants_id") : s(merchant, "super_merchants_id");
        JsonArray out = new JsonArray();
        for (JsonObject m : db.table("merchants")) {
            if (m == merchant || group.equals(s(m, "super_merchants_id"))) {
                out.add(merchantView(m));
            }
        }
        return out;
    }

    private JsonElement report() {
        JsonObject m = me();
        need("merchants", "merchants_id", p("merchants_id"), "商家不存在");
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("member_token")) {
                r.addProperty(e.getKey(), e.getValue());
            }
        }
        r.addProperty("member_id", id(m));
        r.addProperty("create_time", now());
        db.insert("reports", "report_id", r);
        return new JsonPrimitive("举报成功");
    }

    // ---- goods classes and goods

    private JsonObject classView(JsonObject c) {
        JsonObject v = copyOf(c);
        JsonArray children = new JsonArray();
        for (JsonObject child : db.where("goodsClasses", "parent_id", s(c, "class_id"))) {
            children.add(classView(child));
        }
        v.add("goodsClassBeans", children);
        return v;
    }

    private JsonElement merchantTypeClasses() {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.where("goodsClasses", "button_merchants_type", p("button_merchants_type"))) {
            if ("1".equals(s(c, "level")) && s(c, "merchants_id").isEmpty()) {
                out.add(classView(c));
            }
        }
        return out;
    }

    /** A merchant's goods classes: its own, and those its goods are filed under; with_goods adds the goods. */
    private JsonElement merchantClasses() {
        List<JsonObject> merchants = new ArrayList<>();
        if (!p("merchants_id").isEmpty()) {
            merchants.add(need("merchants", "merchants_id", p("merchants_id"), "商家不存在"));
        } else {
            merchants.addAll(db.where("merchants", "button_merchants_type", p("button_merchants_type")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject merchant : merchants) {
            List<JsonObject> goods = onSale(db.where("goods", "merchants_id", s(merchant, "merchants_id")));
            for (JsonObject c : db.table("goodsClasses")) {
                List<JsonObject> inClass = new ArrayList<>();
                for (JsonObject g : goods) {
                    if (s(g, "class_uuid").equals(s(c, "class_uuid"))) {
                        inClass.add(g);
                    }
                }
                if (s(c, "merchants_id").equals(s(merchant, "merchants_id")) || !inClass.isEmpty()) {
                    JsonObject v = classView(c);
                    v.addProperty("merchants_id", s(merchant, "merchants_id"));
                    if ("1".equals(p("with_goods"))) {
                        v.add("goodsBeans", goodsArray(inClass));
                    }
                    out.add(v);
                }
            }
        }
        return out;
    }

    /** The first-level classes above a merchant's goods classes, each once. */
    private JsonElement merchantTopClasses() {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : merchantClasses().getAsJsonArray()) {
            JsonObject c = db.find("goodsClasses", "class_id", s(e.getAsJsonObject(), "class_id"));
            while (db.find("goodsClasses", "class_id", s(c, "parent_id")) != null) {
                c = db.find("goodsClasses", "class_id", s(c, "parent_id"));
            }
            if (!seen.contains(s(c, "class_id"))) {
                seen.add(s(c, "class_id"));
                out.add(classView(c));
            }
        }
        return out;
    }

    private JsonElement goodsClasses() {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.table("goodsClasses")) {
            boolean mall = s(c, "merchants_id").isEmpty() && s(c, "button_merchants_type").isEmpty();
            boolean parent = p("parent_id").isEmpty() ? !p("level").isEmpty() || "0".equals(s(c, "parent_id"))
                    : p("parent_id").equals(s(c, "parent_id"));
            if (mall && parent && matches(c, "level")) {
                out.add(classView(c));
            }
        }
        return out;
    }

    private static List<JsonObject> onSale(List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            if ("1".equals(s(g, "goods_state"))) {
                out.add(g);
            }
        }
        return out;
    }

    private JsonObject goodsView(JsonObject g) {
        JsonObject v = copyOf(g);
        JsonObject merchant = db.find("merchants", "merchants_id", s(g, "merchants_id"));
        v.addProperty("merchants_name", s(merchant, "merchants_name"));
        v.addProperty("contact_mobile", s(merchant, "contact_mobile"));
        v.addProperty("is_collection", collected("goods", "goods_id", s(g, "goods_id")) ? "1" : "0");
        JsonObject spec = spec(g, "");
        if (spec != null) {
            v.addProperty("specification_id", s(spec, "specification_id"));
            v.addProperty("specification_price", s(spec, "specification_price"));
        }
        return v;
    }

    private JsonArray goodsArray(List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) {
            out.add(goodsView(g));
        }
        return out;
    }

    private JsonElement goodsList(List<JsonObject> goods) {
        return page(toViews(onSale(goods)));
    }

    private List<JsonObject> toViews(List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            out.add(goodsView(g));
        }
        return out;
    }

    /** The goods' specification with this id, or its first one when id is empty. */
    private static JsonObject spec(JsonObject goods, String specId) {
        JsonElement specs = goods.get("goodsSpecificationBeans");
        if (specs == null || !specs.isJsonArray()) {
            return null;
        }
        for (JsonElement e : specs.getAsJsonArray()) {
            if (specId.isEmpty() || specId.equals(s(e.getAsJsonObject(), "specification_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement searchGoods() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : onSale(db.table("goods"))) {
            if (s(g, "goods_name").contains(p("goods_name")) && matches(g, "class_uuid") && matches(g, "merchants_id")) {
                rows.add(g);
            }
        }
        for (String key : new String[]{"total_sales", "goods_now_price", "give_integral_value"}) {
            if (!p(key).isEmpty()) {
                sortBy(rows, key, p(key));
                break;
            }
        }
        return page(toViews(rows));
    }

    private JsonElement assessments() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest(db.where("assessments", "goods_id", p("goods_id")))) {
            JsonObject v = copyOf(a);
            JsonObject m = db.find("members", "member_id", id(a));
            if (m != null) {
                v.add("memberBean", userView(m, false));
            }
            out.add(v);
        }
        return page(out);
    }

    private JsonElement hotwords() {
        List<JsonObject> rows = new ArrayList<>(db.table("hotwords"));
        sortBy(rows, "hot_search_num", "desc");
        return Store.array(rows);
    }

    // ---- cart

    private JsonObject cartGoods(JsonObject row) {
        JsonObject g = db.find("goods", "goods_id", s(row, "goods_id"));
        JsonObject spec = g == null ? null : spec(g, s(row, "specification_id"));
        JsonObject v = copyOf(row);
        if (g != null) {
            v.addProperty("goods_name", s(g, "goods_name"));
            v.addProperty("goods_img", s(g, "goods_img"));
        }
        if (spec != null) {
            v.addProperty("specification_names", s(spec, "specification_names"));
            v.addProperty("specification_price", s(spec, "specification_price"));
        }
        boolean valid = g != null && "1".equals(s(g, "goods_state")) && spec != null
                && !"0".equals(s(spec, "specification_state")) && Store.num(spec, "specification_stock") > 0;
        return valid ? v : null;
    }

    private JsonElement carts() {
        JsonObject m = me();
        JsonArray out = new JsonArray();
        for (JsonObject merchant : db.table("merchants")) {
            JsonArray items = new JsonArray();
            for (JsonObject row : db.where("carts", "member_id", id(m))) {
                JsonObject v = cartGoods(row);
                if (v != null && s(row, "merchants_id").equals(s(merchant, "merchants_id"))) {
                    items.add(v);
                }
            }
            if (items.size() > 0) {
                JsonObject cart = new JsonObject();
                cart.addProperty("merchants_id", s(merchant, "merchants_id"));
                cart.add("merchantsBean", merchantView(merchant));
                cart.add("shopCarBeans", items);
                out.add(cart);
            }
        }
        return out;
    }

    private JsonElement failedCarts() {
        JsonArray out = new JsonArray();
        for (JsonObject row : db.where("carts", "member_id", id(me()))) {
            if (cartGoods(row) == null) {
                out.add(copyOf(row));
            }
        }
        return out;
    }

    private JsonElement addCart() {
        JsonObject m = me();
        JsonObject g = need("goods", "goods_id", p("goods_id"), "商品不存在");
        JsonObject spec = spec(g, p("specification_id"));
        if (spec == null || !"1".equals(s(g, "goods_state"))) {
            throw new Fail("商品已下架");
        }
        int num = (int) amount(p("goods_num"));
        JsonObject row = null;
        for (JsonObject r : db.where("carts", "member_id", id(m))) {
            if (s(r, "goods_id").equals(s(g, "goods_id")) && s(r, "specification_id").equals(s(spec, "specification_id"))) {
                row = r;
            }
        }
        int total = num + (row == null ? 0 : Integer.parseInt(s(row, "goods_num")));
        if (total > Store.num(spec, "specification_stock")) {
            throw new Fail("库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("member_id", id(m));
            row.addProperty("merchants_id", s(g, "merchants_id"));
            row.addProperty("goods_id", s(g, "goods_id"));
            row.addProperty("goods_name", s(g, "goods_name"));
            row.addProperty("goods_img", s(g, "goods_img"));
            row.addProperty("specification_id", s(spec, "specification_id"));
            row.addProperty("specification_names", s(spec, "specification_names"));
            row.addProperty("specification_price", s(spec, "specification_price"));
            row.addProperty("create_time", now());
            db.insert("carts", "shop_car_id", row);
        }
        row.addProperty("goods_num", String.valueOf(total));
        return new JsonPrimitive("加入购物车成功");
    }

    private JsonObject myCart(JsonObject m, String cartId) {
        JsonObject row = db.find("carts", "shop_car_id", cartId);
        if (row == null || !id(m).equals(id(row))) {
            throw new Fail("购物车商品不存在");
        }
        return row;
    }

    private JsonElement deleteCarts() {
        JsonObject m = me();
        for (String cartId : ids(first("shop_car_ids", "shop_car_id"))) {
            db.table("carts").remove(myCart(m, cartId));
        }
        return new JsonPrimitive("删除成功");
    }

    private JsonElement updateCart() {
        JsonObject row = myCart(me(), p("shop_car_id"));
        JsonObject g = need("goods", "goods_id", s(row, "goods_id"), "商品不存在");
        JsonObject spec = spec(g, p("specification_id").isEmpty() ? s(row, "specification_id") : p("specification_id"));
        if (spec == null) {
            throw new Fail("规格不存在");
        }
        int num = p("goods_num").isEmpty() ? Integer.parseInt(s(row, "goods_num")) : (int) amount(p("goods_num"));
        if (num > Store.num(spec, "specification_stock")) {
            throw new Fail("库存不足");
        }
        row.addProperty("goods_num", String.valueOf(num));
        row.addProperty("specification_id", s(spec, "specification_id"));
        row.addProperty("specification_names", s(spec, "specification_names"));
        row.addProperty("specification_price", s(spec, "specification_price"));
        return new JsonPrimitive("修改成功");
    }

    // ---- addresses

    private JsonObject myAddress() {
        JsonObject m = me();
        JsonObject a = db.find("addresses", "address_id", p("address_id"));
        if (a == null || !id(m).equals(id(a))) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    private JsonElement saveAddress(JsonObject a) {
        JsonObject m = a == null ? me() : null;
        if (a == null) {
            for (String f : ADDRESS_FIELDS) {
                if (p(f).isEmpty()) {
                    throw new Fail("请完善地址信息");
                }
            }
            a = new JsonObject();
            a.addProperty("member_id", id(m));
            a.addProperty("is_default", "0");
            db.insert("addresses", "address_id", a);
        }
        for (String f : ADDRESS_FIELDS) {
            if (!p(f).isEmpty()) {
                a.addProperty(f, p(f));
            }
        }
        if ("1".equals(p("is_default")) || db.where("addresses", "member_id", id(a)).size() == 1) {
            setDefault(a);
        }
        return new JsonPrimitive(m == null ? "修改成功" : "添加成功");
    }

    private JsonElement setDefault(JsonObject a) {
        for (JsonObject other : db.where("addresses", "member_id", id(a))) {
            other.addProperty("is_default", other == a ? "1" : "0");
        }
        return new JsonPrimitive("设置成功");
    }

    private JsonElement deleteAddress() {
        JsonObject a = myAddress();
        db.table("addresses").remove(a);
        List<JsonObject> rest = db.where("addresses", "member_id", id(a));
        if ("1".equals(s(a, "is_default")) && !rest.isEmpty()) {
            setDefault(rest.get(0));
        }
        return new JsonPrimitive("删除成功");
    }

    private JsonElement defaultAddress() {
        for (JsonObject a : db.where("addresses", "member_id", id(me()))) {
            if ("1".equals(s(a, "is_default"))) {
                return a;
            }
        }
        return null;
    }

    // ---- collections

    private JsonElement collect() {
        JsonObject m = me();
        String type = p("collection_type");
        String field = "goods".equals(type) ? "goods_id" : "merchants".equals(type) ? "merchants_id" : null;
        if (field == null) {
            throw new Fail("收藏类型错误");
        }
        need("goods_id".equals(field) ? "goods" : "merchants", field, p(field), "收藏对象不存在");
        if (collected(type, field, p(field))) {
            throw new Fail("已收藏");
        }
        JsonObject c = new JsonObject();
        c.addProperty("member_id", id(m));
        c.addProperty("collection_type", type);
        c.addProperty(field, p(field));
        c.addProperty("create_time", now());
        db.insert("collections", "collection_id", c);
        return new JsonPrimitive("收藏成功");
    }

    private JsonElement collections() {
        JsonObject m = me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest(db.where("collections", "member_id", id(m)))) {
            if (!matches(c, "collection_type")) {
                continue;
            }
            JsonObject v = copyOf(c);
            JsonObject g = db.find("goods", "goods_id", s(c, "goods_id"));
            JsonObject merchant = db.find("merchants", "merchants_id", s(c, "merchants_id"));
            if (g != null) {
                v.add("goodsBean", goodsView(g));
            }
            if (merchant != null) {
                v.add("merchantsBean", merchantView(merchant));
            }
            v.addProperty("distance", merchant == null ? "" : distance(merchant));
            if (g != null || merchant != null) {
                out.add(v);
            }
        }
        return page(out);
    }

    private JsonElement cancelCollections() {
        JsonObject m = me();
        for (String cid : ids(first("collection_ids", "collection_id"))) {
            JsonObject c = db.find("collections", "collection_id", cid);
            if (c != null && id(m).equals(id(c))) {
                db.table("collections").remove(c);
            }
        }
        return new JsonPrimitive("取消收藏成功");
    }

    // ---- orders

    private static boolean online(JsonObject order) {
        return !"not_online".equals(s(order, "is_online"));
    }

    private static boolean delivered(JsonObject order) {
        return online(order) || "1".equals(s(order, "is_send"));
    }

    /** Orders built from the "json" field (an InsertOrder), priced from the store but not saved. */
    private List<JsonObject> draftOrders(JsonObject m) {
        JsonObject insert;
        try {
            insert = Store.GSON.fromJson(p("json"), JsonObject.class);
        } catch (RuntimeException e) {
            insert = null;
        }
        if (insert == null || !insert.has("orderBeans")) {
            throw new Fail("订单数据错误");
        }
        JsonObject address = db.find("addresses", "address_id", s(insert, "address_id"));
        List<JsonObject> drafts = new ArrayList<>();
        for (JsonElement e : insert.getAsJsonArray("orderBeans")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject merchant = need("merchants", "merchants_id", s(in, "merchants_id"), "商家不存在");
            JsonObject o = new JsonObject();
            o.addProperty("member_id", id(m));
            o.addProperty("merchants_id", s(merchant, "merchants_id"));
            o.addProperty("merchants_name", s(merchant, "merchants_name"));
            o.addProperty("contact_mobile", s(merchant, "contact_mobile"));
            o.addProperty("order_type", s(in, "order_type").isEmpty() ? "goods" : s(in, "order_type"));
            o.addProperty("order_remark", s(in, "order_remark"));
            o.addProperty("is_online", s(insert, "is_online").isEmpty() ? "online" : s(insert, "is_online"));
            o.addProperty("is_send", s(insert, "is_send"));
            o.addProperty("is_sweep_code", s(insert, "is_sweep_code"));
            o.addProperty("receive_time", s(insert, "receive_time"));
            o.addProperty("shop_car_ids", s(insert, "shop_car_ids"));
            if (delivered(o)) {
                if (address == null || !id(m).equals(id(address))) {
                    throw new Fail("请选择收货地址");
                }
                for (String f : ADDRESS_FIELDS) {
                    o.addProperty(f, s(address, f));
                }
            }
            double total = 0;
            JsonArray goods = new JsonArray();
            JsonElement list = in.get("orderGoodsBeans");
            for (JsonElement ge : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
                JsonObject og = ge.getAsJsonObject();
                JsonObject g = need("goods", "goods_id", s(og, "goods_id"), "商品不存在");
                JsonObject spec = spec(g, s(og, "specification_id"));
                if (spec == null || !"1".equals(s(g, "goods_state"))) {
                    throw new Fail(s(g, "goods_name") + "已下架");
                }
                int num = (int) amount(s(og, "goods_num"));
                JsonObject line = new JsonObject();
                line.addProperty("goods_id", s(g, "goods_id"));
                line.addProperty("goods_num", String.valueOf(num));
                line.addProperty("specification_id", s(spec, "specification_id"));
                line.addProperty("specification_names", s(spec, "specification_names"));
                line.addProperty("specification_price", s(spec, "specification_price"));
                line.addProperty("goods_name", s(g, "goods_name"));
                line.addProperty("goods_img", s(g, "goods_img"));
                line.addProperty("stay_time", s(og, "stay_time"));
                line.addProperty("refund_state", "not_refund");
                goods.add(line);
                total += num * Store.num(spec, "specification_price");
            }
            if (goods.size() == 0) {
                throw new Fail("请选择商品");
            }
            double express = delivered(o) ? Store.num(merchant, "express_price") : 0;
            o.add("orderGoodsBeans", goods);
            o.addProperty("order_total_all_price", money(total));
            o.addProperty("express_price", money(express));
            o.addProperty("order_actual_price", money(total + express));
            o.addProperty("order_express_price", money(total + express));
            o.addProperty("order_total_actual_price", money(total + express));
            drafts.add(o);
        }
        return drafts;
    }

    private static JsonObject summary(List<JsonObject> orders) {
        double all = 0;
        double express = 0;
        StringBuilder ids = new StringBuilder();
        for (JsonObject o : orders) {
            all += Store.num(o, "order_total_all_price");
            express += Store.num(o, "express_price");
            ids.append(ids.length() == 0 ? "" : ",").append(s(o, "order_id"));
        }
        JsonObject v = new JsonObject();
        if (ids.length() > 0) {
            v.addProperty("order_ids", ids.toString());
            v.addProperty("order_no", s(orders.get(0), "order_no"));
        }
        v.addProperty("order_total_all_price", money(all));
        v.addProperty("express_price", money(express));
        v.addProperty("order_total_actual_price", money(all + express));
        return v;
    }

    private JsonElement orderPrice() {
        return summary(draftOrders(me()));
    }

    private JsonElement insertOrder() {
        JsonObject m = me();
        List<JsonObject> drafts = draftOrders(m);
        for (JsonObject o : drafts) {
            for (JsonElement e : o.getAsJsonArray("orderGoodsBeans")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject spec = spec(db.find("goods", "goods_id", s(line, "goods_id")), s(line, "specification_id"));
                if (Store.num(line, "goods_num") > Store.num(spec, "specification_stock")) {
                    throw new Fail(s(line, "goods_name") + "库存不足");
                }
            }
        }
        for (JsonObject o : drafts) {
            moveStock(o, -1);
            o.addProperty("order_state", "wait_pay");
            o.addProperty("create_time", now());
            o.addProperty("pay_time", "");
            db.insert("orders", "order_id", o);
            o.addProperty("order_ids", s(o, "order_id"));
            o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + s(o, "order_id"));
            for (String cartId : ids(s(o, "shop_car_ids"))) {
                JsonObject row = db.find("carts", "shop_car_id", cartId);
                if (row != null && id(m).equals(id(row))) {
                    db.table("carts").remove(row);
                }
            }
        }
        return summary(drafts);
    }

    private void moveStock(JsonObject order, int sign) {
        for (JsonElement e : order.getAsJsonArray("orderGoodsBeans")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = db.find("goods", "goods_id", s(line, "goods_id"));
            JsonObject spec = g == null ? null : spec(g, s(line, "specification_id"));
            if (spec != null) {
                spec.addProperty("specification_stock", String.valueOf((int) (Store.num(spec, "specification_stock") + sign * Store.num(line, "goods_num"))));
                g.addProperty("goods_stock", String.valueOf((int) (Store.num(g, "goods_stock") + sign * Store.num(line, "goods_num"))));
            }
        }
    }

    private JsonObject myOrder(JsonObject m) {
        JsonObject o = db.find("orders", "order_id", first("order_id", "order_ids"));
        if (o == null || !id(m).equals(id(o))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private List<JsonObject> ordersToPay() {
        JsonObject m = me();
        List<JsonObject> orders = new ArrayList<>();
        for (String oid : ids(p("order_ids"))) {
            JsonObject o = db.find("orders", "order_id", oid);
            if (o == null || !id(m).equals(id(o))) {
                throw new Fail("订单不存在");
            }
            if (!"wait_pay".equals(s(o, "order_state"))) {
                throw new Fail("订单已支付或已取消");
            }
            orders.add(o);
        }
        if (orders.isEmpty()) {
            throw new Fail("订单不存在");
        }
        return orders;
    }

    private static double total(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject o : orders) {
            total += Store.num(o, "order_actual_price");
        }
        return total;
    }

    private JsonElement payByBalance(JsonObject m, List<JsonObject> orders) {
        double total = total(orders);
        takeBalance(m, total, "余额不足,支付失败");
        m.addProperty("total_consum", money(Store.num(m, "total_consum") + total));
        for (JsonObject o : orders) {
            o.addProperty("pay_channel", "balance_pay");
            o.addProperty("pay_time", now());
            o.addProperty("order_state", delivered(o) ? "wait_send" : "end");
            for (JsonElement e : o.getAsJsonArray("orderGoodsBeans")) {
                JsonObject g = db.find("goods", "goods_id", s(e.getAsJsonObject(), "goods_id"));
                if (g != null) {
                    int num = (int) Store.num(e.getAsJsonObject(), "goods_num");
                    g.addProperty("total_sales", String.valueOf((int) Store.num(g, "total_sales") + num));
                    g.addProperty("month_sales", String.valueOf((int) Store.num(g, "month_sales") + num));
                }
            }
        }
        return new JsonPrimitive("支付成功");
    }

    /**
     * Pays by "balance_pay" alone from the balance (pay password needed); any other channel, alone
     * or after "balance_pay,", gets a charge for the Ping++ stand-in and leaves the orders unpaid.
     */
    private JsonElement pay(JsonObject m, List<JsonObject> orders, String channel) {
        List<String> channels = ids(channel);
        if (channels.isEmpty()) {
            throw new Fail("请选择支付方式");
        }
        boolean balance = channels.remove("balance_pay");
        if (balance) {
            checkPayPassword(m);
        }
        if (channels.isEmpty()) {
            return payByBalance(m, orders);
        }
        double due = total(orders) - (balance ? Math.min(Store.num(m, "is_use"), total(orders)) : 0);
        StringBuilder ids = new StringBuilder();
        for (JsonObject o : orders) {
            ids.append(ids.length() == 0 ? "" : ",").append(s(o, "order_id"));
        }
        return charge(channels.get(0), due, ids.toString(), s(orders.get(0), "order_no"), "订单支付");
    }

    private JsonElement charge(String channel, double amount, String orderIds, String orderNo, String subject) {
        JsonObject c = new JsonObject();
        c.addProperty("object", "charge");
        c.addProperty("livemode", false);
        c.addProperty("paid", false);
        c.addProperty("channel", channel);
        c.addProperty("order_no", orderNo);
        c.addProperty("amount", Math.round(amount * 100));
        c.addProperty("currency", "cny");
        c.addProperty("subject", subject);
        c.addProperty("body", subject);
        c.addProperty("order_ids", orderIds);
        c.addProperty("created", System.currentTimeMillis() / 1000);
        db.insert("charges", "charge_no", c);
        c.addProperty("id", "ch_" + s(c, "charge_no"));
        return new JsonPrimitive(Store.GSON.toJson(c));
    }

    private JsonElement payCode() {
        JsonObject m = me();
        JsonObject merchant = need("merchants", "merchants_id", p("merchants_id"), "商家不存在");
        double money = amount(p("order_actual_price"));
        JsonObject o = new JsonObject();
        o.addProperty("member_id", id(m));
        o.addProperty("merchants_id", s(merchant, "merchants_id"));
        o.addProperty("merchants_name", s(merchant, "merchants_name"));
        o.addProperty("contact_mobile", s(merchant, "contact_mobile"));
        o.addProperty("order_type", "sweep_code");
        o.addProperty("is_online", "not_online");
        o.addProperty("is_send", "0");
        o.addProperty("order_state", "wait_pay");
        o.addProperty("order_total_all_price", money(money));
        o.addProperty("express_price", money(0));
        o.addProperty("order_actual_price", money(money));
        o.addProperty("order_express_price", money(money));
        o.addProperty("order_total_actual_price", money(money));
        o.add("orderGoodsBeans", new JsonArray());
        o.addProperty("create_time", now());
        db.insert("orders", "order_id", o);
        o.addProperty("order_ids", s(o, "order_id"));
        o.addProperty("order_no", "S" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + s(o, "order_id"));
        try {
            return pay(m, Collections.singletonList(o), p("channel"));
        } catch (Fail f) {
            db.table("orders").remove(o);
            throw f;
        }
    }

    private JsonElement recharge() {
        JsonObject m = me();
        double money = amount(first("money", "recharge_money", "amount"));
        if (p("channel").isEmpty() || p("channel").contains("balance_pay")) {
            throw new Fail("请选择支付方式");
        }
        JsonObject r = new JsonObject();
        r.addProperty("member_id", id(m));
        r.addProperty("type", "recharge");
        r.addProperty("type_show", "充值");
        r.addProperty("money", money(money));
        r.addProperty("create_time", now());
        db.insert("moneyRecords", "record_id", r);
        return charge(p("channel"), money, "", "R" + s(r, "record_id"), "余额充值");
    }

    private JsonElement withdraw() {
        JsonObject m = me();
        checkPayPassword(m);
        if (p("apply_no").isEmpty()) {
            throw new Fail("请输入提现账号");
        }
        double money = amount(p("money"));
        takeBalance(m, money, "余额不足");
        JsonObject r = new JsonObject();
        r.addProperty("member_id", id(m));
        r.addProperty("type", "cash");
        r.addProperty("type_show", "提现");
        r.addProperty("apply_no", p("apply_no"));
        r.addProperty("money", money(money));
        r.addProperty("apply_state", "wait_review");
        r.addProperty("create_time", now());
        db.insert("moneyRecords", "record_id", r);
        return new JsonPrimitive("提现申请已提交");
    }

    private JsonElement moneyRecords() {
        List<JsonObject> out = new ArrayList<>();
        // type "1" asks for withdrawals, "2" for top-ups (TixianFragment and ChongzhiFragment's links)
        String type = "1".equals(p("type")) ? "cash" : "2".equals(p("type")) ? "recharge" : p("type");
        for (JsonObject r : newest(db.where("moneyRecords", "member_id", id(me())))) {
            if (type.isEmpty() || type.equals(s(r, "type"))) {
                out.add(r);
            }
        }
        return page(out);
    }

    private JsonElement cancelOrder() {
        JsonObject o = myOrder(me());
        if (!"wait_pay".equals(s(o, "order_state"))) {
            throw new Fail("该订单不能取消");
        }
        o.addProperty("order_state", "cancel");
        moveStock(o, 1);
        return new JsonPrimitive("取消成功");
    }

    private JsonElement deleteOrder() {
        JsonObject o = myOrder(me());
        if (!"end".equals(s(o, "order_state")) && !"cancel".equals(s(o, "order_state"))) {
            throw new Fail("该订单不能删除");
        }
        db.table("orders").remove(o);
        return new JsonPrimitive("删除成功");
    }

    private JsonElement receiveOrder() {
        JsonObject o = myOrder(me());
        if (!"wait_receive".equals(s(o, "order_state"))) {
            throw new Fail("该订单不能确认收货");
        }
        o.addProperty("order_state", "wait_assessment");
        o.addProperty("receive_time", now());
        return new JsonPrimitive("确认收货成功");
    }

    private JsonElement orders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newest(db.where("orders", "member_id", id(me())))) {
            if (!"sweep_code".equals(s(o, "order_type")) && matches(o, "order_state") && matches(o, "is_online")) {
                out.add(o);
            }
        }
        return page(out);
    }

    private JsonElement sweepOrders() {
        return page(newest(filter(db.where("orders", "member_id", id(me())), "order_type", "sweep_code")));
    }

    private JsonElement balanceOrders() {
        return page(newest(filter(db.where("orders", "member_id", id(me())), "pay_channel", "balance_pay")));
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (value.equals(s(r, field))) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonElement orderDetail() {
        if (!p("member_token").isEmpty()) {
            return myOrder(me());
        }
        return need("orders", "order_id", first("order_id", "order_ids"), "订单不存在");
    }

    private JsonElement orderCount(boolean wantOnline) {
        String suffix = wantOnline ? "_count_online" : "_count";
        String[] states = {"wait_pay", "wait_send", "wait_receive", "wait_assessment", "end", "cancel", "wait_group"};
        int[] counts = new int[states.length];
        int all = 0;
        for (JsonObject o : db.where("orders", "member_id", id(me()))) {
            if (online(o) != wantOnline || "sweep_code".equals(s(o, "order_type"))) {
                continue;
            }
            all++;
            int i = Arrays.asList(states).indexOf(s(o, "order_state"));
            if (i >= 0) {
                counts[i]++;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("all" + suffix, String.valueOf(all));
        for (int i = 0; i < states.length; i++) {
            v.addProperty(states[i] + suffix, String.valueOf(counts[i]));
        }
        return v;
    }

    // ---- refunds and assessments

    private JsonObject myRefund() {
        JsonObject m = me();
        JsonObject r = db.find("refunds", "refund_id", p("refund_id"));
        if (r == null || !id(m).equals(id(r))) {
            throw new Fail("退款记录不存在");
        }
        return r;
    }

    private JsonObject refundLine(JsonObject order, JsonObject refund) {
        for (JsonElement e : order.getAsJsonArray("orderGoodsBeans")) {
            JsonObject line = e.getAsJsonObject();
            if (s(line, "goods_id").equals(s(refund, "goods_id"))
                    && (s(refund, "specification_id").isEmpty() || s(line, "specification_id").equals(s(refund, "specification_id")))) {
                return line;
            }
        }
        return null;
    }

    private JsonElement refundView(JsonObject r) {
        JsonObject v = copyOf(r);
        JsonObject order = db.find("orders", "order_id", s(r, "order_id"));
        if (order != null) {
            JsonObject ov = copyOf(order);
            JsonArray lines = new JsonArray();
            JsonObject line = refundLine(order, r);
            if (line != null) {
                lines.add(line);
            }
            ov.add("orderGoodsBeans", lines);
            v.add("orderBean", ov);
        }
        return v;
    }

    private JsonElement refunds() {
        JsonArray out = new JsonArray();
        for (JsonElement r : page(newest(db.where("refunds", "member_id", id(me()))))) {
            out.add(refundView(r.getAsJsonObject()));
        }
        return out;
    }

    private JsonElement applyRefund() {
        JsonObject m = me();
        JsonObject o = myOrder(m);
        if (!Arrays.asList("wait_send", "wait_receive", "wait_assessment", "end").contains(s(o, "order_state"))) {
            throw new Fail("该订单不能申请退款");
        }
        JsonObject r = new JsonObject();
        r.addProperty("goods_id", p("goods_id"));
        r.addProperty("specification_id", p("specification_id"));
        JsonObject line = refundLine(o, r);
        if (line == null) {
            throw new Fail("商品不存在");
        }
        if (!"not_refund".equals(s(line, "refund_state")) && !"refuse".equals(s(line, "refund_state"))) {
            throw new Fail("该商品已申请退款");
        }
        String reason = first("refund_reason", "reason_name");
        String desc = p("refund_desc");
        r.addProperty("specification_id", s(line, "specification_id"));
        r.addProperty("member_id", id(m));
        r.addProperty("order_id", s(o, "order_id"));
        r.addProperty("order_no", s(o, "order_no"));
        r.addProperty("refund_state", "wait_review");
        r.addProperty("refund_reason", reason);
        r.addProperty("refund_desc", reason.isEmpty() || desc.isEmpty() ? reason + desc : reason + ":" + desc);
        r.addProperty("refund_price", p("refund_price").isEmpty()
                ? money(Store.num(line, "goods_num") * Store.num(line, "specification_price")) : money(amount(p("refund_price"))));
        JsonArray imgs = new JsonArray();
        for (String img : ids(first("refund_imgs", "refund_img"))) {
            JsonObject i = new JsonObject();
            i.addProperty("refund_img", img);
            imgs.add(i);
        }
        r.add("refundImgBeans", imgs);
        for (String f : new String[]{"logistics_name", "logistics_no", "member_name", "member_phone"}) {
            r.addProperty(f, "");
        }
        r.addProperty("create_time", now());
        r.addProperty("update_time", now());
        db.insert("refunds", "refund_id", r);
        r.addProperty("refund_no", "T" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + s(r, "refund_id"));
        line.addProperty("refund_state", "wait_review");
        return new JsonPrimitive("退款申请已提交");
    }

    private JsonElement cancelRefund() {
        JsonObject r = myRefund();
        if (!"wait_review".equals(s(r, "refund_state"))) {
            throw new Fail("该退款不能撤销");
        }
        JsonObject order = db.find("orders", "order_id", s(r, "order_id"));
        JsonObject line = order == null ? null : refundLine(order, r);
        if (line != null) {
            line.addProperty("refund_state", "not_refund");
        }
        db.table("refunds").remove(r);
        return new JsonPrimitive("已撤销退款申请");
    }

    private JsonElement refundLogistics() {
        JsonObject r = myRefund();
        if (!"accept".equals(s(r, "refund_state"))) {
            throw new Fail("退款未通过审核");
        }
        if (p("logistics_no").isEmpty() || p("logistics_name").isEmpty()) {
            throw new Fail("请填写物流信息");
        }
        for (String f : new String[]{"logistics_name", "logistics_no", "member_name", "member_phone"}) {
            r.addProperty(f, p(f));
        }
        r.addProperty("update_time", now());
        return new JsonPrimitive("提交成功");
    }

    private JsonElement assess() {
        JsonObject m = me();
        JsonObject o = myOrder(m);
        if (!"wait_assessment".equals(s(o, "order_state"))) {
            throw new Fail("该订单不能评价");
        }
        if (p("assessment_desc").isEmpty()) {
            throw new Fail("请输入评价内容");
        }
        for (JsonElement e : o.getAsJsonArray("orderGoodsBeans")) {
            String goodsId = s(e.getAsJsonObject(), "goods_id");
            if (!matches(e.getAsJsonObject(), "goods_id")) {
                continue;
            }
            JsonObject a = new JsonObject();
            a.addProperty("goods_id", goodsId);
            a.addProperty("member_id", id(m));
            a.addProperty("order_id", s(o, "order_id"));
            a.addProperty("assessment_desc", p("assessment_desc"));
            JsonArray imgs = new JsonArray();
            for (String img : ids(first("assessment_imgs", "assessment_img"))) {
                JsonObject i = new JsonObject();
                i.addProperty("assessment_img", img);
                imgs.add(i);
            }
            a.add("assessmentImgBeans", imgs);
            for (String star : new String[]{"goods_star1", "goods_star2", "goods_star3"}) {
                a.addProperty(star, first(star, "assessment_star").isEmpty() ? "5" : first(star, "assessment_star"));
            }
            a.addProperty("create_time", now());
            db.insert("assessments", "assessment_id", a);
            JsonObject g = db.find("goods", "goods_id", goodsId);
            if (g != null) {
                List<JsonObject> all = db.where("assessments", "goods_id", goodsId);
                for (String star : new String[]{"goods_star1", "goods_star2", "goods_star3"}) {
                    double sum = 0;
                    for (JsonObject x : all) {
                        sum += Store.num(x, star);
                    }
                    g.addProperty(star, String.format(Locale.US, "%.1f", sum / all.size()));
                }
            }
        }
        o.addProperty("order_state", "end");
        return new JsonPrimitive("评价成功");
    }

    private JsonElement erweima() {
        JsonObject merchant = db.find("merchants", "merchants_id",
                p("merchants_id").isEmpty() ? s(me(), "merchants_id") : p("merchants_id"));
        if (merchant == null) {
            throw new Fail("您还不是商家");
        }
        return new JsonPrimitive(s(merchant, "merchants_qr"));
    }
}
