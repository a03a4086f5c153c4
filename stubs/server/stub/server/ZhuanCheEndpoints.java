/*
 * Backend stand-in, private car (zhuanche) part: car types and their prices, coupons, nearby and
 * usual drivers, order creation with prepayment, the trip (driver place, reminder, share link),
 * settlement and review. Orders live in Orders under "zhuanche". Prices are computed from the
 * request: start price + km * mileage price + minutes * time price of the car type's price rule.
 * A test moves an order through its states with accept / arrive / start / finish, and marks a
 * WeChat, Alipay, UnionPay or BestPay payment with paid (nothing pays by itself); balance and
 * company-account ("sign") payments are this stand-in's own logic.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class ZhuanCheEndpoints implements StubServer.Part {

    /** The service's key in Orders and its status when cancelled (OrderStatusHelper: 6). */
    public static final String SERVICE = "zhuanche";

    /** Order states as the app reads them (OrderStatusHelper). */
    public static final int NEW = 0, ACCEPTED = 2, ARRIVED = 3, RUNNING = 4, FINISHED = 5;

    /** The price rule of a car type for one service type (its "priceId", asked as areaId). */
    public static class Price {
        public final long priceId;
        public double startPrice, mileagePrice, travelTimePrice;

        Price(long priceId, double startPrice, double mileagePrice, double travelTimePrice) {
            this.priceId = priceId;
            this.startPrice = startPrice;
            this.mileagePrice = mileagePrice;
            this.travelTimePrice = travelTimePrice;
        }

        /** The fare of a trip, rounded to cents. */
        public double money(double km, double minutes) {
            return Math.round((startPrice + km * mileagePrice + minutes * travelTimePrice) * 100) / 100.0;
        }
    }

    /** A car type as queryCarTypes answers it, with one price rule per service type. */
    public static class CarType {
        public final long typeId;
        public final String typeName;
        public final Map<String, Price> prices = new LinkedHashMap<>();

        CarType(long typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }
    }

    /** A zhuanche driver; status 1 free, 2 busy, 0 offline (as the app's Driver reads it). */
    public static class Driver {
        public final long id;
        public final String name, phone, carNumber, carName, employNo;
        public final long carTypeId;
        public double lat, lng, score = 4.8;
        public int status = 1;

        Driver(long id, String name, String phone, long carTypeId, String carName, String carNumber, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.carTypeId = carTypeId;
            this.carName = carName;
            this.carNumber = carNumber;
            this.employNo = "ZC" + id;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final String[] SERVICE_TYPES = {"tangzu", "rizu", "banrizu", "jiezhan", "songzhan", "jieji", "songji"};

    public final List<CarType> carTypes = new ArrayList<>();
    public final List<Driver> drivers = new ArrayList<>();
    /** Valid coupons of each passenger (Coupon2 fields). */
    public final Map<Long, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    /** Usual drivers of each passenger and service type ("passengerId/serviceType"). */
    public final Map<String, List<Long>> usualDrivers = new LinkedHashMap<>();
    /** Account balance of each passenger; a passenger not listed has defaultBalance. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();
    public double defaultBalance = 500;
    /** Passengers whose company lets them pay by signing ("sign"). */
    public final List<Long> signMembers = new ArrayList<>();
    /** How long ahead of now a booking may start at the earliest (getZhuanYuyueTime), ms. */
    public long bookLeadTime = 30 * 60 * 1000L;
    /** Orders of each created group (orderGroupId), and whether the group's prepayment is paid. */
    public final Map<Long, List<Long>> groups = new LinkedHashMap<>();
    public final Map<Long, Boolean> groupPaid = new LinkedHashMap<>();
    private long nextGroup = 7000;

    public ZhuanCheEndpoints() {
        CarType comfort = new CarType(1, "舒适型");
        CarType business = new CarType(2, "商务型");
        long priceId = 100;
        for (String s : SERVICE_TYPES) {
            comfort.prices.put(s, new Price(++priceId, 12, 2.5, 0.5));
            business.prices.put(s, new Price(++priceId, 20, 3.5, 0.8));
        }
        carTypes.add(comfort);
        carTypes.add(business);
        drivers.add(new Driver(301, "王师傅", "13800000301", 1, "大众帕萨特", "粤B12345", 22.6160, 114.0360));
        drivers.add(new Driver(302, "李师傅", "13800000302", 2, "别克GL8", "粤B67890", 22.6140, 114.0340));
        Orders.get().cancelledStatus.put(SERVICE, 6);
    }

    // ---- state moves made by tests -------------------------------------------------------

    /** The nearest free driver of the order's car type takes it. */
    public Map<String, Object> accept(long orderId) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        Driver best = null;
        for (Driver d : drivers) {
            if (d.status != 1 || d.carTypeId != ((Number) order.get("carTypeId")).longValue()) continue;
            if (best == null || distance(d, order) < distance(best, order)) best = d;
        }
        if (best == null) throw new IllegalStateException("no free driver for order " + orderId);
        best.status = 2;
        order.put("employId", best.id);
        order.put("employName", best.name);
        order.put("employPhone", best.phone);
        order.put("employNo", best.employNo);
        order.put("employScore", best.score);
        order.put("employPhoto", null);
        order.put("carNumber", best.carNumber);
        order.put("carName", best.carName);
        order.put("status", ACCEPTED);
        return order;
    }

    public void arrive(long orderId) {
        move(orderId, ACCEPTED, ARRIVED);
    }

    public void start(long orderId) {
        move(orderId, ARRIVED, RUNNING);
    }

    /** The driver ends the trip: the fare of the driven km and minutes is to be paid. */
    public Map<String, Object> finish(long orderId, double km, double minutes) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        if (((Number) order.get("status")).intValue() != RUNNING) throw new IllegalStateException("not running");
        double fare = price(order).money(km, minutes);
        order.put("mileage", km);
        order.put("travelTime", minutes);
        order.put("realCash", fare);
        order.put("treatment", true);
        driver(((Number) order.get("employId")).longValue()).status = 1;
        return order;
    }

    /** A payment through WeChat, Alipay, UnionPay or BestPay went through for the order. */
    public void paid(long orderId) {
        settle(Orders.get().find(SERVICE, orderId));
    }

    /** Back to the first state (orders stay): drivers free, no coupons, usual drivers or balances set. */
    public void reset() {
        for (Driver d : drivers) d.status = 1;
        coupons.clear();
        usualDrivers.clear();
        balances.clear();
        signMembers.clear();
    }

    public double balance(long passengerId) {
        return balances.getOrDefault(passengerId, defaultBalance);
    }

    // ---- endpoints -------------------------------------------------------------------------

    @Override
    public void register(StubServer server) {
        server.on("GET", "api/orders/v4up/queryCarTypes", req -> {
            List<Object> out = new ArrayList<>();
            for (CarType c : carTypes) out.add(carType(c));
            return out;
        });
        server.on("GET", "api/zhuanche/listValidCouponsByPassenger", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : coupons.getOrDefault(req.num("passengerId", 0), List.of())) {
                if (((Number) c.get("endTime")).longValue() > System.currentTimeMillis()) out.add(c);
            }
            return out;
        });
        server.on("GET", "common/api/rest/v4up/getZhuanPrice", req -> {
            Price p = priceById(req.num("areaId", 0));
            double km = req.dbl("mileage", 0);
            long minutes = req.num("time", 0);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("money", p.money(km, minutes));
            out.put("time", minutes);
            out.put("mileage", km);
            out.put("newAreaId", p.priceId);
            out.put("startPrice", p.startPrice);
            out.put("mileagePrice", p.mileagePrice);
            out.put("travelTimePrice", p.travelTimePrice);
            out.put("pay_detail", "起步价" + p.startPrice + "元，里程" + km + "公里，时长" + minutes + "分钟");
            return out;
        });
        server.on("GET", "passenger/api/rest/v4up/getZhuanYuyueTime", req -> bookLeadTime);
        server.on("POST", "api/orders/v4up/create", this::create);
        server.on("GET", "api/orders/v4up/findOneV4up", req -> Orders.get().find(SERVICE, req.num("orderId", 0)));
        server.on("GET", "api/orders/v4up/findOrdersV4up", req -> {
            long passenger = req.num("passengerId", 0);
            String status = req.str("status", null);
            List<Map<String, Object>> list = Orders.get().list(SERVICE, o -> passenger == ((Number) o.get("passengerId")).longValue()
                    && (status == null || status.equals(String.valueOf(o.get("status")))));
            return Orders.page(list, req.num("page", 1), req.num("rows", 20));
        });

        // prepayment of a created group
        server.on("POST", "api/zhuanche/v4up/wx/prepay", req -> wechatParams("G" + group(req).getKey()));
        server.on("POST", "api/zhuanche/v4up/alipay/prepay", req -> payInfo("G" + group(req).getKey(), req.dbl("amount", 0)));
        server.on("POST", "api/zhuanche/v4up/unionpay/prepay", req -> "upwrp://pay?tn=G" + group(req).getKey());
        server.on("POST", "api/zhuanche/v4up/bestpay/prepay", req -> "bestpay://pay?order=G" + group(req).getKey());
        server.on("POST", "api/zhuanche/v4up/balancesignPay", req -> {
            Map.Entry<Long, List<Long>> g = group(req);
            if (groupPaid.getOrDefault(g.getKey(), false)) throw new Req.Fail(1, "已支付");
            double amount = 0;
            for (long id : g.getValue()) amount += ((Number) Orders.get().find(SERVICE, id).get("budgetPay")).doubleValue();
            charge(req.num("passengerId", 0), req.str("payType", ""), amount);
            for (long id : g.getValue()) Orders.get().find(SERVICE, id).put("prePaid", true);
            groupPaid.put(g.getKey(), true);
            return null;
        });

        // the trip
        // The designated-driver part answers this path too: its drivers are handed on to it.
        StubServer.Endpoint otherDrivers = server.endpoint("GET", "api/daijia/getDriverPlace");
        server.on("GET", "api/daijia/getDriverPlace", req -> {
            if (otherDrivers != null && drivers.stream().noneMatch(x -> x.id == req.num("employId", 0))) return otherDrivers.handle(req);
            Driver d = driver(req.num("employId", 0));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("place", d.name);
            out.put("lat", d.lat);
            out.put("lng", d.lng);
            out.put("phone", d.phone);
            return out;
        });
        server.on("GET", "api/zhuanche/reminder", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (((Number) order.get("status")).intValue() >= ACCEPTED) throw new Req.Fail(1, "司机已接单");
            order.merge("reminders", 1, (a, b) -> ((Number) a).intValue() + 1);
            return null;
        });
        server.on("GET", "passenger/api/rest/v4/point/getalwaysurl", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            return "share/zhuanche?orderId=" + order.get("id");
        });

        // settlement
        server.on("GET", "api/zhuanche/clientPayData", req -> payData(toPay(req.num("orderId", 0))));
        server.on("GET", "api/zhuanche/wxAfterPay", req -> wechatParams("O" + toPay(req.num("orderId", 0)).get("id")));
        server.on("GET", "api/zhuanche/aliAfterPay", req -> {
            Map<String, Object> order = toPay(req.num("orderId", 0));
            return payInfo("O" + order.get("id"), due(order));
        });
        server.on("POST", "api/zhuanche/unionpay/afterpay", req -> "upwrp://pay?tn=O" + toPay(req.num("orderId", 0)).get("id"));
        server.on("POST", "api/zhuanche/bestpay/afterpay", req -> "bestpay://pay?order=O" + toPay(req.num("orderId", 0)).get("id"));
        server.on("GET", "api/zhuanche/checkTask", req -> ((Number) Orders.get().find(SERVICE, req.num("orderId", 0)).get("status")).intValue() == FINISHED);
        server.on("GET", "api/zhuanche/finishTask", req -> {
            Map<String, Object> order = toPay(req.num("orderId", 0));
            charge(((Number) order.get("passengerId")).longValue(), req.str("payType", ""), due(order));
            settle(order);
            return null;
        });

        // review and drivers
        server.on("POST", "api/zhuanche/review", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (((Number) order.get("status")).intValue() != FINISHED) throw new Req.Fail(1, "订单未完成");
            if (Boolean.TRUE.equals(order.get("review"))) throw new Req.Fail(1, "订单已评价");
            order.put("orderScore", req.dbl("score", 0));
            order.put("orderContent", req.str("content", ""));
            order.put("review", true);
            return null;
        });
        server.on("GET", "passenger/api/rest/v4up/queryNearEmploys", req -> {
            double lat = req.dbl("latitude", 0), lng = req.dbl("longitude", 0);
            List<Object> out = new ArrayList<>();
            for (Driver d : drivers) {
                if (d.status == 1 && Geo.distance(lat, lng, d.lat, d.lng) <= 5000) out.add(driverRow(d, lat, lng));
            }
            return out;
        });
        server.on("GET", "passenger/api/rest/v4up/getUsuallyEmploys", req -> {
            double lat = req.dbl("latitude", 0), lng = req.dbl("longitude", 0);
            long status = req.num("status", 0);
            List<Object> out = new ArrayList<>();
            for (long id : usual(req)) {
                Driver d = driver(id);
                // status 0 asks for every usual driver, another value for those in that state
                if (status == 0 || d.status == status) out.add(driverRow(d, lat, lng));
            }
            return out;
        });
        server.on("POST", "passenger/api/rest/v4up/addUsuallyEmploy", req -> {
            long id = driver(req.num("employId", 0)).id;
            List<Long> list = usual(req);
            if (list.contains(id)) throw new Req.Fail(1, "已收藏该司机");
            list.add(id);
            return null;
        });
        server.on("POST", "passenger/api/rest/v4up/deleteUsuallyEmploy", req -> {
            if (!usual(req).remove(Long.valueOf(req.num("employId", 0)))) throw new Req.Fail(1, "未收藏该司机");
            return null;
        });
    }

    /** One order per car of each chosen type, priced from the sent distance and time. */
    private Object create(Req req) {
        long passenger = req.num("passengerId", 0);
        if (passenger <= 0) throw new Req.Fail(1, "请先登录");
        if (req.str("startAddress", "").isEmpty() || req.dbl("startLat", 0) == 0) throw new Req.Fail(1, "请选择出发地");
        JsonArray cars = JsonParser.parseString(req.str("carTypes", "[]")).getAsJsonArray();
        if (cars.size() == 0) throw new Req.Fail(1, "请选择车型");
        Map<String, Object> trip = new LinkedHashMap<>();
        for (String name : new String[]{"passengerName", "passengerPhone", "userPhone", "startAddress", "endAddress", "flightNo", "trainNo", "memo"}) {
            trip.put(name, req.str(name));
        }
        for (String name : new String[]{"startLat", "startLng", "endLat", "endLng", "mileage"}) trip.put(name, req.dbl(name, 0));
        trip.put("passengerId", passenger);
        trip.put("companyId", req.num("companyId", 0));
        trip.put("serviceTypeId", req.num("serviceTypeId", 0));
        trip.put("serverTime", req.num("serverTime", System.currentTimeMillis()));
        trip.put("bookStatus", (int) req.num("bookStatus", 0));
        trip.put("travelTime", req.num("travelTime", 0));
        long groupId = ++nextGroup;
        List<Long> ids = new ArrayList<>();
        double total = 0;
        for (JsonElement e : cars) {
            CarType type = carType(e.getAsJsonObject().get("carTypeId").getAsLong());
            Price price = priceById(e.getAsJsonObject().get("areaId").getAsLong());
            double carCoupon = e.getAsJsonObject().has("couponMoney") ? e.getAsJsonObject().get("couponMoney").getAsDouble() : 0;
            int number = e.getAsJsonObject().get("number").getAsInt();
            for (int i = 0; i < number; i++) {
                Map<String, Object> order = newOrder(trip, type, price, i == 0 ? carCoupon : 0, groupId);
                total += (Double) order.get("budgetPay");
                ids.add(((Number) order.get("id")).longValue());
            }
        }
        groups.put(groupId, ids);
        groupPaid.put(groupId, false);
        Map<String, Object> pay = onlinePay(req.num("companyId", 0));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderGroupId", groupId);
        out.put("groupType", SERVICE);
        out.put("prePay", Boolean.parseBoolean(req.str("prePay", "false")) && total > 0);
        out.put("budgetPay", Math.round(total * 100) / 100.0);
        out.put("weixinPay", pay.get("weixinPay"));
        out.put("aliPay", pay.get("aliPay"));
        out.put("unionPay", pay.get("unionPay"));
        out.put("bestPay", pay.get("bestPay"));
        out.put("overdraw", signMembers.contains(passenger));
        return out;
    }

    /** A new order of one comfort car booked now from one place to another, as tests start with. */
    public Map<String, Object> book(long passengerId, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("passengerId", passengerId);
        trip.put("companyId", 1L);
        trip.put("serverTime", System.currentTimeMillis());
        trip.put("bookStatus", 0);
        trip.put("startAddress", from);
        trip.put("startLat", fromLat);
        trip.put("startLng", fromLng);
        trip.put("endAddress", to);
        trip.put("endLat", toLat);
        trip.put("endLng", toLng);
        double km = Math.round(Geo.distance(fromLat, fromLng, toLat, toLng) * 1.3 / 10) / 100.0;
        trip.put("mileage", km);
        trip.put("travelTime", (long) Math.ceil(km / 0.5));
        CarType type = carTypes.get(0);
        return newOrder(trip, type, type.prices.get("tangzu"), 0, ++nextGroup);
    }

    private Map<String, Object> newOrder(Map<String, Object> trip, CarType type, Price price, double coupon, long groupId) {
        Map<String, Object> fields = new LinkedHashMap<>(trip);
        fields.put("carTypeId", type.typeId);
        fields.put("carTypeName", type.typeName);
        fields.put("priceId", price.priceId);
        double budget = price.money((Double) trip.get("mileage"), ((Number) trip.get("travelTime")).doubleValue());
        fields.put("budgetPay", Math.max(0, budget - coupon));
        fields.put("couponMoney", coupon);
        fields.put("status", NEW);
        fields.put("treatment", false);
        fields.put("review", false);
        fields.put("prePaid", false);
        fields.put("orderGroupId", groupId);
        return Orders.get().create(SERVICE, fields);
    }

    private Map<String, Object> payData(Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>(onlinePay(((Number) order.get("companyId")).longValue()));
        double realCash = ((Number) order.get("realCash")).doubleValue();
        out.put("realCash", realCash);
        out.put("preyMoney", prepaid(order));
        out.put("couponMoney", ((Number) order.get("couponMoney")).doubleValue());
        out.put("guoluMoney", 0);
        out.put("yuanchengMoney", 0);
        out.put("otherMoney", 0);
        out.put("payMoney", due(order));
        out.put("overdraw", signMembers.contains(((Number) order.get("passengerId")).longValue()));
        return out;
    }

    /** What is left to pay: the fare less the coupon and what was prepaid. */
    private double due(Map<String, Object> order) {
        double left = ((Number) order.get("realCash")).doubleValue() - ((Number) order.get("couponMoney")).doubleValue() - prepaid(order);
        return Math.max(0, Math.round(left * 100) / 100.0);
    }

    private static double prepaid(Map<String, Object> order) {
        return Boolean.TRUE.equals(order.get("prePaid")) ? ((Number) order.get("budgetPay")).doubleValue() : 0;
    }

    /** An order waiting for its settlement. */
    private static Map<String, Object> toPay(long orderId) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        if (((Number) order.get("status")).intValue() != RUNNING || !Boolean.TRUE.equals(order.get("treatment"))) {
            throw new Req.Fail(1, "订单不在待支付状态");
        }
        return order;
    }

    private static void settle(Map<String, Object> order) {
        order.put("realPay", ((Number) order.get("realCash")).doubleValue());
        order.put("status", FINISHED);
        order.put("treatment", false);
    }

    /** Balance pay takes the amount from the passenger's balance; sign pay needs the right to sign. */
    private void charge(long passengerId, String payType, double amount) {
        if ("balance".equals(payType)) {
            double balance = balance(passengerId);
            if (balance < amount) throw new Req.Fail(1, "余额不足");
            balances.put(passengerId, Math.round((balance - amount) * 100) / 100.0);
        } else if ("sign".equals(payType)) {
            if (!signMembers.contains(passengerId)) throw new Req.Fail(1, "未开通签单");
        } else {
            throw new Req.Fail(1, "不支持的支付方式 " + payType);
        }
    }

    private Map.Entry<Long, List<Long>> group(Req req) {
        long id = req.num("orderGroupId", 0);
        List<Long> orders = groups.get(id);
        if (orders == null) throw new Req.Fail(404, "no such order group " + id);
        return Map.entry(id, orders);
    }

    /** The WeChat pay parameters of a trade: a prepay id the WeChat stand-in records, unpaid. */
    private static Map<String, Object> wechatParams(String trade) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("appid", "wx-app");
        out.put("partnerid", "zhuanche");
        out.put("prepayid", "wx" + trade);
        out.put("noncestr", Integer.toHexString(trade.hashCode()));
        out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.put("package", "Sign=WXPay");
        out.put("sign", Integer.toHexString(("wx" + trade).hashCode()));
        return out;
    }

    private static Map<String, Object> payInfo(String trade, double amount) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", "out_trade_no=" + trade + "&total_amount=" + amount + "&subject=zhuanche");
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> onlinePay(long companyId) {
        BaseEndpoints base = StubServer.get().part(BaseEndpoints.class);
        Object pay = companyId > 0 ? base.company(companyId).settings.get("onlinePay") : null;
        return pay instanceof Map ? (Map<String, Object>) pay : Map.of("weixinPay", false, "aliPay", false, "unionPay", false, "bestPay", false);
    }

    private Map<String, Object> carType(CarType c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("typeId", c.typeId);
        out.put("typeName", c.typeName);
        out.put("photo", null);
        List<Object> types = new ArrayList<>();
        for (Map.Entry<String, Price> e : c.prices.entrySet()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("typeId", 10 + java.util.Arrays.asList(SERVICE_TYPES).indexOf(e.getKey()));
            t.put("priceId", e.getValue().priceId);
            t.put("name", e.getKey());
            t.put("typeName", e.getKey());
            types.add(t);
        }
        out.put("serverTypes", types);
        return out;
    }

    private CarType carType(long typeId) {
        for (CarType c : carTypes) {
            if (c.typeId == typeId) return c;
        }
        throw new Req.Fail(1, "no such car type " + typeId);
    }

    private Price priceById(long priceId) {
        for (CarType c : carTypes) {
            for (Price p : c.prices.values()) {
                if (p.priceId == priceId) return p;
            }
        }
        throw new Req.Fail(1, "no price " + priceId);
    }

    private Price price(Map<String, Object> order) {
        return priceById(((Number) order.get("priceId")).longValue());
    }

    public Driver driver(long id) {
        for (Driver d : drivers) {
            if (d.id == id) return d;
        }
        throw new Req.Fail(404, "no such driver " + id);
    }

    private List<Long> usual(Req req) {
        return usualDrivers.computeIfAbsent(req.num("passengerId", 0) + "/" + req.str("serviceType", SERVICE), k -> new ArrayList<>());
    }

    private static Map<String, Object> driverRow(Driver d, double lat, double lng) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("driverId", d.id);
        row.put("driverName", d.name);
        row.put("driverStatus", d.status);
        row.put("driverStar", d.score);
        row.put("driverHead", null);
        row.put("driverLat", d.lat);
        row.put("driverLng", d.lng);
        row.put("zhuan_carName", d.carName);
        row.put("zhuan_carNumber", d.carNumber);
        row.put("zhuan_carTypeName", d.carName);
        row.put("distance", Math.round(Geo.distance(lat, lng, d.lat, d.lng)));
        return row;
    }

    private static double distance(Driver d, Map<String, Object> order) {
        return Geo.distance(d.lat, d.lng, ((Number) order.get("startLat")).doubleValue(), ((Number) order.get("startLng")).doubleValue());
    }

    private static void move(long orderId, int from, int to) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        if (((Number) order.get("status")).intValue() != from) throw new IllegalStateException("order " + orderId + " is not in state " + from);
        order.put("status", to);
    }
}
