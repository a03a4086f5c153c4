/*
 * Backend stand-in, what the freight and intercity parts share: tariffs, the passengers' coupons,
 * balances and signers, the moves of an order a driver has taken (arrive, start, confirm; paid for
 * the channels outside the stand-in) and the pay routes. Balance and sign pay are the stand-in's own
 * logic; WeChat, Alipay, UnionPay and BestPay get an order string and stay unpaid.
 * Order statuses: 0 new, 1 assigned, 2 accepted, 3 arrived, 4 under way (treatment: awaiting pay),
 * 5 finished (review: rated), 6 cancelled.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class TripEndpoints implements StubServer.Part {

    /** A tariff: a start price, then per kilometre and per minute. */
    public static class Tariff {
        public double startPrice;
        public double mileagePrice;
        public double travelTimePrice;

        public Tariff(double startPrice, double mileagePrice, double travelTimePrice) {
            this.startPrice = startPrice;
            this.mileagePrice = mileagePrice;
            this.travelTimePrice = travelTimePrice;
        }
    }

    /** Coupons (as Coupon2) of each passenger. */
    public final Map<Long, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    /** Account balance of each passenger. */
    public final Map<Long, Double> balances = new LinkedHashMap<>();
    /** Passengers allowed to pay by signing (company account). */
    public final List<Long> signers = new ArrayList<>();

    protected StubServer server;
    private final String service;

    protected TripEndpoints(String service) {
        this.service = service;
        Orders.get().cancelledStatus.put(service, 6);
    }

    public void arrive(long orderId) {
        Orders.get().find(service, orderId).put("status", 3);
    }

    public void start(long orderId) {
        Orders.get().find(service, orderId).put("status", 4);
    }

    /** The driver confirms the fare at the end: under way, awaiting pay (treatment). */
    public void confirm(long orderId, double realPay) {
        Map<String, Object> order = Orders.get().find(service, orderId);
        order.put("status", 4);
        order.put("treatment", true);
        order.put("realPay", realPay);
    }

    /** A pay channel outside the stand-in (WeChat, Alipay, UnionPay, BestPay) reports paid. */
    public void paid(long orderId, String channel) {
        settle(payable(orderId), channel);
    }

    /**
     * The pay routes under the part's path (api/freight/, api/zhuanxian/): pay data, check, the two
     * paths that differ between the parts for balance or sign pay, WeChat and Alipay, then UnionPay
     * and BestPay.
     */
    protected void payRoutes(String api, String finishTask, String wxPay, String aliPay) {
        server.on("GET", api + "clientPayData", req -> payData(payable(req)));
        server.on("GET", api + "checkTask", req -> status(Orders.get().find(service, req.num("orderId", 0))) == 5);
        server.on("POST", api + finishTask, req -> {
            Map<String, Object> order = payable(req);
            long passengerId = ((Number) order.get("passengerId")).longValue();
            double due = (Double) payData(order).get("payMoney");
            if ("balance".equals(req.str("payType"))) {
                double balance = balances.getOrDefault(passengerId, 0d);
                if (balance < due) throw new Req.Fail(1, "余额不足");
                balances.put(passengerId, balance - due);
            } else if (!"sign".equals(req.str("payType")) || !signers.contains(passengerId)) {
                throw new Req.Fail(1, "不支持的支付方式");
            }
            settle(order, req.str("payType"));
            return null;
        });
        server.on("GET", api + wxPay, req -> {
            Map<String, Object> order = payable(req);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "wx-stand-in");
            pay.put("partnerid", service);
            pay.put("prepayid", "wx" + order.get("orderId"));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", Long.toHexString(System.nanoTime()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", Integer.toHexString(pay.hashCode()));
            return pay;
        });
        server.on("GET", api + aliPay, req -> {
            Map<String, Object> order = payable(req);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("url", "out_trade_no=" + order.get("orderId") + "&total_fee=" + payData(order).get("payMoney"));
            return info;
        });
        server.on("POST", api + "unionpay/afterpay", req -> "tn" + payable(req).get("orderId"));
        server.on("POST", api + "bestpay/afterpay", req -> "bp" + payable(req).get("orderId"));
    }

    private Map<String, Object> payable(Req req) {
        return payable(req.num("orderId", 0));
    }

    private Map<String, Object> payable(long orderId) {
        Map<String, Object> order = Orders.get().find(service, orderId);
        if (status(order) != 4 || !Boolean.TRUE.equals(order.get("treatment"))) {
            throw new Req.Fail(1, "订单不在待支付状态");
        }
        return order;
    }

    private static void settle(Map<String, Object> order, String payType) {
        order.put("status", 5);
        order.put("treatment", false);
        order.put("payType", payType);
    }

    private Map<String, Object> payData(Map<String, Object> order) {
        double realPay = ((Number) order.getOrDefault("realPay", 0)).doubleValue();
        double couponMoney = 0;
        Object couponId = order.get("couponId");
        long passengerId = ((Number) order.get("passengerId")).longValue();
        for (Map<String, Object> c : coupons.getOrDefault(passengerId, new ArrayList<>())) {
            if (couponId != null && ((Number) c.get("couponId")).longValue() == ((Number) couponId).longValue()) {
                couponMoney = Math.min(realPay, ((Number) c.getOrDefault("couponMoney", 0)).doubleValue());
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        long companyId = ((Number) order.get("companyId")).longValue();
        @SuppressWarnings("unchecked")
        Map<String, Object> channels = (Map<String, Object>) server.part(BaseEndpoints.class)
                .company(companyId > 0 ? companyId : 1).settings.get("onlinePay");
        info.putAll(channels);
        info.put("overdraw", signers.contains(passengerId));
        info.put("realCash", realPay);
        info.put("couponMoney", couponMoney);
        info.put("payMoney", realPay - couponMoney);
        return info;
    }

    protected static int status(Map<String, Object> order) {
        return ((Number) order.get("status")).intValue();
    }
}
