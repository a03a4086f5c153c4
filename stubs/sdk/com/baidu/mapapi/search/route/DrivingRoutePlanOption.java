// Stand-in for the Baidu search SDK's DrivingRoutePlanOption: start, end, pass-by points and
// policy of a driving search.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {

    /**
     * Only ECAR_DIS_FIRST here; the Baidu SDK also has ECAR_TIME_FIRST, ECAR_AVOID_JAM and
     * ECAR_FEE_FIRST.
     */
    public enum DrivingPolicy {
        ECAR_DIS_FIRST
    }

    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy;
    DrivingPolicy policy;

    public DrivingRoutePlanOption() {
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy == null ? null : new ArrayList<>(passBy);
        return this;
    }
}
