/*
 * Backend stand-in: the orders of every service, kept in memory as JSON-like maps so that each
 * part answers its own order shape. Services are keyed by name ("daijia", "zhuanche", "paotui",
 * "freight", "zhuanxian", "gas", "rent"); ids are unique across services. Each part writes its
 * fields; a test moves an order through its states by setting them (e.g. "status").
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Orders {

    private static final Orders INSTANCE = new Orders();

    private final Map<String, Map<Long, Map<String, Object>>> byService = new LinkedHashMap<>();
    /** The status each service's orders take when cancelled (set by the part that owns them). */
    public final Map<String, Integer> cancelledStatus = new LinkedHashMap<>();
    private long nextId = 1000;

    public static Orders get() {
        return INSTANCE;
    }

    /** Stores a new order under a fresh id ("id" and "orderId") and returns it. */
    public synchronized Map<String, Object> create(String service, Map<String, Object> fields) {
        long id = ++nextId;
        Map<String, Object> order = new LinkedHashMap<>(fields);
        order.put("id", id);
        order.put("orderId", id);
        byService.computeIfAbsent(service, s -> new LinkedHashMap<>()).put(id, order);
        return order;
    }

    /** The order, or a failed answer when the service has no such order. */
    public synchronized Map<String, Object> find(String service, long id) {
        Map<String, Object> order = byService.getOrDefault(service, Map.of()).get(id);
        if (order == null) throw new Req.Fail(404, "no such order " + id);
        return order;
    }

    /** The service's orders that pass the filter, newest first. */
    public synchronized List<Map<String, Object>> list(String service, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : byService.getOrDefault(service, Map.of()).values()) {
            if (filter.test(o)) out.add(0, o);
        }
        return out;
    }

    /** One page (1-based) of a list, in the shape of the app's Page (total, rows, content). */
    public static Map<String, Object> page(List<?> all, long page, long size) {
        int from = (int) Math.min(all.size(), Math.max(0, (page - 1) * size));
        int to = (int) Math.min(all.size(), from + size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", all.size());
        out.put("totalElements", all.size());
        out.put("rows", all.subList(from, to));
        out.put("content", all.subList(from, to));
        return out;
    }
}
