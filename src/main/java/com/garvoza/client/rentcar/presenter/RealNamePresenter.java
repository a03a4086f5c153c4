/*
 * Uploads three identity photos and then submits a real-name form that refers to their uploaded
 * URLs. uploadAndSubmit clears the shared photo list and adds each upload result as it arrives.
 * When the list holds three, it calls submitRealName, and the callbacks of that call end the
 * loading state that the upload started.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.RealNameContract;
import com.garvoza.client.rentcar.entry.PhotoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RealNamePresenter extends RealNameContract.Presenter {
    /**
     * Holds upload results in the order they arrive. The list is reused across calls and cleared
     * at the start of each, so a batch that failed part way keeps its partial results only until
     * the next attempt.
     */
    private List<PhotoResult> photos = new ArrayList<PhotoResult>();
    @Override
    public void onAttached() {
    }

    public void uploadAndSubmit(File front, File back, File hand,
                         final String name, final String enterpriseCode, final String phone,
                         final String mobile, final String wechat, final String email,
                         final String address) {
        // Any missing file aborts the call before loading is shown.
        if (front == null || back == null || hand == null) {
            return;
        }

        photos.clear();
        view.showLoading();
        disposables.add(
                ((RealNameContract.RCModel)model)
                .uploadPhotos(front, back, hand)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onPhotoUploaded((PhotoResult)o);
                    }

                    public void onPhotoUploaded(PhotoResult photoResult) {
                        photos.add(photoResult);
                        // Submission fires only when the list reaches three. The results are taken
                        // as front, back and hand purely by arrival order, so uploadPhotos must
                        // emit them in that order. Loading stays visible between the upload and
                        // the submit.
                        if (photos.size() == 3) {
                            String positive = photos.get(0).url;
                            String back = photos.get(1).url;
                            String hand = photos.get(2).url;
                            submitRealName(
                                    name,
                                    enterpriseCode,
                                    phone,
                                    mobile,
                                    positive,
                                    back,
                                    hand
                            );
                        }
                    }
                })
        );
    }

    private void submitRealName(String name, String enterpriseCode, String phone,
                                String mobile, String positive, String back, String hand) {
        disposables.add(
                ((RealNameContract.RCModel)model)
                .submitRealName(
                        name,
                        enterpriseCode,
                        phone,
                        mobile,
                        positive,
                        back,
                        hand
                )
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.hideLoading();
                        view.showSuccess();
                    }
                })
        );
    }
}
