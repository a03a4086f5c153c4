/*
 * Backend stand-in, personal centre part: members by phone (profile, balance, coupons, account
 * records, invoices), notices, feedback and share reports, member recharges (kept in Orders under
 * "member") and the promotion data. Answers are computed from the request and this state; tests
 * set up members, notices and coupon codes through the public methods, and tell the stand-in a
 * recharge was paid with paid(orderId) (WeChat/Alipay/UnionPay never pay by themselves).
 * A member signed up through MemberEndpoints gets a profile here the first time it is asked for.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalEndpoints implements StubServer.Part {

    private static final String M = "member/api/rest/v3/";

    /** Members by phone, as the app reads them (base.entry.Member fields). */
    public final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    /** Each member's coupons (status, couponRule), account records and invoices, by phone. */
    final Map<String, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> invoices = new LinkedHashMap<>();
    /** Coupon codes that can be bound: code -> {key, rule}. */
    final Map<String, Map<String, Object>> couponCodes = new LinkedHashMap<>();
    /** Notices for every member, newest first. */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    public final List<Map<String, Object>> shares = new ArrayList<>();
    /** The reward a member gets for each member it brought in. */
    public double expandReward = 10;
    /** The least a member may recharge. */
    public double minRecharge = 100;

    private final Random random = new Random();
    private StubServer server;

    /** Adds a member of company 1 (the company Host.login stores). */
    public Map<String, Object> addMember(String phone, long memberId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("memberId", memberId);
        m.put("memberName", "乘客" + memberId);
        m.put("memberGender", "先生");
        m.put("memberAccount", phone);
        m.put("memberCompanyId", 1L);
        m.put("memberType", "普通用户");
        m.put("memberBalance", 0.0);
        m.put("memberMileage", 0.0);
        m.put("memberCanSign", false);
        m.put("memberInBlackList", false);
        members.put(phone, m);
        coupons.put(phone, new ArrayList<>());
        records.put(phone, new ArrayList<>());
        invoices.put(phone, new ArrayList<>());
        return m;
    }

    public Map<String, Object> member(String phone) {
        MemberEndpoints.Member signedUp = server.part(MemberEndpoints.class).member(phone);
        if (!members.containsKey(phone) && signedUp != null) addMember(phone, signedUp.memberId);
        Map<String, Object> m = members.get(phone);
        if (m == null) throw new Req.Fail(-5, "没有该会员");
        return m;
    }

    /** A paid order of another service: the money leaves the balance and can be invoiced. */
    public void spend(String phone, double money, String payType) {
        Map<String, Object> m = member(phone);
        double balance = (double) m.get("memberBalance") - money;
        m.put("memberBalance", balance);
        record(phone, -money, balance, payType);
    }

    public void addNotice(String content, String url) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("created", System.currentTimeMillis());
        n.put("content", content);
        n.put("url", url);
        notices.add(0, n);
    }

    /** A code that binds a cash coupon (type 1) of the money for the service, valid from now on. */
    public void addCouponCode(String code, String key, String service, double money) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("start", System.currentTimeMillis());
        rule.put("end", 0L);
        rule.put("couponType", service);
        rule.put("type", 1);
        rule.put("money", money);
        rule.put("discount", 0.0);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("key", key);
        c.put("rule", rule);
        couponCodes.put(code, c);
    }

    /** The pay channel told the server the recharge was paid: the balance grows by its money. */
    public void paid(long orderId) {
        Map<String, Object> order = Orders.get().find("member", orderId);
        if (Boolean.TRUE.equals(order.get("paid"))) return;
        order.put("paid", true);
        String phone = (String) order.get("phone");
        Map<String, Object> m = member(phone);
        double money = (double) order.get("money");
        double balance = (double) m.get("memberBalance") + money;
        m.put("memberBalance", balance);
        record(phone, money, balance, "充值(" + order.get("channel") + ")");
    }

    private void record(String phone, double money, double balance, String payType) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("recordCreatedStr", String.valueOf(System.currentTimeMillis()));
        r.put("recordMoney", money);
        r.put("recordBalance", balance);
        r.put("recordPayType", payType);
        records.get(phone).add(0, r);
    }

    /** Spent money not yet invoiced. */
    double invoiceable(String phone) {
        double spent = 0;
        for (Map<String, Object> r : records.get(phone)) {
            double money = (double) r.get("recordMoney");
            if (money < 0) spent -= money;
        }
        for (Map<String, Object> i : invoices.get(phone)) spent -= (double) i.get("money");
        return Math.round(spent * 100) / 100.0;
    }

    private static Map<String, Object> page0(List<?> all, Req req) {
        return Orders.page(all, req.num("page", 0) + 1, req.num("limit", 10));
    }

    private static String required(Req req, String name) {
        String v = req.str(name, "");
        if (v.trim().isEmpty()) throw new Req.Fail(1, name + " is needed");
        return v;
    }

    private String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** The text (or, for a file, the file name) of a multipart body's part with the given name. */
    private static String part(Req req, String name) {
        for (String section : req.body.split("\r?\n--")) {
            int blank = section.indexOf("\r\n\r\n");
            if (blank < 0 || !section.contains("name=\"" + name + "\"")) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(section.substring(0, blank));
            return file.find() ? file.group(1) : section.substring(blank + 4).trim();
        }
        return null;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        Orders.get().cancelledStatus.put("member", -1);
        server.on("POST", M + "memberInfo", req -> {
            String phone = req.str("phone", "");
            Map<String, Object> m = new LinkedHashMap<>(member(phone));
            double couponMoney = 0;
            for (Map<String, Object> c : coupons.get(phone)) {
                Map<?, ?> rule = (Map<?, ?>) c.get("couponRule");
                if ((int) c.get("status") == 1 && (int) rule.get("type") == 1) couponMoney += (double) rule.get("money");
            }
            m.put("memberCoupon", couponMoney);
            return m;
        });
        server.on("POST", M + "uploadPhoto", req -> {
            String phone = part(req, "phone");
            String file = part(req, "photo");
            if (file == null || file.isEmpty()) throw new Req.Fail(1, "photo is needed");
            member(phone).put("memberHead", System.getProperty("server.url") + "photo/" + file);
            return null;
        });
        server.on("POST", M + "updateNameGender", req -> {
            Map<String, Object> m = member(req.str("phone"));
            m.put("memberName", required(req, "name"));
            m.put("memberGender", req.str("gender", ""));
            return null;
        });
        server.on("POST", M + "updateCarNumber", req -> {
            member(req.str("phone")).put("memberCarId", required(req, "carNumber"));
            return null;
        });
        server.on("POST", M + "updateEcnEcp", req -> {
            Map<String, Object> m = member(req.str("phone"));
            m.put("memberEcn", required(req, "memberEcn"));
            m.put("memberEcp", required(req, "memberEcp"));
            return null;
        });
        server.on("POST", M + "updateUsuallyAddress", req -> {
            Map<String, Object> m = member(req.str("phone"));
            m.put("memberUsual", required(req, "address"));
            m.put("memberUsualLat", req.dbl("addressLat", 0));
            m.put("memberUsualLng", req.dbl("addressLng", 0));
            return null;
        });
        server.on("POST", M + "feedback", req -> {
            member(req.str("phone"));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("phone", req.str("phone"));
            f.put("content", required(req, "content"));
            feedbacks.add(f);
            return null;
        });
        server.on("POST", M + "shareSuccess", req -> {
            member(req.str("phone"));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("phone", req.str("phone"));
            s.put("sharePlatform", required(req, "sharePlatform"));
            shares.add(s);
            return null;
        });
        // Notices, coupons and invoice records are paged from 0, payments from 1 (as the app asks).
        server.on("POST", M + "pageNotice", req -> page0(notices, req));
        server.on("POST", M + "queryCoupons", req -> {
            member(req.str("phone"));
            return page0(coupons.get(req.str("phone")), req);
        });
        server.on("POST", M + "queryReceipt", req -> {
            member(req.str("phone"));
            return page0(invoices.get(req.str("phone")), req);
        });
        server.on("POST", M + "pagePaymentsByMember", req -> {
            member(req.str("phone"));
            return Orders.page(records.get(req.str("phone")), req.num("page", 1), req.num("limit", 10));
        });
        server.on("POST", M + "queryMemberAlreadyMoney", req -> {
            member(req.str("phone"));
            return invoiceable(req.str("phone"));
        });
        server.on("POST", M + "createReceipt", req -> {
            String phone = req.str("phone");
            member(phone);
            double money = req.dbl("money", 0);
            if (money <= 0) throw new Req.Fail(1, "开票金额必须大于0");
            if (money > invoiceable(phone)) throw new Req.Fail(2, "开票金额超过可开票金额");
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("money", money);
            i.put("created", System.currentTimeMillis());
            i.put("memo", req.str("memo"));
            i.put("status", 0);
            invoices.get(phone).add(0, i);
            return null;
        });
        server.on("POST", M + "couponBind", req -> {
            String phone = req.str("phone");
            member(phone);
            Map<String, Object> c = couponCodes.get(req.str("code", ""));
            if (c == null || !c.get("key").equals(req.str("codeKey", ""))) throw new Req.Fail(1, "优惠码或密码不正确");
            couponCodes.remove(req.str("code"));
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("status", 1);
            coupon.put("couponRule", c.get("rule"));
            coupons.get(phone).add(0, coupon);
            return null;
        });
        server.on("POST", M + "pay/(wx|alipay|unionpay)/prepay", req -> {
            String phone = req.str("phone", "");
            member(phone);
            double money = req.dbl("money", 0);
            if (money < minRecharge) throw new Req.Fail(1, "充值金额不能少于" + minRecharge);
            String channel = req.group(1);
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("phone", phone);
            fields.put("money", money);
            fields.put("channel", channel);
            fields.put("paid", false);
            long id = (long) Orders.get().create("member", fields).get("id");
            if (channel.equals("wx")) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("appid", "YOUR_WECHAT_APP_ID");
                p.put("partnerid", "stub");
                p.put("prepayid", "recharge-" + id);
                p.put("noncestr", newCode(8));
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.put("package", "Sign=WXPay");
                // The sign is the hex of a Java hashCode over the prepay id and money, whereas
                // WeChat Pay expects an MD5 or HMAC-SHA256 signature over the sorted parameters
                // and the merchant key, so only a client that does not check the sign accepts it.
                p.put("sign", Integer.toHexString(("recharge-" + id + money).hashCode()));
                return p;
            }
            if (channel.equals("alipay")) {
                // The order string carries no sign or sign_type, which an Alipay app payment needs
                // on the order string it is given.
                return "out_trade_no=recharge-" + id + "&total_amount=" + money + "&subject=recharge";
            }
            return System.getProperty("server.url") + "unionpay/pay?orderId=" + id + "&money=" + money;
        });
        server.on("GET", "api/passenger/getQrCodeData", req -> {
            long passengerId = req.num("passengerId", 0);
            int count = 0;
            boolean known = false;
            for (Map<String, Object> m : members.values()) {
                if (((Number) m.get("memberId")).longValue() == passengerId) known = true;
                Object by = m.get("introducer");
                if (by != null && ((Number) by).longValue() == passengerId) count++;
            }
            if (!known) throw new Req.Fail(-5, "没有该会员");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("qrCodeUrl", System.getProperty("server.url") + "invite?passengerId=" + passengerId);
            d.put("expandCount", count);
            d.put("expandMoney", count * expandReward);
            return d;
        });
    }
}
