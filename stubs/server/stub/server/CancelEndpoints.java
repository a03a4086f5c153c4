/*
 * Backend stand-in, shared screens: the five cancel calls of the app's CancelOrderModel, one per
 * service, on the common order store. A cancelled order takes the status its service registers in
 * Orders.cancelledStatus, else the cancelled code of that service's status table in the app
 * (EmUtil: daijia 5, zhuanche 6, paotui 5, freight 6, zhuanxian 6), and keeps the cause.
 */
package stub.server;

import java.util.Map;

public class CancelEndpoints implements StubServer.Part {

    private static final Map<String, Integer> CANCELLED = Map.of(
            "daijia", 5, "zhuanche", 6, "paotui", 5, "freight", 6, "zhuanxian", 6);

    @Override
    public void register(StubServer server) {
        server.on("POST", "api/daijia/cancel", req -> cancel("daijia", req));
        server.on("POST", "api/zhuanche/cancel", req -> cancel("zhuanche", req));
        server.on("POST", "api/errand/v2/orders/updateStatus", req -> {
            if (!"cancel".equals(req.str("action"))) throw new Req.Fail(1, "unknown action " + req.str("action"));
            return cancel("paotui", req);
        });
        server.on("POST", "api/freight/cancel", req -> cancel("freight", req));
        server.on("POST", "api/order/passengerCancel", req -> cancel("zhuanxian", req));
    }

    private static Object cancel(String service, Req req) {
        Orders orders = Orders.get();
        Map<String, Object> order = orders.find(service, req.num("orderId", 0));
        order.put("status", orders.cancelledStatus.getOrDefault(service, CANCELLED.get(service)));
        order.put("cause", req.str("cause", ""));
        return null;
    }
}
