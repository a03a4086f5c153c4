/*
 * Loads pages of rentable cars for the car list and checks a phone's real-name status. The list is
 * filtered by the fields a Screen sets, sorted by sortType, and anchored either to a booked store
 * or to the booked site's coordinates. The filter and sort fields are shared state that loadCars
 * reads. applyScreen and setSortType change them and then call refresh, which restarts at page 1.
 * Pages hold 10 cars, and pageIndex moves on only after a successful page that still has more
 * results, so loadNextPage requests whichever page comes next.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.CarContract;
import com.garvoza.client.rentcar.entry.RealNameResult;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.entry.Screen;

public class CarPresenterImp extends CarContract.Presenter{
    /**
     * Passed to onLoadError until the first page arrives, then stays false for good.
     */
    private boolean firstLoad = true;
    private int pageIndex = 1;
    Long typeId = null;// 车辆类型
    Long brandId = null;// 车辆品牌
    Long displacementId = null;// 车辆排量
    Long transmissionId = null;// 车辆排挡方式
    long sortType = 1L;
    Long seat = null; // 载客
    private Long storeId;
    private Double latitude = null, longitude = null;

    @Override
    public void onAttached() {
        // Only one anchor is set: storeId for a booked store, or latitude and longitude from the
        // booked site, with the other left null. RentData is read once at attach, so a later
        // booking change is not picked up.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            if (store != null) {
                storeId = store.id;
            }
        } else {
            Site site = RentData.getInstance().getBookSite();
            if (site != null) {
                latitude = site.latitude;
                longitude = site.longitude;
            }
        }
    }

    public void applyScreen(Screen screen) {
        // A null screen clears every filter before the list reloads.
        if (screen != null) {
            typeId = screen.getTypeId();
            brandId = screen.getBrandId();
            displacementId = screen.getDisplacementId();
            transmissionId = screen.getTransmissionId();
            seat = screen.getSeat();
        } else {
            typeId = null;
            brandId = null;
            displacementId = null;
            transmissionId = null;
            seat = null;
        }
        refresh();
    }

    @Override
    public void loadNextPage() {
        loadCars();
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadCars();
    }

    /**
     * The int is widened into the long field, and the list reloads from page 1.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        refresh();
    }

    private void loadCars() {
        disposables.add(
                ((CarContract.CarModel) model)
                        .queryCars(
                                typeId,
                                brandId,
                                displacementId,
                                transmissionId,
                                sortType,
                                seat,
                                pageIndex,
                                10,
                                storeId,
                                latitude,
                                longitude
                        )
                        .subscribe(new BaseSubscriber() {

                            @Override
                            public void onError(Throwable throwable) {
                                view.onLoadError(firstLoad);
                                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                            }

                            @Override
                            public void onNext(Object o) {
                                onCarsLoaded((Page<RentCar>) o);
                            }

                            public void onCarsLoaded(Page<RentCar> carPage) {
                                // A null page or null row list is reported as a load error and
                                // leaves pageIndex unchanged.
                                if (carPage == null || carPage.rows == null) {
                                    view.onLoadError(firstLoad);
                                } else {
                                    ((CarContract.CarView) view).onDataLoaded(carPage.rows, pageIndex * 10 >= carPage.total, pageIndex == 1);
                                    firstLoad = false;
                                    if (pageIndex * 10 < carPage.total) {
                                        pageIndex++;
                                    }
                                }
                            }
                        })
        );
    }

    public void checkRealName(String phone) {
        view.showLoading();
        disposables.add(    ((CarContract.CarModel)model)
                .checkRealName(phone)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onRealNameChecked((RealNameResult)o);
                    }

                    public void onRealNameChecked(RealNameResult realNameResult) {
                        view.hideLoading();
                        int status;
                        // The view receives 1 when there is no result, 3 when driverresult,
                        // idcardbackresult and idcardpositiveresult all equal 1, and 2 otherwise.
                        if (realNameResult == null) {
                            status = 1;
                        } else {
                            if (realNameResult.driverresult == 1 && realNameResult.idcardbackresult == 1 && realNameResult.idcardpositiveresult == 1) {
                                status = 3;
                            } else {
                                status = 2;
                            }
                        }
                        view.showRealNameStatus(status);
                    }
                })
        );
    }
}
