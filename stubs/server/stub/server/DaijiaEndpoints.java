/*
 * Backend stand-in, designated-driver part (daijia): price estimates computed from the route's
 * mileage and time, nearby drivers, coupons, orders kept in Orders under "daijia", the driver's
 * place, reminders, reviews, prepayment and payment. Balance pay is done here from the
 * passenger's balance; WeChat, Alipay, UnionPay and BestPay only hand out pay parameters and leave
 * the order unpaid until a test calls paid(). A test moves an order through its states with
 * accept, arrive and finish, as the driver's side would.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DaijiaEndpoints implements StubServer.Part {

    public static final String SERVICE = "daijia";
    /** The code createOrder answers while the passenger has an unfinished order. */
    public static final int UNFINISHED_ORDER = 1001;
    /** Order states: 0 new, 1 dispatched, 2 in service (treatment: fee settled, unpaid), 3 done, 4 cancelled. */
    public static final int NEW = 0, SERVICING = 2, DONE = 3, CANCELLED = 4;

    /** The tariff: the start price covers START_KM and START_MINUTES. */
    public static final double START_PRICE = 20, START_KM = 5, PRICE_PER_KM = 3, START_MINUTES = 20, PRICE_PER_MINUTE = 0.5;

    /** A driver on duty: id, name, number, phone, position. */
    public static class Driver {
        public final long id;
        public final String name;
        public final String no;
        public final String phone;
        public double lat;
        public double lng;

        public Driver(long id, String name, String no, String phone, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.no = no;
            this.phone = phone;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public final List<Driver> drivers = new ArrayList<>();
    /** Valid coupons of each passenger, in the app's Coupon2 shape. */
    public final Map<Long, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    /** Account balance of each passenger. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();
    /** Reminders sent for each order. */
    public final Map<Long, Integer> reminders = new LinkedHashMap<>();

    private StubServer server;

    public DaijiaEndpoints() {
        drivers.add(new Driver(501, "张师傅", "DJ501", "13800000501", 22.612, 114.031));
        drivers.add(new Driver(502, "李师傅", "DJ502", "13800000502", 22.545, 114.058));
        drivers.add(new Driver(503, "王师傅", "DJ503", "13800000503", 39.915, 116.404));
        Orders.get().cancelledStatus.put(SERVICE, CANCELLED);
    }

    /** The price of a trip of this many kilometres and minutes. */
    public static double price(double km, double minutes) {
        double money = START_PRICE + Math.max(0, km - START_KM) * PRICE_PER_KM
                + Math.max(0, minutes - START_MINUTES) * PRICE_PER_MINUTE;
        return Math.round(money * 10) / 10.0;
    }

    public Map<String, Object> order(long id) {
        return Orders.get().find(SERVICE, id);
    }

    /** A coupon for the passenger: type 0 a discount in tenths, type 1 an amount off. */
    public Map<String, Object> addCoupon(long passengerId, long couponId, int type, double value) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("couponId", couponId);
        c.put("couponType", type);
        c.put("couponTitle", type == 0 ? value + "折" : value + "元");
        c.put("couponDiscount", type == 0 ? value : 0);
        c.put("couponMoney", type == 1 ? value : 0);
        c.put("startTime", 0);
        c.put("endTime", 0);
        coupons.computeIfAbsent(passengerId, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** The driver nearest the order's start accepts it: the order is in service with that driver. */
    public synchronized Map<String, Object> accept(long orderId) {
        Map<String, Object> o = order(orderId);
        if (((Number) o.get("status")).intValue() != NEW) throw new Req.Fail(2, "order " + orderId + " is not new");
        double lat = (Double) o.get("startLat"), lng = (Double) o.get("startLng");
        Driver best = null;
        for (Driver d : drivers) {
            if (best == null || Geo.distance(lat, lng, d.lat, d.lng) < Geo.distance(lat, lng, best.lat, best.lng)) best = d;
        }
        o.put("employId", best.id);
        o.put("employName", best.name);
        o.put("employNo", best.no);
        o.put("employPhone", best.phone);
        o.put("employPhoto", null);
        o.put("employScore", 4.8);
        o.put("status", SERVICING);
        return o;
    }

    /** The driver of the order has reached its start. */
    public synchronized Map<String, Object> arrive(long orderId) {
        Map<String, Object> o = order(orderId);
        Driver d = driver(((Number) o.get("employId")).longValue());
        d.lat = (Double) o.get("startLat");
        d.lng = (Double) o.get("startLng");
        o.put("arrived", true);
        return o;
    }

    /**
     * The trip is over: the fee of the kilometres and minutes driven is settled (treatment), less
     * what was prepaid and the coupon, and waits for payment.
     */
    public synchronized Map<String, Object> finish(long orderId, double km, int minutes) {
        Map<String, Object> o = order(orderId);
        if (((Number) o.get("status")).intValue() != SERVICING) throw new Req.Fail(2, "order " + orderId + " is not in service");
        double realCash = price(km, minutes);
        double couponMoney = 0;
        Map<String, Object> coupon = (Map<String, Object>) o.get("coupon");
        if (coupon != null) {
            int type = ((Number) coupon.get("couponType")).intValue();
            couponMoney = type == 1 ? Math.min(realCash, ((Number) coupon.get("couponMoney")).doubleValue())
                    : Math.floor(realCash * (1 - 0.1 * ((Number) coupon.get("couponDiscount")).doubleValue()));
        }
        o.put("mileage", km);
        o.put("travelTime", minutes);
        o.put("realCash", realCash);
        o.put("couponMoney", couponMoney);
        o.put("payMoney", Math.max(0, realCash - couponMoney - ((Number) o.get("preyMoney")).doubleValue()));
        o.put("treatment", true);
        return o;
    }

    /** A pay channel outside this stand-in (WeChat, Alipay, UnionPay, BestPay) reports the order paid. */
    public synchronized void paid(long orderId) {
        Map<String, Object> o = order(orderId);
        if (Boolean.TRUE.equals(o.get("treatment"))) {
            o.put("paid", true);
            o.put("status", DONE);
            o.put("treatment", false);
        } else {
            o.put("preyMoney", o.get("budgetPay"));
        }
    }

    private Driver driver(long id) {
        for (Driver d : drivers) {
            if (d.id == id) return d;
        }
        throw new Req.Fail(404, "no such driver " + id);
    }

    private BaseEndpoints.Company company(Map<String, Object> order) {
        BaseEndpoints base = server.part(BaseEndpoints.class);
        long companyId = ((Number) order.get("companyId")).longValue();
        return companyId > 0 ? base.company(companyId) : base.nearest((Double) order.get("startLat"), (Double) order.get("startLng"));
    }

    /** The company's pay channels and whether it takes payment before the trip. */
    private void putChannels(Map<String, Object> out, Map<String, Object> order) {
        Map<String, Object> pay = (Map<String, Object>) company(order).settings.get("onlinePay");
        for (String channel : new String[]{"weixinPay", "aliPay", "unionPay", "bestPay"}) {
            out.put(channel, Boolean.TRUE.equals(pay.get(channel)));
        }
        out.put("overdraw", false);
    }

    /** Takes the amount from the passenger's balance, or fails when it is short. */
    private void payFromBalance(long passengerId, double amount) {
        double balance = balances.getOrDefault(passengerId, 0.0);
        if (balance < amount) throw new Req.Fail(3, "余额不足");
        balances.put(passengerId, balance - amount);
    }

    private Map<String, Object> orderOfRequest(Req req) {
        return order(req.num("orderId", 0));
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.on("GET", "api/daijia/getNewPrice", req -> {
            double km = req.dbl("mileage", 0);
            int minutes = (int) req.num("time", 0);
            Map<String, Object> budget = new LinkedHashMap<>();
            budget.put("startPrice", START_PRICE);
            budget.put("mileagePrice", Math.max(0, km - START_KM) * PRICE_PER_KM);
            budget.put("travelTimePrice", Math.max(0, minutes - START_MINUTES) * PRICE_PER_MINUTE);
            budget.put("mileage", km);
            budget.put("travelTime", minutes);
            budget.put("money", price(km, minutes));
            budget.put("success", true);
            budget.put("pay_detail", "起步价" + START_PRICE + "元(含" + START_KM + "公里" + START_MINUTES + "分钟)");
            return budget;
        });
        server.on("POST", "member/api/rest/v3/queryNearDrivers", req -> {
            double lat = req.dbl("latitude", 0), lng = req.dbl("longitude", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Driver d : drivers) {
                if (Geo.distance(lat, lng, d.lat, d.lng) > 10000) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("driverId", d.id);
                m.put("driverName", d.name);
                m.put("driverLat", d.lat);
                m.put("driverLng", d.lng);
                m.put("driverStatus", 0);
                out.add(m);
            }
            return out;
        });
        server.on("GET", "api/daijia/listValidCouponsByPassenger",
                req -> coupons.getOrDefault(req.num("passengerId", 0), new ArrayList<>()));
        server.on("POST", "api/daijia/create", req -> {
            long passengerId = req.num("passengerId", 0);
            if (passengerId <= 0) throw new Req.Fail(1, "not logged in");
            if (!Orders.get().list(SERVICE, o -> passengerId == ((Number) o.get("passengerId")).longValue()
                    && ((Number) o.get("status")).intValue() <= SERVICING).isEmpty()) {
                throw new Req.Fail(UNFINISHED_ORDER, "有未完成的代驾订单");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            for (String k : new String[]{"passengerName", "passengerPhone", "userPhone", "channelName", "startAddress",
                    "startAddressDetail", "endAddress", "endAddressDetail"}) {
                f.put(k, req.str(k));
            }
            f.put("passengerId", passengerId);
            f.put("companyId", req.num("companyId", 0));
            for (String k : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay"}) {
                f.put(k, req.dbl(k, 0));
            }
            f.put("serverTime", req.num("serverTime", System.currentTimeMillis()));
            long couponId = req.num("couponId", 0);
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : coupons.getOrDefault(passengerId, new ArrayList<>())) {
                if (((Number) c.get("couponId")).longValue() == couponId) coupon = c;
            }
            if (coupon != null) coupons.get(passengerId).remove(coupon);
            f.put("coupon", coupon);
            f.put("status", NEW);
            f.put("treatment", false);
            f.put("review", false);
            f.put("preyMoney", 0.0);
            Map<String, Object> o = Orders.get().create(SERVICE, f);

            Map<String, Object> result = new LinkedHashMap<>();
            result.put("orderId", o.get("id"));
            result.put("prePay", Boolean.TRUE.equals(company(o).settings.get("prePay")));
            result.put("budgetPay", o.get("budgetPay"));
            putChannels(result, o);
            return result;
        });
        server.on("GET", "api/daijia/findOne", req -> orderOfRequest(req));
        server.on("GET", "api/daijia/findOrders", req -> {
            long passengerId = req.num("passengerId", 0);
            return Orders.page(Orders.get().list(SERVICE, o -> passengerId == ((Number) o.get("passengerId")).longValue()),
                    req.num("page", 1), req.num("rows", 10));
        });
        server.on("GET", "api/daijia/getDriverPlace", req -> {
            Driver d = driver(req.num("employId", 0));
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("lat", d.lat);
            place.put("lng", d.lng);
            place.put("phone", d.phone);
            return place;
        });
        server.on("GET", "api/daijia/reminder", req -> {
            Map<String, Object> o = orderOfRequest(req);
            if (((Number) o.get("status")).intValue() > SERVICING) throw new Req.Fail(2, "order is over");
            reminders.merge((Long) o.get("id"), 1, Integer::sum);
            return null;
        });
        server.on("POST", "api/daijia/review", req -> {
            Map<String, Object> o = orderOfRequest(req);
            if (((Number) o.get("status")).intValue() != DONE) throw new Req.Fail(2, "order is not done");
            o.put("review", true);
            o.put("orderScore", req.dbl("score", 0));
            o.put("orderContent", req.str("content", ""));
            return null;
        });
        // Prepayment of a new order (its estimate), by channel.
        server.on("GET", "api/daijia/wxprepay", req -> wxParams(orderOfRequest(req), req.dbl("budgetPay", 0)));
        server.on("GET", "api/daijia/aliprepay", req -> aliParams(orderOfRequest(req), req.dbl("budgetPay", 0)));
        server.on("POST", "api/daijia/unionpay/prepay", req -> "tn-" + orderOfRequest(req).get("id") + "-prepay");
        server.on("POST", "api/daijia/bestpay/prepay", req -> "trade-" + orderOfRequest(req).get("id") + "-prepay");
        server.on("GET", "api/daijia/balanceSignPay", req -> {
            Map<String, Object> o = orderOfRequest(req);
            if (!"balance".equals(req.str("payType"))) throw new Req.Fail(3, "签单未开通");
            payFromBalance(((Number) o.get("passengerId")).longValue(), ((Number) o.get("budgetPay")).doubleValue());
            o.put("preyMoney", o.get("budgetPay"));
            return null;
        });
        // Payment of the settled fee.
        server.on("GET", "api/daijia/clientPayData", req -> {
            Map<String, Object> o = orderOfRequest(req);
            if (!Boolean.TRUE.equals(o.get("treatment"))) throw new Req.Fail(2, "fee is not settled");
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"payMoney", "realCash", "couponMoney", "preyMoney"}) {
                info.put(k, o.get(k));
            }
            info.put("guoluMoney", 0.0);
            info.put("yuanchengMoney", 0.0);
            info.put("otherMoney", 0.0);
            info.put("travelTime", o.get("travelTime"));
            putChannels(info, o);
            return info;
        });
        server.on("GET", "api/daijia/checkTask", req -> Boolean.TRUE.equals(orderOfRequest(req).get("paid")));
        server.on("GET", "api/daijia/wxAfterPay", req -> wxParams(orderOfRequest(req), ((Number) orderOfRequest(req).get("payMoney")).doubleValue()));
        server.on("GET", "api/daijia/aliAfterPay", req -> aliParams(orderOfRequest(req), ((Number) orderOfRequest(req).get("payMoney")).doubleValue()));
        server.on("POST", "api/daijia/unionpay/afterpay", req -> "tn-" + orderOfRequest(req).get("id") + "-pay");
        server.on("POST", "api/daijia/bestpay/afterpay", req -> "trade-" + orderOfRequest(req).get("id") + "-pay");
        server.on("GET", "api/daijia/finishTask", req -> {
            Map<String, Object> o = orderOfRequest(req);
            if (!Boolean.TRUE.equals(o.get("treatment"))) throw new Req.Fail(2, "fee is not settled");
            if (!"balance".equals(req.str("payType"))) throw new Req.Fail(3, "签单未开通");
            payFromBalance(((Number) o.get("passengerId")).longValue(), ((Number) o.get("payMoney")).doubleValue());
            o.put("paid", true);
            o.put("status", DONE);
            o.put("treatment", false);
            return null;
        });
    }

    /** WeChat pay parameters for the amount (the stand-in's own prepay id; nothing is paid). */
    private static Map<String, Object> wxParams(Map<String, Object> order, double amount) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("appid", "wx-stub");
        p.put("partnerid", "stub-partner");
        p.put("prepayid", "wx-" + order.get("id") + "-" + Math.round(amount * 100));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", Long.toHexString(((Number) order.get("id")).longValue() * 7919));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("sign", Ps.en("wx-" + order.get("id")));
        return p;
    }

    /** Alipay's pay link for the amount (nothing is paid). */
    private Map<String, Object> aliParams(Map<String, Object> order, double amount) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("url", System.getProperty("server.url") + "alipay/pay?orderId=" + order.get("id") + "&amount=" + amount);
        return p;
    }
}
