package com.garvoza.client.base.mpush;

/**
 * The running-order info pushed by MPush (protobuf message RunInfo). Field numbers and wire types:
 * 1 driverId (int64), 2 lat (double), 3 lng (double), 4 mileage (double), 5 orderId (int64),
 * 6 orderType (string), 7 runTime (int32), 8 waitTime (int32), 9 totalAmount (double),
 * 10 orderStatus (int32). RunInfoParser reads it.
 */
public final class RunInfoProto {

    private RunInfoProto() {
    }

    public static final class RunInfo {
        long driverId;
        double lat;
        double lng;
        double mileage;
        long orderId;
        String orderType = "";
        int runTime;
        int waitTime;
        double totalAmount;
        int orderStatus;

        public long getDriverId() {
            return driverId;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public double getMileage() {
            return mileage;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getOrderType() {
            return orderType;
        }

        public int getRunTime() {
            return runTime;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
