/*
 * Backend stand-in, gas station part: the stations with their prices (read from gas_stations.txt
 * on the class path), brands, the stations near a position (straight-line distance, nearest
 * first, within RADIUS_KM), passengers' balances and coupons, gas orders (kept in Orders under
 * "gas") and station reviews. Balance pay is done here; the other channels create an unpaid
 * order and answer the channel's pay data, and the order stays unpaid until a test calls paid().
 */
package stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class GasEndpoints implements StubServer.Part {

    public static final String SERVICE = "gas";
    static final double RADIUS_KM = 50;
    static final double MIN_MONEY = 20;
    static final double MAX_MONEY = 999.99;

    /** A station as the data file gives it. */
    public static class Station {
        public long gsId;
        public String name, brand, city, county, address, telephone;
        public double lat, lng, discount;
        public boolean vip, privilege;
        public final List<Map<String, Object>> prices = new ArrayList<>();
        public final List<Map<String, Object>> reviews = new ArrayList<>();
    }

    public final Map<Long, Station> stations = new LinkedHashMap<>();
    /** Balance of each passenger (member id), 0 when none was set. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();
    /** Unused coupons of each passenger, in Coupon2's shape. */
    public final Map<Long, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    private long nextCouponId = 1;
    private long nextReviewId = 1;

    public GasEndpoints() {
        InputStream in = GasEndpoints.class.getResourceAsStream("gas_stations.txt");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Station s = new Station();
                s.gsId = Long.parseLong(f[0]);
                s.name = f[1];
                s.brand = f[2];
                s.city = f[3];
                s.county = f[4];
                s.address = f[5];
                s.lat = Double.parseDouble(f[6]);
                s.lng = Double.parseDouble(f[7]);
                s.vip = Boolean.parseBoolean(f[8]);
                s.privilege = Boolean.parseBoolean(f[9]);
                s.discount = Double.parseDouble(f[10]);
                s.telephone = f[11];
                for (String p : f[12].split(",")) {
                    String[] g = p.split(":");
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("id", s.gsId * 100 + s.prices.size() + 1);
                    price.put("gsId", s.gsId);
                    price.put("gasNum", g[0]);
                    price.put("price", Double.parseDouble(g[1]));
                    price.put("straightDown", g.length > 2 ? g[2] : null);
                    s.prices.add(price);
                }
                stations.put(s.gsId, s);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Station station(long id) {
        Station s = stations.get(id);
        if (s == null) throw new Req.Fail(404, "no such gas station " + id);
        return s;
    }

    /** Gives the passenger a coupon: type 0 a rate in tenths (value 9 = 90%), type 1 an amount. */
    public long giveCoupon(long passengerId, int type, double value) {
        Map<String, Object> c = new LinkedHashMap<>();
        long id = nextCouponId++;
        c.put("couponId", id);
        c.put("couponType", type);
        c.put("couponTitle", type == 0 ? value + "折券" : value + "元券");
        c.put("couponDiscount", type == 0 ? value : 0);
        c.put("couponMoney", type == 1 ? value : 0);
        c.put("startTime", System.currentTimeMillis());
        c.put("endTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        coupons.computeIfAbsent(passengerId, p -> new ArrayList<>()).add(c);
        return id;
    }

    /** The gas order with this number. */
    public Map<String, Object> order(String orderNum) {
        for (Map<String, Object> o : Orders.get().list(SERVICE, o -> orderNum.equals(o.get("orderNum")))) return o;
        throw new Req.Fail(404, "no such gas order " + orderNum);
    }

    /** Marks an order paid, as the pay channel's notice would (a test's call). */
    public void paid(String orderNum) {
        Map<String, Object> o = order(orderNum);
        o.put("paid", true);
        Object couponId = o.get("couponId");
        if (couponId != null) useCoupon((Long) o.get("passengerId"), (Long) couponId);
    }

    @Override
    public void register(StubServer server) {
        server.on("GET", "api/gasstation/queryBrand", req -> {
            LinkedHashSet<String> brands = new LinkedHashSet<>();
            for (Station s : stations.values()) brands.add(s.brand);
            return new ArrayList<>(brands);
        });
        server.on("GET", "api/gasstation/queryGasStation", req -> {
            double lat = req.dbl("lat", 0), lng = req.dbl("lng", 0);
            String brand = req.str("brand", null), gasNum = req.str("gasNum", null);
            boolean privilege = Boolean.parseBoolean(req.str("privilege", "false"));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Station s : stations.values()) {
                double km = Geo.distance(lat, lng, s.lat, s.lng) / 1000;
                if (km > RADIUS_KM || (brand != null && !brand.equals(s.brand)) || (privilege && !s.privilege)
                        || (gasNum != null && !sellsGrade(s, gasNum))) continue;
                Map<String, Object> out = json(s);
                out.put("distance", km);
                out.put("distanceStr", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                near.add(out);
            }
            near.sort(Comparator.comparingDouble(o -> (Double) o.get("distance")));
            return Orders.page(near, req.num("page", 1), req.num("rows", 10));
        });
        server.on("GET", "api/gasstation/queryByGasStationId", req -> json(station(req.num("id", 0))));
        server.on("GET", "api/review/queryByGasStationId", req -> {
            List<Map<String, Object>> newest = new ArrayList<>(station(req.num("gasStationId", 0)).reviews);
            java.util.Collections.reverse(newest);
            return Orders.page(newest, req.num("page", 1), req.num("rows", 10));
        });
        server.on("POST", "api/review/review", this::review);
        server.on("GET", "api/order/queryByPassengerId", req -> {
            long passengerId = req.num("passengerId", 0);
            return Orders.page(Orders.get().list(SERVICE, o -> passengerId == (Long) o.get("passengerId")
                    && Boolean.TRUE.equals(o.get("paid"))), req.num("page", 1), req.num("rows", 10));
        });
        String base = "passenger/api/rest/v4/gasstation/";
        server.on("GET", base + "queryGasStation", req -> {
            long passengerId = req.num("passengerId", 0);
            Station s = station(req.num("gasStationId", 0));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("coupons", coupons.getOrDefault(passengerId, new ArrayList<>()));
            out.put("discount", s.discount);
            out.put("balance", balances.getOrDefault(passengerId, 0.0));
            return out;
        });
        server.on("POST", base + "paymentOrder", req -> {
            if (!"balance".equals(req.str("payType"))) throw new Req.Fail(1, "unknown payType " + req.str("payType"));
            Map<String, Object> o = newOrder(req, "balance");
            long passengerId = (Long) o.get("passengerId");
            double real = (Double) o.get("realMoney");
            double balance = balances.getOrDefault(passengerId, 0.0);
            if (balance < real) throw new Req.Fail(2, "余额不足");
            balances.put(passengerId, Math.round((balance - real) * 100) / 100.0);
            Map<String, Object> order = Orders.get().create(SERVICE, o);
            paid((String) order.get("orderNum"));
            return order;
        });
        server.on("POST", base + "wx/prepayOrder", req -> {
            Map<String, Object> o = Orders.get().create(SERVICE, newOrder(req, "wx"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("appid", "wx-standin");
            out.put("partnerid", "gas" + o.get("gsId"));
            out.put("prepayid", o.get("orderNum"));
            out.put("noncestr", Long.toHexString(System.nanoTime()));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.put("package", "Sign=WXPay");
            out.put("sign", sign(out.toString()));
            return out;
        });
        server.on("POST", base + "alipay/prepayOrder", req -> {
            Map<String, Object> o = Orders.get().create(SERVICE, newOrder(req, "alipay"));
            String info = "out_trade_no=" + o.get("orderNum") + "&total_amount=" + o.get("realMoney")
                    + "&subject=" + o.get("gsName");
            return info + "&sign=" + sign(info);
        });
        server.on("POST", base + "unionpay/prepayOrder", req -> {
            Map<String, Object> o = Orders.get().create(SERVICE, newOrder(req, "unionpay"));
            return "upwallet://pay?tn=" + o.get("orderNum") + "&amount=" + o.get("realMoney");
        });
        server.on("POST", base + "bestpay/prepayOrder", req -> {
            Map<String, Object> o = Orders.get().create(SERVICE, newOrder(req, "bestpay"));
            return "bestpay://pay?orderNo=" + o.get("orderNum") + "&amount=" + o.get("realMoney");
        });
    }

    /** A station in GasStation's shape, with its average score and latest review. */
    private Map<String, Object> json(Station s) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("gsId", s.gsId);
        out.put("name", s.name);
        out.put("brand", s.brand);
        out.put("city", s.city);
        out.put("county", s.county);
        out.put("address", s.address);
        out.put("telephone", s.telephone);
        out.put("lat", s.lat);
        out.put("lng", s.lng);
        out.put("vip", s.vip);
        out.put("privilege", s.privilege);
        out.put("serviceNo", "GS" + s.gsId);
        out.put("priceList", s.prices);
        double sum = 0;
        for (Map<String, Object> r : s.reviews) sum += (Double) r.get("score");
        out.put("reviewScore", s.reviews.isEmpty() ? 0 : Math.round(sum / s.reviews.size() * 100) / 100.0);
        out.put("review", s.reviews.isEmpty() ? null : s.reviews.get(s.reviews.size() - 1));
        return out;
    }

    private static boolean sellsGrade(Station s, String grade) {
        for (Map<String, Object> p : s.prices) {
            String num = (String) p.get("gasNum");
            if (num.equals(grade) || num.equals(grade + "#")) return true;
        }
        return false;
    }

    /**
     * The fields of a new order from the pay request. The payable amount is worked out here from
     * the amount, the station's discount and the coupon, as the pay screen shows it, and must
     * agree with the one sent.
     */
    private Map<String, Object> newOrder(Req req, String payType) {
        long passengerId = req.num("passengerId", 0);
        Station s = station(req.num("gsId", 0));
        double money = req.dbl("money", 0);
        if (money < MIN_MONEY || money > MAX_MONEY) throw new Req.Fail(3, "金额须在20至999.99之间");
        if (!sellsGrade(s, req.str("gasNum", ""))) throw new Req.Fail(4, "该站无此油号");
        Long couponId = req.str("couponId", "").isEmpty() ? null : req.num("couponId", 0);
        Map<String, Object> coupon = couponId == null ? null : coupon(passengerId, couponId);
        double stationSaving = s.discount > 0 && s.discount < 10 ? money - s.discount * money * 0.1 : 0;
        double real;
        if (coupon == null) {
            real = money - stationSaving;
        } else if ((Integer) coupon.get("couponType") == 0) {
            real = money - (money - (Double) coupon.get("couponDiscount") * money * 0.1);
        } else {
            real = money - stationSaving - (Double) coupon.get("couponMoney");
        }
        real = Math.max(0, Math.round(real * 100) / 100.0);
        if (Math.abs(real - req.dbl("realMoney", -1)) > 0.011) throw new Req.Fail(5, "支付金额有误");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderNum", "GAS" + System.nanoTime());
        o.put("passengerId", passengerId);
        o.put("created", System.currentTimeMillis());
        o.put("gsId", s.gsId);
        o.put("gsName", s.name);
        o.put("gsServiceNo", "GS" + s.gsId);
        o.put("gasNum", req.str("gasNum"));
        o.put("compressorGun", req.str("compressorGun"));
        o.put("money", money);
        o.put("realMoney", real);
        o.put("discountMoney", Math.round((money - real) * 100) / 100.0);
        o.put("couponId", couponId);
        o.put("payType", payType);
        o.put("paid", false);
        o.put("review", false);
        o.put("reviewScore", 0.0);
        o.put("reviewContent", null);
        return o;
    }

    private Map<String, Object> coupon(long passengerId, long couponId) {
        for (Map<String, Object> c : coupons.getOrDefault(passengerId, new ArrayList<>())) {
            if (((Long) c.get("couponId")) == couponId) return c;
        }
        throw new Req.Fail(6, "优惠券不可用");
    }

    private void useCoupon(long passengerId, long couponId) {
        coupons.getOrDefault(passengerId, new ArrayList<>()).removeIf(c -> ((Long) c.get("couponId")) == couponId);
    }

    /** Rates a paid order once; the review joins its station's. */
    private Object review(Req req) {
        Map<String, Object> o = order(req.str("orderNo", ""));
        if (!Boolean.TRUE.equals(o.get("paid"))) throw new Req.Fail(7, "订单未支付");
        if (Boolean.TRUE.equals(o.get("review"))) throw new Req.Fail(8, "订单已评价");
        double score = req.dbl("score", 0);
        if (score < 1 || score > 5) throw new Req.Fail(9, "评分须在1至5之间");
        Station s = station((Long) o.get("gsId"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", nextReviewId++);
        r.put("orderNo", o.get("orderNum"));
        r.put("serviceNo", o.get("gsServiceNo"));
        r.put("gasStationId", s.gsId);
        r.put("gasStationName", s.name);
        r.put("clientName", req.str("clientName"));
        r.put("clientPhone", req.str("clientPhone"));
        r.put("clientPhoto", req.str("clientPhoto"));
        r.put("score", score);
        r.put("content", req.str("content", ""));
        r.put("created", System.currentTimeMillis());
        r.put("updated", 0L);
        s.reviews.add(r);
        o.put("review", true);
        o.put("reviewScore", score);
        o.put("reviewContent", r.get("content"));
        return r;
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
