/*
 * Backend stand-in, base part: companies (one per city, the nearest answers a position), each
 * company's app settings (enabled services, phones, pay channels), push device bindings and the
 * activities (events) shown per service. Tests change the state through the public fields.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseEndpoints implements StubServer.Part {

    /** A company serves one city; its settings are what getAppSetting answers. */
    public static class Company {
        public final int companyId;
        public final String companyName;
        public final String city;
        final double lat;
        final double lng;
        public final Map<String, Object> settings = new LinkedHashMap<>();
        public final Map<String, Boolean> services = new LinkedHashMap<>();

        Company(int id, String name, String city, double lat, double lng, String tel) {
            this.companyId = id;
            this.companyName = name;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
            for (String s : new String[]{"daijia", "zhuanche", "zhuanxian", "paotui", "freight", "zuche", "gasstation"}) {
                services.put(s, true);
            }
            Map<String, Object> phone = new LinkedHashMap<>();
            phone.put("companyId", id);
            phone.put("city", city);
            phone.put("tel", tel);
            phone.put("emergencyPhone", "110");
            phone.put("isMain", "1");
            List<Object> tels = new ArrayList<>();
            tels.add(phone);
            settings.put("tels", tels);
            settings.put("serviceType", services);
            settings.put("prePay", false);
            settings.put("errandPrePay", false);
            settings.put("doubleFactor", false);
            settings.put("bookTimeZhuanxian", 30);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("weixinPay", true);
            pay.put("aliPay", true);
            pay.put("unionPay", true);
            pay.put("bestPay", true);
            settings.put("onlinePay", pay);
        }
    }

    public final List<Company> companies = new ArrayList<>();
    /** Push client id bound to each member phone. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    /** Activities as the app reads them (id, serviceType, showLocation, start, end, images). */
    public final List<Map<String, Object>> events = new ArrayList<>();
    /** The newest version code the update check knows of (0: none offered). */
    public int latestVersionCode = 0;

    public BaseEndpoints() {
        companies.add(new Company(1, "深圳分公司", "深圳市", 22.55, 114.06, "0755-88886666"));
        companies.add(new Company(2, "广州分公司", "广州市", 23.13, 113.27, "020-88886666"));
        companies.add(new Company(3, "北京分公司", "北京市", 39.91, 116.40, "010-88886666"));
    }

    public Company company(long id) {
        for (Company c : companies) {
            if (c.companyId == id) return c;
        }
        throw new Req.Fail(404, "no such company " + id);
    }

    /** The company whose city centre is nearest the position. */
    public Company nearest(double lat, double lng) {
        Company best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Company c : companies) {
            double d = Geo.distance(lat, lng, c.lat, c.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    @Override
    public void register(StubServer server) {
        server.on("GET", "member/api/rest/v3/getCompanyIdAndName", req -> {
            long id = req.num("companyId", 0);
            Company c = id > 0 ? company(id) : nearest(req.dbl("latitude", 0), req.dbl("longitude", 0));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("companyId", c.companyId);
            out.put("companyName", c.companyName);
            out.put("areaId", c.companyId);
            return out;
        });
        server.on("POST", "member/api/rest/v3/getAppSetting", req -> company(req.num("companyId", 0)).settings);
        server.on("POST", "member/api/rest/v3/bindDevice", req -> {
            if (req.str("phone", "").isEmpty() || req.str("cid", "").isEmpty()) {
                throw new Req.Fail(1, "phone and cid are needed");
            }
            devices.put(req.str("phone"), req.str("cid"));
            return null;
        });
        server.on("GET", "api/v1/checkForUpdates", req -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("versionCode", latestVersionCode);
            version.put("versionName", "1." + latestVersionCode);
            version.put("downloadUrl", System.getProperty("server.url") + "download/app.apk");
            version.put("description", "更新到 1." + latestVersionCode);
            return new StubServer.Raw(version);
        });
        server.on("GET", "api/sales/queryActivityByService", req -> {
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> e : events) {
                if (req.str("serviceType", "").equals(e.get("serviceType"))) content.add(e);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("content", content);
            return out;
        });
    }
}
