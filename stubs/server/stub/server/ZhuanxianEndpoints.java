/*
 * Backend stand-in, intercity line part (zhuanxian): the city lines and their tariffs, the
 * passengers' coupons and balances, and the line orders in the common order store (service
 * "zhuanxian"). Budgets are computed from the request's distance and time with the area's tariff.
 * A test moves an order as the driver's side would (accept; arrive, start, confirm and pay as
 * TripEndpoints has them, with its order statuses).
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZhuanxianEndpoints extends TripEndpoints {

    public static final String SERVICE = "zhuanxian";

    /** The lines as the app reads them (CityLine). */
    public final List<Map<String, Object>> lines = new ArrayList<>();
    /** Tariffs by area id (each line has one area per order type). */
    public final Map<Long, Tariff> tariffs = new LinkedHashMap<>();
    /** Where each driver is (lat, lng). */
    public final Map<Long, double[]> driverPlaces = new LinkedHashMap<>();


    public ZhuanxianEndpoints() {
        super(SERVICE);
        addLine(1, "深圳-广州", "深圳市", "福田", "广州市", "天河", 80, 300, 50);
        addLine(2, "深圳-东莞", "深圳市", "宝安", "东莞市", "南城", 40, 160, 30);
        addLine(3, "广州-佛山", "广州市", "天河", "佛山市", "禅城", 30, 120, 25);
    }

    /** Adds a line of company 1 with its three areas (pinche 10n+1, baoche 10n+2, jihuo 10n+3). */
    public Map<String, Object> addLine(long lineId, String name, String startCity, String startAddress,
                                       String endCity, String endAddress, double pinche, double baoche, double jihuo) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("lineId", lineId);
        line.put("name", name);
        line.put("startCity", startCity);
        line.put("startAddress", startAddress);
        line.put("endCity", endCity);
        line.put("endAddress", endAddress);
        line.put("pincheAreaId", lineId * 10 + 1);
        line.put("baocheAreaId", lineId * 10 + 2);
        line.put("jihuoAreaId", lineId * 10 + 3);
        line.put("pincheMoney", pinche);
        line.put("baocheMoney", baoche);
        line.put("jihuoMoney", jihuo);
        line.put("companyId", 1);
        line.put("companyName", "深圳分公司");
        lines.add(line);
        tariffs.put(lineId * 10 + 1, new Tariff(pinche / 2, 0.5, 0.1));
        tariffs.put(lineId * 10 + 2, new Tariff(baoche / 2, 2.0, 0.5));
        tariffs.put(lineId * 10 + 3, new Tariff(jihuo / 2, 0.3, 0));
        return line;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.on("GET", "api/line/findLineByParams", req -> {
            String key = req.str("keyWord", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> line : lines) {
                String text = line.get("name") + " " + line.get("startCity") + line.get("startAddress")
                        + " " + line.get("endCity") + line.get("endAddress");
                if (text.contains(key)) found.add(line);
            }
            return Orders.page(found, req.num("page", 1), req.num("rows", 10));
        });
        server.on("GET", "api/zhuanxian/queryCoupon",
                req -> coupons.getOrDefault(req.num("passengerId", 0), new ArrayList<>()));
        server.on("GET", "api/zhuanxian/budgetedExpense", req -> {
            Tariff t = tariffs.get(req.num("areaId", 0));
            if (t == null) throw new Req.Fail(1, "no tariff for area " + req.str("areaId"));
            double km = req.dbl("mileage", 0);
            long minutes = req.num("time", 0);
            Map<String, Object> budget = new LinkedHashMap<>();
            budget.put("startPrice", t.startPrice);
            budget.put("mileagePrice", t.mileagePrice);
            budget.put("travelTimePrice", t.travelTimePrice);
            budget.put("mileage", km);
            budget.put("travelTime", minutes);
            budget.put("money", Math.round((t.startPrice + km * t.mileagePrice + minutes * t.travelTimePrice) * 10) / 10.0);
            budget.put("success", true);
            return budget;
        });
        server.on("POST", "api/order/create", this::create);
        server.on("GET", "api/order/findByOrderId", req -> Orders.get().find(SERVICE, req.num("orderId", 0)));
        server.on("GET", "api/order/findOrderByPassenger", req -> {
            long passengerId = req.num("passengerId", 0);
            List<Map<String, Object>> mine = Orders.get().list(SERVICE,
                    o -> ((Number) o.get("passengerId")).longValue() == passengerId);
            return Orders.page(mine, req.num("page", 1), req.num("rows", 10));
        });
        server.on("GET", "api/order/hasten", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (status(order) >= 5) throw new Req.Fail(1, "订单已结束");
            order.merge("hastened", 1, (a, b) -> (Integer) a + (Integer) b);
            return null;
        });
        server.on("POST", "api/orderReview/review", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (status(order) != 5 || Boolean.TRUE.equals(order.get("review"))) {
                throw new Req.Fail(1, "订单不能评价");
            }
            order.put("review", true);
            order.put("orderScore", req.dbl("score", 0));
            order.put("orderContent", req.str("content", ""));
            return null;
        });
        server.on("GET", "api/zhuanxian/getDriverPlace", req -> {
            double[] place = driverPlaces.get(req.num("employId", 0));
            if (place == null) throw new Req.Fail(1, "司机位置未知");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("latitude", place[0]);
            out.put("longitude", place[1]);
            return out;
        });
        // Pay (MemberPayApi, zhuanxian paths).
        payRoutes("api/zhuanxian/", "finishTask", "wx/afterpay", "alipay/afterpay");
    }

    private Object create(Req req) {
        long lineId = req.num("lineId", -1);
        Map<String, Object> line = null;
        for (Map<String, Object> l : lines) {
            if (((Number) l.get("lineId")).longValue() == lineId) line = l;
        }
        if (line == null) throw new Req.Fail(1, "线路不存在");
        if (req.num("peopleNumber", 0) < 1) throw new Req.Fail(1, "请选择人数");
        Map<String, Object> f = new LinkedHashMap<>();
        for (String k : new String[]{"passengerName", "passengerPhone", "lineName", "companyName", "channelName",
                "startAddress", "endAddress", "showName", "showPhone", "memo", "takeDeliveryName", "takeDeliveryPhone"}) {
            f.put(k, req.str(k));
        }
        for (String k : new String[]{"orderType", "passengerId", "lineId", "companyId", "peopleNumber"}) {
            f.put(k, req.num(k, 0));
        }
        for (String k : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay"}) {
            f.put(k, req.dbl(k, 0));
        }
        f.put("couponId", req.str("couponId", null) == null ? null : req.num("couponId", 0));
        f.put("serverTime", req.num("startTime", System.currentTimeMillis()));
        f.put("status", 0);
        f.put("treatment", false);
        f.put("review", false);
        Map<String, Object> order = Orders.get().create(SERVICE, f);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderId", order.get("orderId"));
        return out;
    }

    // ---- the driver's side, moved by a test ----

    /** A driver takes the order: status 2, with the driver's details and place (near the start). */
    public Map<String, Object> accept(long orderId, long employId) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        order.put("status", 2);
        order.put("employId", employId);
        order.put("employName", "司机" + employId);
        order.put("employNo", "No." + employId);
        order.put("employPhone", "1380000" + String.format("%04d", employId % 10000));
        order.put("carNumber", "粤B" + String.format("%05d", employId % 100000));
        order.put("employScore", 4.5);
        driverPlaces.put(employId, new double[]{(Double) order.get("startLat") + 0.01, (Double) order.get("startLng") + 0.01});
        return order;
    }
}
