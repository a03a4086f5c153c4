/*
 * Declares the order-creation screen's contract: the model loads car types, coupons, budgets,
 * price details and text, creates and prepays orders and submits comments, while the view shows
 * car types, empty states and progress and hands out its CarTypeAdapter.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;
import com.garvoza.client.zhuanche.adapter.CarTypeAdapter;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.List;

import org.json.JSONObject;

public interface ZhuanCheContract {

    interface ZhuanCheView extends View2 {
        void showProgress();
        void dismissProgress();
        void showLocation();
        void showCarTypes(List<CarTypeBean> carTypes);
        void showCouponEmpty();
        void showBudgetEmpty();
        void onRefresh();
        /**
         * Gives the presenter access to the adapter behind the car type list.
         */
        CarTypeAdapter getServiceSheet();
    }

    interface ZhuanCheModel extends Model {
        Observable<List<CarTypeBean>> loadCarTypes();
        Observable<List<Coupon2>> loadCoupons();
        Observable<PayInfo> prepay(long orderId, double amount, String cashCardIds);
        /**
         * Takes time, type, hours then mileage, while loadPriceDetail takes time, mileage then
         * type, so the two argument orders must not be mixed up.
         */
        Observable<ZCBudget> loadBudget(long time, String type, int useHours, double mileage);
        Observable<String> loadTip(long orderId, double totalAmount, String couponId);
        Observable<String> loadEstimateText(long orderId, double totalAmount, String couponId);
        Observable<JSONObject> loadPriceDetail(long time, double mileage, String type);
        /**
         * Many adjacent parameters share a type (site and target; remark, contact and mobile), so
         * a swapped argument still compiles.
         */
        Observable<CreateResult> createOrder(Site site, Site target, String type, long time, double distance, int timeLong, String remark, String contact, String mobile, long carLicense, String driverName, double amount, int orderType);
        Observable<Object> submitComment(long orderId, String type, String comment);
    }

    abstract class Presenter extends BasePresenter<ZhuanCheModel, ZhuanCheView> {
    }
}
