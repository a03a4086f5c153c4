/*
 * Backend stand-in, errand part ("paotui"): the errand types of each company, couriers and their
 * positions, prices computed from distance, time and weight, the passengers' coupons and
 * balances, and the errand orders (kept in Orders under "paotui"). A test moves an order through
 * its states by calling accept / arrive / finish, and marks an online payment done with setPaid;
 * balance payments are the stand-in's own.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaotuiEndpoints implements StubServer.Part {

    public static final String SERVICE = "paotui";
    public static final int CANCELLED = 5;

    /** Price rule: the start price covers START_KM, START_MIN and START_KG; beyond, per unit. */
    public static final double START_PRICE = 8, START_KM = 3, START_MIN = 15, START_KG = 5;
    public static final double PER_KM = 2, PER_MIN = 0.3, PER_KG = 1;

    /** Couriers: driverId, driverName, driverHead, driverLat, driverLng, driverStatus, phone, no. */
    public final List<Map<String, Object>> couriers = new ArrayList<>();
    /** Coupons of each passenger (couponId, couponTitle, couponType, couponMoney, couponDiscount...). */
    public final Map<Long, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    /** Balance of each passenger, in yuan. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();
    private long nextCouponId = 1;

    public PaotuiEndpoints() {
        courier(7001, "王师傅", "P7001", "13800007001", 22.6170, 114.0370);
        courier(7002, "李师傅", "P7002", "13800007002", 22.5500, 114.0650);
    }

    private void courier(long id, String name, String no, String phone, double lat, double lng) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("driverId", id);
        c.put("driverName", name);
        c.put("driverHead", "");
        c.put("driverStar", 4.8);
        c.put("driverStatus", 0);
        c.put("driverLat", lat);
        c.put("driverLng", lng);
        c.put("phone", phone);
        c.put("no", no);
        couriers.add(c);
    }

    @Override
    public void register(StubServer server) {
        Orders.get().cancelledStatus.put(SERVICE, CANCELLED);

        server.on("GET", "api/errand/v4/queryType", req -> types(req.num("companyId", 0)));
        server.on("GET", "api/errand/queryErrandDriver", req -> {
            double lat = req.dbl("lat", 0), lng = req.dbl("lng", 0), scope = req.num("scope", 5) * 1000.0;
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> c : couriers) {
                if (Geo.distance(lat, lng, (double) c.get("driverLat"), (double) c.get("driverLng")) <= scope) near.add(c);
            }
            return near;
        });
        server.on("GET", "member/api/rest/v3/queryDriver", req -> {
            Map<String, Object> c = courier(req.num("driverId", 0));
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("phone", c.get("phone"));
            place.put("place", c.get("driverName"));
            place.put("lat", c.get("driverLat"));
            place.put("lng", c.get("driverLng"));
            return place;
        });
        server.on("GET", "member/api/rest/v3/getNewPrice", req ->
                budget(req.dbl("mileage", 0), (int) req.num("time", 0), req.dbl("weight", 0)));
        server.on("GET", "api/errand/listValidCouponsByPassenger", req ->
                coupons.getOrDefault(req.num("passengerId", 0), new ArrayList<>()));
        server.on("POST", "api/errand/v4/createByPassenger", req -> {
            Map<String, String> form = multipart(req.body);
            Map<String, Object> order = create(form);
            boolean prePay = Boolean.parseBoolean(form.get("prePay"));
            String payType = form.getOrDefault("payType", "");
            if (prePay && "balance".equals(payType)) {
                payFromBalance(order, due(order));
            } else if ("coupon".equals(payType) && due(order) <= 0) {
                order.put("ifPayed", true);
            }
            return order.get("orderId");
        });
        server.on("POST", "api/errand/online/prepay", req -> {
            Map<String, Object> order = create(multipart(req.body));
            return payAnswer(order, String.valueOf(order.get("payType")));
        });
        server.on("GET", "api/errand/v2/orders/findOrder", req -> {
            long passenger = req.num("passengerId", 0);
            return Orders.page(Orders.get().list(SERVICE, o -> o.get("passengerId").equals(passenger)),
                    req.num("page", 1), req.num("rows", 20));
        });
        server.on("GET", "api/errand/v2/orders/findOne", req -> order(req));
        server.on("GET", "api/errand/v2/orders/reminder", req -> {
            Map<String, Object> order = order(req);
            order.put("reminders", ((int) order.getOrDefault("reminders", 0)) + 1);
            return null;
        });
        server.on("POST", "api/errand/v2/orders/review", req -> {
            Map<String, Object> order = order(req);
            if ((int) order.get("status") != 4) throw new Req.Fail(1, "订单未完成，不能评价");
            order.put("review", true);
            order.put("orderScore", req.dbl("score", 5));
            order.put("orderContent", req.str("content", ""));
            return null;
        });
        server.on("GET", "api/errand/v2/orders/clientPayData", req -> payData(order(req)));
        server.on("GET", "api/errand/v2/orders/checkTask", req -> paid(order(req)));
        server.on("GET", "api/errand/v2/orders/wxAfterPay", req -> payAnswer(order(req), "weixin"));
        server.on("GET", "api/errand/v2/orders/aliAfterPay", req -> payAnswer(order(req), "alipay"));
        server.on("GET", "api/errand/v2/orders/finishTask", req -> {
            Map<String, Object> order = order(req);
            if (paid(order)) throw new Req.Fail(1, "订单已支付");
            if (!Boolean.TRUE.equals(order.get("treatment"))) throw new Req.Fail(1, "订单尚未完成服务");
            if (!"balance".equals(req.str("payType"))) throw new Req.Fail(1, "不支持的支付方式");
            payFromBalance(order, (double) payData(order).get("payMoney"));
            settle(order);
            return null;
        });
        server.on("POST", "api/errand/unionpay/afterpay", req -> payAnswer(order(req), "unionpay").get("data"));
        server.on("POST", "api/errand/bestpay/afterpay", req -> payAnswer(order(req), "bestpay").get("url"));
    }

    /** The company's errand types (the same two for every company). */
    public List<Map<String, Object>> types(long companyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        // rows 0..13: buy list, time, start, start detail, end, end detail, sender phone,
        // receiver phone, weight, goods price, reward, photos, things, services
        out.add(type(1, "帮我送", "01212122100111", "取件时间,取件地址,取件门牌号,收件地址,收件门牌号,寄件人,收件人,物品重量,物品照片,物品描述,增值服务"));
        out.add(type(2, "帮我买", "21002102011000", "购买清单,期望送达,收货地址,收货门牌号,收件人,物品价格,酬劳"));
        return out;
    }

    private static final String[] ROWS = {"购买清单", "时间", "起点", "起点门牌号", "终点", "终点门牌号", "寄件人",
            "收件人", "物品重量", "物品价格", "酬劳", "物品照片", "物品描述", "增值服务"};

    /** flags: per row (0..13) 0 hidden, 1 shown, 2 required; names: those of the rows shown, in order. */
    private Map<String, Object> type(long id, String name, String flags, String names) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("typeName", name);
        t.put("typepicture", "");
        t.put("areaId", 1);
        t.put("allowTips", "0");
        String[] given = names.split(",");
        List<Map<String, Object>> rows = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < ROWS.length; i++) {
            int flag = flags.charAt(i) - '0';
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", flag > 0 && n < given.length ? given[n++] : ROWS[i]);
            d.put("seq", i);
            d.put("isRequire", flag == 2 ? 1 : 0);
            d.put("isShow", flag > 0 ? 1 : 0);
            d.put("pid", id);
            d.put("prompt", "请填写" + d.get("name"));
            rows.add(d);
        }
        t.put("typeDetailed", rows);
        List<Map<String, Object>> services = new ArrayList<>();
        services.add(service(id * 10 + 1, id, "保温箱"));
        services.add(service(id * 10 + 2, id, "当面确认"));
        t.put("typeServise", services);
        List<Map<String, Object>> tips = new ArrayList<>();
        if (id == 1) {
            tips.add(tip(31, id, "接站", "站"));
            tips.add(tip(32, id, "文件", ""));
        }
        t.put("typeTips", tips);
        return t;
    }

    /** A kind of errand; one with a query name lets the passenger pick the start among nearby places. */
    private static Map<String, Object> tip(long id, long pid, String name, String query) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("pid", String.valueOf(pid));
        t.put("tipName", name);
        t.put("tipQueryName", query);
        t.put("ifCheck", query.isEmpty() ? "0" : "1");
        t.put("tipspicture", "");
        return t;
    }

    private static Map<String, Object> service(long id, long pid, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("pid", pid);
        s.put("otherServices", name);
        return s;
    }

    /** The estimate for a trip of the given kilometres, minutes and kilograms. */
    public static Map<String, Object> budget(double km, int minutes, double kg) {
        Map<String, Object> b = new LinkedHashMap<>();
        double mileagePrice = round(Math.max(0, km - START_KM) * PER_KM);
        double timePrice = round(Math.max(0, minutes - START_MIN) * PER_MIN);
        double weightPrice = round(Math.max(0, kg - START_KG) * PER_KG);
        b.put("success", true);
        b.put("startPrice", START_PRICE);
        b.put("mileage", km);
        b.put("mileagePrice", mileagePrice);
        b.put("travelTime", minutes);
        b.put("travelTimePrice", timePrice);
        b.put("weightPrice", weightPrice);
        b.put("money", round(START_PRICE + mileagePrice + timePrice + weightPrice));
        b.put("pay_detail", "起步价" + START_PRICE + "元，含" + START_KM + "公里、" + START_MIN + "分钟、" + START_KG
                + "公斤；超出每公里" + PER_KM + "元、每分钟" + PER_MIN + "元、每公斤" + PER_KG + "元");
        return b;
    }

    /** Gives the passenger a coupon worth money yuan off; returns it. */
    public Map<String, Object> addCoupon(long passengerId, String title, double money) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("couponId", nextCouponId++);
        c.put("couponTitle", title);
        c.put("couponType", 1);
        c.put("couponMoney", money);
        c.put("couponDiscount", 10);
        c.put("endTime", System.currentTimeMillis() + 86400000L * 30);
        coupons.computeIfAbsent(passengerId, k -> new ArrayList<>()).add(c);
        return c;
    }

    private Map<String, Object> create(Map<String, String> f) {
        long passenger = num(f.get("passengerId"));
        if (passenger <= 0) throw new Req.Fail(1, "请先登录");
        long typeId = num(f.get("orderTypeId"));
        Map<String, Object> type = null;
        for (Map<String, Object> t : types(num(f.get("companyId")))) {
            if (((Number) t.get("id")).longValue() == typeId) type = t;
        }
        if (type == null) throw new Req.Fail(1, "没有该跑腿类型");
        Map<String, Object> b = budget(dbl(f.get("mileage")), (int) num(f.get("travelTime")), dbl(f.get("weight")));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("passengerId", passenger);
        o.put("passengerPhone", f.get("passengerPhone"));
        o.put("companyId", num(f.get("companyId")));
        o.put("orderType", type.get("typeName"));
        o.put("orderTypeId", typeId);
        o.put("status", 0);
        o.put("treatment", false);
        o.put("review", false);
        o.put("ifPayed", false);
        o.put("serverTime", System.currentTimeMillis());
        o.put("startTime", f.containsKey("startTime") ? num(f.get("startTime")) : System.currentTimeMillis());
        o.put("startAddress", f.get("startAddress"));
        o.put("startLat", dbl(f.get("startLat")));
        o.put("startLng", dbl(f.get("startLng")));
        o.put("startDetailed", f.get("startDetailed"));
        o.put("endAddress", f.get("deliverAddress"));
        o.put("endLat", dbl(f.get("deliverLat")));
        o.put("endLng", dbl(f.get("deliverLng")));
        o.put("endDetailed", f.get("endDetailed"));
        o.put("shouldPay", b.get("money"));
        o.put("weightPrice", 0.0);
        o.put("protectPrice", 0.0);
        o.put("mileage", b.get("mileage"));
        o.put("travelTime", b.get("travelTime"));
        o.put("goodsCash", dbl(f.get("goodsCash")));
        o.put("thanksCash", dbl(f.get("thanksCash")));
        o.put("weight", f.get("weight"));
        o.put("buyNeeds", f.get("buyNeeds"));
        o.put("content", f.get("content"));
        o.put("recipients", f.get("recipients"));
        o.put("phone", f.get("phone"));
        o.put("addServices", f.get("addServices"));
        o.put("tips", f.get("tips"));
        o.put("payType", f.get("payType"));
        o.put("paotuiPrePay", Boolean.parseBoolean(f.get("prePay")));
        o.put("couponMoney", useCoupon(passenger, num(f.get("couponId")), (double) b.get("money")));
        o.put("orderTypeOtherServices", type.get("typeServise"));
        o.put("errandOrderTypeDetaileds", type.get("typeDetailed"));
        o.put("preyMoney", 0.0);
        Map<String, Object> order = Orders.get().create(SERVICE, o);
        int photos = 0;
        StringBuilder imgs = new StringBuilder();
        while (f.containsKey("photo" + (photos + 1))) {
            photos++;
            if (imgs.length() > 0) imgs.append(',');
            imgs.append("errand/").append(order.get("orderId")).append('_').append(photos).append("_s.png-errand/")
                    .append(order.get("orderId")).append('_').append(photos).append(".png");
        }
        order.put("imgs", photos == 0 ? null : imgs.toString());
        return order;
    }

    /** An order of the type from 深圳北站 to 世界之窗 with one photo, as the form sends it. */
    public Map<String, Object> place(long passengerId, long typeId) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("passengerId", String.valueOf(passengerId));
        f.put("companyId", "1");
        f.put("orderTypeId", String.valueOf(typeId));
        f.put("startAddress", "深圳北站");
        f.put("startLat", "22.6158");
        f.put("startLng", "114.0358");
        f.put("deliverAddress", "世界之窗");
        f.put("deliverLat", "22.5406");
        f.put("deliverLng", "113.9799");
        double km = round(Geo.distance(22.6158, 114.0358, 22.5406, 113.9799) / 1000);
        f.put("mileage", String.valueOf(km));
        f.put("travelTime", String.valueOf((int) (km * 2)));
        f.put("content", "一份文件");
        f.put("weight", "2");
        f.put("photo1", "photo1.png");
        return create(f);
    }

    /** Takes the coupon from the passenger and answers what it takes off the price. */
    private double useCoupon(long passenger, long couponId, double price) {
        if (couponId <= 0) return 0;
        List<Map<String, Object>> own = coupons.getOrDefault(passenger, new ArrayList<>());
        for (Map<String, Object> c : own) {
            if (((Number) c.get("couponId")).longValue() == couponId) {
                own.remove(c);
                return Math.min(price, (double) c.get("couponMoney"));
            }
        }
        throw new Req.Fail(1, "优惠券不可用");
    }

    /** What the passenger owes for the order in all, before anything is paid. */
    private static double due(Map<String, Object> o) {
        return round(Math.max(0, (double) o.get("shouldPay") - (double) o.get("couponMoney"))
                + (double) o.get("goodsCash") + (double) o.get("thanksCash") + (double) o.get("weightPrice")
                + (double) o.get("protectPrice"));
    }

    private void payFromBalance(Map<String, Object> order, double money) {
        long passenger = (long) order.get("passengerId");
        double balance = balances.getOrDefault(passenger, 0.0);
        if (balance < money) throw new Req.Fail(1, "余额不足");
        balances.put(passenger, round(balance - money));
        order.put("preyMoney", round((double) order.get("preyMoney") + money));
        order.put("ifPayed", true);
        order.put("realPay", order.get("preyMoney"));
    }

    private static boolean paid(Map<String, Object> order) {
        return Boolean.TRUE.equals(order.get("ifPayed")) && (int) order.get("status") == 4;
    }

    /** The bill of a served order, with the pay channels the order's company offers. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> payData(Map<String, Object> o) {
        Map<String, Object> p = new LinkedHashMap<>();
        Map<String, Object> online = (Map<String, Object>) StubServer.get().part(BaseEndpoints.class)
                .company((long) o.get("companyId")).settings.get("onlinePay");
        for (String k : new String[]{"weixinPay", "aliPay", "unionPay", "bestPay"}) p.put(k, online.get(k));
        p.put("overdraw", false);
        p.put("realCash", o.get("shouldPay"));
        p.put("thanksCash", o.get("thanksCash"));
        p.put("goodsCash", o.get("goodsCash"));
        p.put("protectPrice", o.get("protectPrice"));
        p.put("weightPrice", o.get("weightPrice"));
        p.put("couponMoney", o.get("couponMoney"));
        p.put("preyMoney", o.get("preyMoney"));
        p.put("payMoney", round(Math.max(0, due(o) - (double) o.get("preyMoney"))));
        p.put("travelTime", o.get("travelTime"));
        p.put("travelTimeMoney", 0.0);
        p.put("waitedTime", 0);
        p.put("waitPrice", 0.0);
        p.put("guoluMoney", 0.0);
        p.put("otherMoney", 0.0);
        p.put("czMoney", 0.0);
        p.put("yuanchengMoney", 0.0);
        p.put("remark", null);
        p.put("weightPriceContent", "重量超过" + START_KG + "公斤的部分每公斤" + PER_KG + "元");
        return p;
    }

    /** What an online channel's app needs to pay the order; the order stays unpaid. */
    private Map<String, Object> payAnswer(Map<String, Object> order, String channel) {
        String base = System.getProperty("server.url") + "pay/" + channel + "?orderId=" + order.get("orderId");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("orderId", order.get("orderId"));
        a.put("url", base);
        a.put("data", "tn" + order.get("orderId"));
        a.put("appid", "wx-stand-in");
        a.put("partnerid", "stand-in");
        a.put("prepayid", "prepay" + order.get("orderId"));
        a.put("noncestr", String.valueOf(order.get("orderId")));
        a.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        a.put("package", "Sign=WXPay");
        a.put("sign", "stand-in");
        return a;
    }

    private Map<String, Object> courier(long id) {
        for (Map<String, Object> c : couriers) {
            if (((Number) c.get("driverId")).longValue() == id) return c;
        }
        throw new Req.Fail(404, "no such courier " + id);
    }

    private static Map<String, Object> order(Req req) {
        return Orders.get().find(SERVICE, req.num("orderId", 0));
    }

    // ---- moves a test makes, as the courier's app and the pay channels would ----

    /** A courier takes the order. */
    public void accept(long orderId, long courierId) {
        Map<String, Object> o = Orders.get().find(SERVICE, orderId);
        Map<String, Object> c = courier(courierId);
        o.put("status", 2);
        o.put("employId", courierId);
        o.put("employName", c.get("driverName"));
        o.put("employNo", c.get("no"));
        o.put("employPhone", c.get("phone"));
        o.put("employPhoto", c.get("driverHead"));
        o.put("employScore", c.get("driverStar"));
    }

    /** The courier is at the start and serving. */
    public void arrive(long orderId) {
        Orders.get().find(SERVICE, orderId).put("status", 3);
    }

    /** The courier is done: a paid order is settled, an unpaid one waits for the passenger's pay. */
    public void finish(long orderId) {
        Map<String, Object> o = Orders.get().find(SERVICE, orderId);
        o.put("status", 3);
        if (Boolean.TRUE.equals(o.get("ifPayed")) && due(o) <= (double) o.get("preyMoney")) settle(o);
        else o.put("treatment", true);
    }

    /** An online channel reports the order paid. */
    public void setPaid(long orderId) {
        Map<String, Object> o = Orders.get().find(SERVICE, orderId);
        o.put("ifPayed", true);
        if (Boolean.TRUE.equals(o.get("treatment"))) settle(o);
    }

    private static void settle(Map<String, Object> o) {
        o.put("ifPayed", true);
        o.put("treatment", false);
        o.put("status", 4);
        o.put("realPay", due(o));
    }

    // ---- helpers ----

    /** The text fields of a multipart/form-data body (file parts are named but not kept). */
    static Map<String, String> multipart(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        if (body == null || !body.startsWith("--")) return out;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                    .matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            out.put(m.group(1), m.group(3) != null ? m.group(3) : value);
        }
        return out;
    }

    private static long num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
