/*
 * Backend stand-in, car rental: the platform config, stores, cars, filter properties and rules of
 * the data file rent.txt; photo uploads and real-name records; orders (Orders, service "rent")
 * whose rent, insurance and total are computed from the booked days and the car's daily price;
 * WeChat/Alipay prepay (unpaid until a test's own call to paid) and balance pay. Order states move
 * by a test's calls: accept, pickUp, returnCar.
 */
package stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RentEndpoints implements StubServer.Part {

    public static final String SERVICE = "rent";
    public static final int CANCELLED = -5;

    /** The platform config as the app reads it (RentConfig); service hours via serviceHours. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    public final List<Map<String, Object>> stores = new ArrayList<>();
    public final List<Map<String, Object>> cars = new ArrayList<>();
    final List<Map<String, Object>> properties = new ArrayList<>();
    final List<Map<String, Object>> contents = new ArrayList<>();
    final List<Map<String, Object>> rules = new ArrayList<>();
    /** Real-name records by phone (RealNameResult plus what was submitted). */
    public final Map<String, Map<String, Object>> realNames = new LinkedHashMap<>();
    /** Uploaded photos: their address and the size of the file. */
    public final Map<String, Integer> photos = new LinkedHashMap<>();
    /** Balance of each passenger id. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();

    public RentEndpoints() {
        load();
    }

    @Override
    public void register(StubServer server) {
        Orders.get().cancelledStatus.put(SERVICE, CANCELLED);
        server.on("GET", "api/rentappsetting/selectByRentAppSettingId", req -> config);
        server.on("GET", "api/rentshop/selectRentshopsNear", req -> {
            List<Map<String, Object>> near = storesOf(req.str("city", ""), req.dbl("lat", 0), req.dbl("lng", 0));
            near.removeIf(s -> (double) s.get("distance") > ((Number) s.get("serviceRange")).doubleValue());
            return near.isEmpty() ? null : near.get(0);
        });
        server.on("GET", "api/rentshop/selectRentshops", req ->
                Orders.page(storesOf(req.str("city", ""), req.dbl("lat", 0), req.dbl("lng", 0)), 1, 100));
        server.on("GET", "api/rentshop/selectRentshop", req -> store(req.num("id", 0)));
        server.on("GET", "api/rentcontent/selectAllProperty", req -> properties);
        server.on("GET", "api/rentcontent/selectContentByPid", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : contents) {
                if (((Number) c.get("pid")).longValue() == req.num("pid", -1)) out.add(c);
            }
            return out;
        });
        server.on("GET", "api/rentnotice/selectCategoryByTopType", req -> rules);
        server.on("GET", "api/rentcar/findVehicleByparams", this::findVehicles);
        server.on("GET", "api/information/selectByPhone", req -> realNames.get(req.str("phone", "")));
        server.on("POST", "api/information/insertInforMation", this::submitRealName);
        server.on("POST", "upload", this::upload);
        server.on("POST", "api/rentorder/neworder", this::createOrder);
        server.on("GET", "api/rentorder/selectRentOrders", req -> {
            long passenger = req.num("passengerId", -1);
            List<Map<String, Object>> mine = Orders.get().list(SERVICE,
                    o -> ((Number) o.get("passengerId")).longValue() == passenger);
            return Orders.page(mine, req.num("page", 1), req.num("rows", 10));
        });
        server.on("GET", "api/rentorder/selectRentOrder", req -> Orders.get().find(SERVICE, req.num("id", 0)));
        server.on("POST", "api/rentorder/cancel", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("id", 0));
            int status = (int) order.get("status");
            if (status != 0 && status != 10) throw new Req.Fail(1, "订单已不能取消");
            order.put("status", CANCELLED);
            return null;
        });
        server.on("POST", "api/rentorder/rate", req -> {
            Map<String, Object> order = Orders.get().find(SERVICE, req.num("id", 0));
            if ((int) order.get("status") != 45) throw new Req.Fail(1, "订单未完成");
            order.put("score", req.dbl("score", 0));
            order.put("scoreMemo", req.str("scoreMemo", ""));
            return null;
        });
        server.on("POST", "api/rentpay/wx/prepay", req -> {
            Map<String, Object> order = unpaid(req.num("orderGroupId", 0));
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "wx-stand-in");
            pay.put("partnerid", "rent");
            pay.put("prepayid", "wx" + order.get("id") + "_" + Math.round(req.dbl("amount", 0) * 100));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", Long.toHexString(System.nanoTime()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the hex of the map's toString hashCode, not the MD5 or HMAC-SHA256
            // signature over the sorted parameters and merchant key that WeChat Pay uses.
            pay.put("sign", Integer.toHexString(pay.toString().hashCode()));
            return pay;
        });
        server.on("POST", "api/rentpay/zuchePrePay", req -> {
            Map<String, Object> order = unpaid(req.num("orderGroupId", 0));
            Map<String, Object> info = new LinkedHashMap<>();
            // This order string lacks the method, charset, sign and sign_type parameters that
            // Alipay requires in the order string of an app payment.
            info.put("url", "app_id=stand-in&out_trade_no=" + order.get("orderNo")
                    + "&total_amount=" + String.format("%.2f", req.dbl("amount", 0)));
            return info;
        });
        server.on("POST", "api/rentpay/prePay", req -> {
            Map<String, Object> order = unpaid(req.num("id", 0));
            double amount = req.dbl("payed", 0);
            long passenger = ((Number) order.get("passengerId")).longValue();
            double balance = balances.getOrDefault(passenger, 0.0);
            if (amount <= 0) throw new Req.Fail(1, "支付金额错误");
            if (balance < amount) throw new Req.Fail(1, "余额不足");
            balances.put(passenger, balance - amount);
            paid(((Number) order.get("id")).longValue(), amount);
            return null;
        });
    }

    /** Service hours of the config, as minutes of the day (the app shows them as "HH:mm"). */
    public void serviceHours(int startMinute, int endMinute) {
        long midnight = LocalDate.of(1970, 1, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        config.put("serviceStartTime", midnight + startMinute * 60L);
        config.put("serviceEndTime", midnight + endMinute * 60L);
    }

    /** The store confirms a paid order: it waits for the pick-up. */
    public void accept(long orderId) {
        move(orderId, 0, 10);
    }

    /** The car is picked up: the order is in use. */
    public void pickUp(long orderId) {
        move(orderId, 10, 20);
    }

    /** The car is back and settled: the deposits return and the order waits for a rating. */
    public void returnCar(long orderId) {
        Map<String, Object> order = move(orderId, 20, 45);
        order.put("backCarTime", System.currentTimeMillis() / 1000);
        order.put("prepayRent", order.get("payed"));
        order.put("peccancyForegift", order.get("peccancyFee"));
    }

    /** A WeChat or Alipay payment arrived (a test's own call), or the balance was charged. */
    public void paid(long orderId, double amount) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        order.put("isPay", 1);
        order.put("payed", amount);
    }

    private Map<String, Object> move(long orderId, int from, int to) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        if ((int) order.get("status") != from) throw new IllegalStateException("order " + orderId + " is " + order.get("status"));
        if (from == 0 && (int) order.get("isPay") != 1) throw new IllegalStateException("order " + orderId + " is not paid");
        order.put("status", to);
        return order;
    }

    private Map<String, Object> unpaid(long orderId) {
        Map<String, Object> order = Orders.get().find(SERVICE, orderId);
        if ((int) order.get("isPay") == 1) throw new Req.Fail(1, "订单已支付");
        return order;
    }

    private Map<String, Object> store(long id) {
        for (Map<String, Object> s : stores) {
            if (((Number) s.get("id")).longValue() == id) return s;
        }
        throw new Req.Fail(404, "no such store " + id);
    }

    /** The city's stores (all when no city), nearest first, with their distance in km. */
    private List<Map<String, Object>> storesOf(String city, double lat, double lng) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : stores) {
            if (!city.isEmpty() && !city.equals(s.get("city"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(s);
            double km = lat == 0 && lng == 0 ? 0 : Geo.distance(lat, lng, (double) s.get("lat"), (double) s.get("lng")) / 1000;
            copy.put("distance", Math.round(km * 10) / 10.0);
            copy.put("distanceStr", lat == 0 && lng == 0 ? "" : String.format("%.1f公里", km));
            out.add(copy);
        }
        out.sort(Comparator.comparingDouble(s -> (double) s.get("distance")));
        return out;
    }

    private Object findVehicles(Req req) {
        long shopId = req.num("shopId", -1);
        double lat = req.dbl("lat", 0);
        double lng = req.dbl("lng", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cars) {
            if (shopId >= 0 && ((Number) c.get("shopId")).longValue() != shopId) continue;
            if (!matches(req, "typeId", c) || !matches(req, "brandId", c) || !matches(req, "displacementId", c)
                    || !matches(req, "transmissionId", c) || req.num("seat", -1) >= 0 && req.num("seat", -1) != (int) c.get("seat")) {
                continue;
            }
            Map<String, Object> copy = new LinkedHashMap<>(c);
            double km = lat == 0 && lng == 0 ? 0 : Geo.distance(lat, lng, (double) c.get("shopLat"), (double) c.get("shopLng")) / 1000;
            copy.put("distance", Math.round(km * 10) / 10.0);
            out.add(copy);
        }
        Comparator<Map<String, Object>> byRent = Comparator.comparingDouble(c -> (double) c.get("rent"));
        out.sort(req.num("price", 1) == 0 ? byRent.reversed() : byRent);
        return Orders.page(out, req.num("page", 1), req.num("rows", 10));
    }

    private static boolean matches(Req req, String filter, Map<String, Object> car) {
        long want = req.num(filter, -1);
        return want < 0 || want == ((Number) car.get(filter)).longValue();
    }

    private Object upload(Req req) {
        String body = req.body == null ? "" : req.body;
        if (!body.contains("name=\"appKey\"")) throw new Req.Fail(1, "appKey is needed");
        Matcher m = Pattern.compile("name=\"photo\"; filename=\"([^\"]*)\"").matcher(body);
        if (!m.find()) throw new Req.Fail(1, "no photo");
        int start = body.indexOf("\r\n\r\n", m.end()) + 4;
        int end = body.indexOf("\r\n--", start);
        if (start < 4 || end <= start) throw new Req.Fail(1, "empty photo");
        String url = System.getProperty("server.url") + "photos/" + (photos.size() + 1) + "_" + m.group(1);
        photos.put(url, end - start);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", url);
        return out;
    }

    private Object submitRealName(Req req) {
        for (String f : new String[]{"phone", "name", "idcard", "drivernumber"}) {
            if (req.str(f, "").isEmpty()) throw new Req.Fail(1, "缺少" + f);
        }
        for (String f : new String[]{"idcardpositivephoto", "idcardbackphoto", "driverphoto"}) {
            if (!photos.containsKey(req.str(f, ""))) throw new Req.Fail(1, "照片未上传: " + f);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        for (String f : new String[]{"name", "idcard", "drivernumber", "idcardpositivephoto", "idcardbackphoto", "driverphoto"}) {
            r.put(f, req.str(f));
        }
        r.put("driverresult", 1);
        r.put("idcardpositiveresult", 1);
        r.put("idcardbackresult", 1);
        realNames.put(req.str("phone"), r);
        return null;
    }

    /**
     * A new order: the car's rent over the booked time (whole days, the rest of a day by the
     * hour: from 3.5 h a full day, 2.5 h three quarters, 1.5 h half, 0.5 h a quarter), less the
     * car's discount when paid online (payType 1), the daily insurance and the counter fee of the
     * config, plus the distance and optional fees the app sent.
     */
    private Object createOrder(Req req) {
        Map<String, Object> car = null;
        for (Map<String, Object> c : cars) {
            if (((Number) c.get("id")).longValue() == req.num("vehicle", -1)) car = c;
        }
        if (car == null) throw new Req.Fail(1, "车辆不存在");
        long book = req.num("bookTime", 0);
        long back = req.num("rentTime", 0);
        if (book <= 0 || back <= book) throw new Req.Fail(1, "租车时间错误");
        long seconds = back - book;
        long days = seconds / 86400;
        double hours = (seconds % 86400) / 3600.0;
        double part = hours >= 3.5 ? 1 : hours >= 2.5 ? 0.75 : hours >= 1.5 ? 0.5 : hours >= 0.5 ? 0.25 : 0;
        double dayRent = (double) car.get("rent");
        if (req.num("payType", 0) == 1) dayRent = dayRent * (double) car.get("discount") * 0.01;
        double rentFee = round(dayRent * (days + part));
        long passDay = days + (seconds % 86400 == 0 ? 0 : 1);
        double insurance = ((Number) config.get("basicPremium")).doubleValue() * passDay;
        double counterFee = ((Number) config.get("counterFee")).doubleValue();

        Map<String, Object> o = new LinkedHashMap<>();
        for (String f : new String[]{"shopName", "category", "passengerName", "passengerPhone", "passengerPhoneUse",
                "companyName", "memo", "startAddress", "endAddress"}) {
            o.put(f, req.str(f));
        }
        for (String f : new String[]{"takeCarWay", "backCarWay", "payType"}) {
            o.put(f, (int) req.num(f, 0));
        }
        for (String f : new String[]{"shopId", "passengerId", "companyId", "vehicle"}) {
            o.put(f, req.num(f, 0));
        }
        double extras = 0;
        for (String f : new String[]{"gasFee", "noDeductible", "driverFee", "safetySeatFee", "remoteBackFee", "gpsFee",
                "takeCarFee", "backCarFee"}) {
            o.put(f, req.dbl(f, 0));
            extras += req.dbl(f, 0);
        }
        for (String f : new String[]{"startLat", "startLng", "endLat", "endLng", "takeCarDis", "backCarDis"}) {
            o.put(f, req.dbl(f, 0));
        }
        o.put("bookTime", book);
        o.put("rentTime", back);
        o.put("rentFee", rentFee);
        o.put("insurance", insurance);
        o.put("counterFee", counterFee);
        o.put("peccancyFee", (double) car.get("illegalDeposit"));
        o.put("totalFee", round(rentFee + insurance + counterFee + extras));
        o.put("status", 0);
        o.put("isPay", 0);
        o.put("payed", 0.0);
        o.put("score", 0.0);
        o.put("created", System.currentTimeMillis() / 1000);
        o.put("carType", car.get("brandName") + "" + car.get("name"));
        o.put("ve", car);
        Map<String, Object> order = Orders.get().create(SERVICE, o);
        order.put("orderNo", "ZC" + order.get("id"));
        return null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private void load() {
        InputStream in = RentEndpoints.class.getResourceAsStream("rent.txt");
        if (in == null) throw new IllegalStateException("rent.txt is missing");
        Map<Long, String> names = new LinkedHashMap<>();
        List<String[]> carLines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                switch (f[0]) {
                    case "config":
                        if (f[1].startsWith("service")) config.put(f[1], f[2]);
                        else config.put(f[1], Double.parseDouble(f[2]));
                        break;
                    case "store":
                        stores.add(map("id", Long.parseLong(f[1]), "shopName", f[2], "city", f[3], "address", f[4],
                                "lat", Double.parseDouble(f[5]), "lng", Double.parseDouble(f[6]), "phone", f[7],
                                "telephone", f[7], "serviceRange", Integer.parseInt(f[8])));
                        break;
                    case "property":
                        properties.add(map("id", Integer.parseInt(f[1]), "propertyName", f[2], "seq", Integer.parseInt(f[3]),
                                "viewName", f[2]));
                        break;
                    case "content":
                        contents.add(map("id", Long.parseLong(f[1]), "pid", Long.parseLong(f[2]), "contentName", f[3]));
                        names.put(Long.parseLong(f[1]), f[3]);
                        break;
                    case "car":
                        carLines.add(f);
                        break;
                    case "rule":
                        addRule(f[1], f[2], f[3]);
                        break;
                    default:
                        throw new IllegalStateException("unknown line " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String[] f : carLines) {
            Map<String, Object> shop = store(Long.parseLong(f[2]));
            cars.add(map("id", Long.parseLong(f[1]), "shopId", shop.get("id"), "shopName", shop.get("shopName"),
                    "shopLat", shop.get("lat"), "shopLng", shop.get("lng"), "name", f[3],
                    "typeId", Long.parseLong(f[4]), "type", names.get(Long.parseLong(f[4])),
                    "displacementId", Long.parseLong(f[5]), "displacement", names.get(Long.parseLong(f[5])),
                    "transmissionId", Long.parseLong(f[6]), "transmission", names.get(Long.parseLong(f[6])),
                    "brandId", Long.parseLong(f[7]), "brandName", names.get(Long.parseLong(f[7])),
                    "seat", Integer.parseInt(f[8]), "rent", Double.parseDouble(f[9]), "discount", Double.parseDouble(f[10]),
                    "illegalDeposit", Double.parseDouble(f[11]), "pregrant", Double.parseDouble(f[12]),
                    "deductible", Double.parseDouble(f[13]), "gpsfree", Double.parseDouble(f[14]),
                    "refuelingFee", Double.parseDouble(f[15]), "cap", Double.parseDouble(f[16]),
                    "proportion", Double.parseDouble(f[17]), "isGrounding", 1, "photos", ""));
        }
        String[] start = ((String) config.remove("serviceStart")).split(":");
        String[] end = ((String) config.remove("serviceEnd")).split(":");
        serviceHours(Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]),
                Integer.parseInt(end[0]) * 60 + Integer.parseInt(end[1]));
    }

    @SuppressWarnings("unchecked")
    private void addRule(String category, String title, String notice) {
        Map<String, Object> rule = null;
        for (Map<String, Object> r : rules) {
            if (category.equals(r.get("categoryName"))) rule = r;
        }
        if (rule == null) {
            rule = map("categoryName", category, "pid", (long) rules.size() + 1, "notice", new ArrayList<>());
            rules.add(rule);
        }
        ((List<Object>) rule.get("notice")).add(map("categoryName", category, "title", title, "notice", notice));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
