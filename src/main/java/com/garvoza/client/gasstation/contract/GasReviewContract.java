/*
 * MVP contract for submitting a review. The model posts the station, order, service and client
 * details with a score and text, the same arguments as GasStationApi.submitReview minus appKey.
 * The view only toggles loading.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

public interface GasReviewContract {
    interface GasReviewModel extends Model{
        rx.Observable<Object> submitReview(long gasStationId, String gasStationName, String orderNo, String serviceNo, String clientName, String clientPhone, String clientPhoto, double score, String content);
    }

    interface ReviewView extends View2 {
        void showLoading();

        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<GasReviewModel, ReviewView> {

    }
}
