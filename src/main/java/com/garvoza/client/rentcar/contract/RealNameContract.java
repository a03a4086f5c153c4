/*
 * Contract for real-name verification. uploadPhotos takes the front, back and hand-held ID photo
 * files and yields a PhotoResult. submitRealName takes the identity fields plus URLs for the same
 * three photos, and the view shows loading, hiding and success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.PhotoResult;

import java.io.File;

public interface RealNameContract {
    interface RealNameView extends View2 {
        void showLoading();
        void hideLoading();
        void showSuccess();
    }

    interface RCModel extends Model {
        rx.Observable<PhotoResult> uploadPhotos(File frontPhoto, File backPhoto, File handedPhoto);
        rx.Observable<Object> submitRealName(String name, String idCard, String address, String issueDate, String idFrontUrl, String idBackUrl, String handHeldUrl);
    }

    public abstract class Presenter extends BasePresenter<RCModel, RealNameView> {
    }
}
