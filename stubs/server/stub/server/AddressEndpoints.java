/*
 * Backend stand-in, shared screens: each passenger's usual addresses (query, save, remove) and the
 * introducer check of a new member (an introducer is the phone of a known member).
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressEndpoints implements StubServer.Part {

    /** Saved addresses in the shape of the app's AddressInfo, plus their passengerId. */
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    /** Phones of the members an introducer may name. */
    public final Set<String> memberPhones = new LinkedHashSet<>();
    private long nextId = 1;

    @Override
    public void register(StubServer server) {
        server.on("GET", "api/passenger/queryAddress", req -> {
            long passengerId = passenger(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : addresses) {
                if (a.get("passengerId").equals(passengerId)) out.add(a);
            }
            return out;
        });
        server.on("POST", "api/passenger/saveAddress", req -> {
            long passengerId = passenger(req);
            if (req.str("address", "").isEmpty()) throw new Req.Fail(1, "address is needed");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", nextId++);
            a.put("passengerId", passengerId);
            a.put("address", req.str("address"));
            a.put("addressDetail", req.str("addressDetail", ""));
            a.put("latitude", req.dbl("latitude", 0));
            a.put("longitude", req.dbl("longitude", 0));
            a.put("type", req.num("type", 0));
            addresses.add(a);
            return null;
        });
        server.on("POST", "api/passenger/removeAddress", req -> {
            long passengerId = passenger(req);
            long id = req.num("addressId", 0);
            if (!addresses.removeIf(a -> a.get("id").equals(id) && a.get("passengerId").equals(passengerId))) {
                throw new Req.Fail(404, "no such address " + id);
            }
            return null;
        });
        server.on("POST", "member/api/rest/v3/checkIntroducer",
                req -> String.valueOf(memberPhones.contains(req.str("introducer", ""))));
    }

    private static long passenger(Req req) {
        long id = req.num("passengerId", 0);
        if (id <= 0) throw new Req.Fail(1, "passengerId is needed");
        return id;
    }
}
