/*
 * Backend stand-in, freight part (huoyun): each company's truck types and their tariffs, the
 * freight drivers on the road, the passengers' coupons, balances and saved lines, and the freight
 * orders in the common order store (service "freight"). Prices are computed from the request's
 * distance and time with the type's tariff. A test moves an order as the driver's side would
 * (accept; arrive, start, confirm and pay as TripEndpoints has them, with its order statuses).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreightEndpoints extends TripEndpoints {

    public static final String SERVICE = "freight";

    /** Truck types as the app reads them (FreightType), each with its company. */
    public final List<Map<String, Object>> truckTypes = new ArrayList<>();
    /** Tariffs by the truck type's area id. */
    public final Map<Long, Tariff> tariffs = new LinkedHashMap<>();
    /** Freight drivers on the road (as Driver) with their truck type ("truckTypeId"). */
    public final List<Map<String, Object>> drivers = new ArrayList<>();
    /** Saved lines (as ItemLine) of each passenger. */
    public final Map<Long, List<Map<String, Object>>> lines = new LinkedHashMap<>();

    private long nextLineId = 1;

    public FreightEndpoints() {
        super(SERVICE);
        addTruckType(1, 11, "小面包车", 0.6, 1.8, 1.3, 1.1, true, new Tariff(30, 3, 0.5));
        addTruckType(1, 12, "中型货车", 1.5, 4.2, 2.0, 1.9, false, new Tariff(80, 5, 0.8));
        addTruckType(2, 21, "小面包车", 0.6, 1.8, 1.3, 1.1, true, new Tariff(28, 3, 0.5));
    }

    /** Adds a truck type of a company; its area id is the type id. */
    public Map<String, Object> addTruckType(long companyId, long id, String name, double capacity, double len,
                                            double width, double height, boolean intoTown, Tariff tariff) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("areaId", id);
        type.put("typeName", name);
        type.put("carryingCapacity", capacity);
        type.put("len", len);
        type.put("width", width);
        type.put("height", height);
        type.put("cangointotown", intoTown);
        type.put("companyId", companyId);
        type.put("sequence", truckTypes.size());
        truckTypes.add(type);
        tariffs.put(id, tariff);
        return type;
    }

    /** Puts a driver of a truck type on the road at a place. */
    public Map<String, Object> addDriver(long driverId, long truckTypeId, double lat, double lng) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("driverId", driverId);
        d.put("driverName", "司机" + driverId);
        d.put("driverLat", lat);
        d.put("driverLng", lng);
        d.put("driverStatus", 0);
        d.put("truckTypeId", truckTypeId);
        drivers.add(d);
        return d;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.on("GET", "api/freight/queryTruckType", req -> {
            long companyId = req.num("companyId", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : truckTypes) {
                if (((Number) t.get("companyId")).longValue() == companyId) out.add(t);
            }
            return out;
        });
        // Drivers of the type within 5 km, nearest first.
        server.on("GET", "api/freight/findDrivers", req -> {
            double lat = req.dbl("lat", 0);
            double lng = req.dbl("lng", 0);
            long type = req.num("truckTypeId", 0);
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> d : drivers) {
                if (((Number) d.get("truckTypeId")).longValue() == type && distance(d, lat, lng) <= 5000) near.add(d);
            }
            near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            return near;
        });
        server.on("GET", "api/freight/getPrice", req -> {
            Tariff t = tariffs.get(req.num("areaId", 0));
            if (t == null) throw new Req.Fail(1, "没有该车型的价格");
            double km = req.dbl("mileage", 0);
            long minutes = req.num("time", 0);
            double mileageMoney = km * t.mileagePrice;
            double timeMoney = minutes * t.travelTimePrice;
            Map<String, Object> budget = new LinkedHashMap<>();
            budget.put("startPrice", t.startPrice);
            budget.put("mileagePrice", round(mileageMoney));
            budget.put("travelTimePrice", round(timeMoney));
            budget.put("mileage", km);
            budget.put("travelTime", minutes);
            budget.put("money", round(t.startPrice + mileageMoney + timeMoney));
            budget.put("pay_detail", "起步价" + t.startPrice + "元，里程" + km + "公里，时长" + minutes + "分钟");
            budget.put("success", true);
            return budget;
        });
        server.on("GET", "api/freight/listValidCouponsByPassenger",
                req -> coupons.getOrDefault(req.num("passengerId", 0), new ArrayList<>()));
        server.on("POST", "api/freight/create", this::create);
        server.on("GET", "api/freight/findOrders", req -> {
            long passengerId = req.num("passengerId", 0);
            List<Map<String, Object>> mine = Orders.get().list(SERVICE,
                    o -> ((Number) o.get("passengerId")).longValue() == passengerId);
            return Orders.page(mine, req.num("page", 1), req.num("rows", 20));
        });
        server.on("GET", "api/freight/findByOrderId", req -> Orders.get().find(SERVICE, req.num("orderId", 0)));
        server.on("POST", "api/freight/reminder", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (status(order) >= 5) throw new Req.Fail(1, "订单已结束");
            order.merge("reminded", 1, (a, b) -> (Integer) a + (Integer) b);
            return null;
        });
        server.on("POST", "api/freight/review", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("orderId", 0));
            if (status(order) != 5 || Boolean.TRUE.equals(order.get("review"))) {
                throw new Req.Fail(1, "订单不能评价");
            }
            order.put("review", true);
            order.put("orderScore", req.dbl("score", 0));
            order.put("orderContent", req.str("content", ""));
            return null;
        });
        server.on("GET", "api/freight/queryFreightCar", req -> {
            long employId = req.num("employId", 0);
            for (Map<String, Object> d : drivers) {
                if (((Number) d.get("driverId")).longValue() == employId) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("Lat", d.get("driverLat"));
                    out.put("Lng", d.get("driverLng"));
                    return out;
                }
            }
            throw new Req.Fail(1, "司机位置未知");
        });
        // Saved lines.
        server.on("POST", "api/freight/saveRoadLine", req -> {
            String name = req.str("addressName", "");
            JsonElement points = JsonParser.parseString(req.str("waypoints", "[]"));
            if (name.isEmpty() || !points.isJsonArray() || points.getAsJsonArray().size() < 2) {
                throw new Req.Fail(1, "路线需要名称、起点和终点");
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", nextLineId++);
            line.put("addressName", name);
            line.put("waypoints", StubServer.GSON.fromJson(points, List.class));
            lines.computeIfAbsent(req.num("passengerId", 0), k -> new ArrayList<>()).add(line);
            return null;
        });
        server.on("GET", "api/freight/findRoadLine",
                req -> lines.getOrDefault(req.num("passengerId", 0), new ArrayList<>()));
        server.on("GET", "api/freight/deleteRoadLine", req -> {
            long id = req.num("id", 0);
            for (List<Map<String, Object>> mine : lines.values()) {
                if (mine.removeIf(l -> ((Number) l.get("id")).longValue() == id)) return null;
            }
            throw new Req.Fail(1, "路线不存在");
        });
        // Pay (ServiceOrderApi and MemberPayApi, freight paths).
        payRoutes("api/freight/", "v4/finishTask", "wxAfterPay", "aliAfterPay");
    }

    /** An order from the form; refused while the passenger has an order awaiting pay. */
    private Object create(Req req) {
        long passengerId = req.num("passengerId", 0);
        if (!Orders.get().list(SERVICE, o -> ((Number) o.get("passengerId")).longValue() == passengerId
                && Boolean.TRUE.equals(o.get("treatment"))).isEmpty()) {
            throw new Req.Fail(1, "no_order_compete");
        }
        List<?> points = StubServer.GSON.fromJson(req.str("waypoint", "[]"), List.class);
        if (points.size() < 2) throw new Req.Fail(1, "请填写起点和终点");
        Map<?, ?> start = (Map<?, ?>) points.get(0);
        Map<?, ?> end = (Map<?, ?>) points.get(points.size() - 1);
        Map<String, Object> f = new LinkedHashMap<>();
        for (String k : new String[]{"passengerName", "passengerPhone", "truckTypeName", "channelName", "companyName",
                "memo", "payDetail"}) {
            f.put(k, req.str(k));
        }
        for (String k : new String[]{"passengerId", "truckTypeId", "companyId", "preRunTime"}) {
            f.put(k, req.num(k, 0));
        }
        for (String k : new String[]{"preStartPrice", "preMileage", "preRunTimePrice", "preMileagePrice", "budgetPay",
                "payMount", "couponMoney", "tip"}) {
            f.put(k, req.dbl(k, 0));
        }
        for (String k : new String[]{"flitting", "receipt", "receivedPay"}) {
            f.put(k, Boolean.parseBoolean(req.str(k, "false")));
        }
        f.put("couponId", req.str("couponId", null) == null ? null : req.num("couponId", 0));
        f.put("wayPoints", points);
        f.put("startAddress", start.get("address"));
        f.put("endAddress", end.get("address"));
        f.put("startLat", start.get("lat"));
        f.put("startLng", start.get("lng"));
        f.put("endLat", end.get("lat"));
        f.put("endLng", end.get("lng"));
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

    /** A driver of the order's truck type takes it: status 2, the driver's details, the driver near the start. */
    public Map<String, Object> accept(long orderId, long employId) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        order.put("status", 2);
        order.put("employId", employId);
        order.put("employName", "司机" + employId);
        order.put("employNo", "No." + employId);
        order.put("employPhone", "1390000" + String.format("%04d", employId % 10000));
        order.put("employScore", 4.5);
        order.put("truckName", order.get("truckTypeName"));
        order.put("truckNumber", "粤B" + String.format("%05d", employId % 100000));
        drivers.removeIf(d -> ((Number) d.get("driverId")).longValue() == employId);
        addDriver(employId, ((Number) order.get("truckTypeId")).longValue(),
                ((Number) order.get("startLat")).doubleValue() + 0.01, ((Number) order.get("startLng")).doubleValue() + 0.01);
        return order;
    }

    private static double distance(Map<String, Object> driver, double lat, double lng) {
        return Geo.distance(lat, lng, ((Number) driver.get("driverLat")).doubleValue(),
                ((Number) driver.get("driverLng")).doubleValue());
    }

    private static double round(double money) {
        return Math.round(money * 10) / 10.0;
    }
}
