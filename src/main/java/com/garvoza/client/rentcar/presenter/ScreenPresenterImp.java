/*
 * Loads the list of rental properties for the view, fetches the option list for a chosen property
 * once and caches it, records one picked option per key, and turns those picks into a Screen
 * object. Both maps use the same long key, so a cached list and the pick for that key reach the
 * view together. Each subscription is added to disposables, and view and model are cast to the
 * contract's screen types before use.
 */
package com.garvoza.client.rentcar.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.entry.Screen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenPresenterImp extends ScreenContract.Presenter {

    /**
     * Holds the option picked for each key; putScreen fills it and buildScreen reads it.
     * LinkedHashMap keeps insertion order, so buildScreen walks picks in the order they were first
     * made.
     */
    private Map<Long, RentScreen> screenMap = new LinkedHashMap<>();
    /**
     * Cache of option lists per key, filled only when a load succeeds, so a failed load is
     * requested again on the next call.
     */
    private Map<Long, List<RentScreen>> screenListMap = new LinkedHashMap<>();

    @Override
    public void onAttached() {

    }

    public void loadScreens() {
        // Loading is shown before the request; onNext and onError both hide it, while onCompleted
        // does nothing.
        view.showLoading();
        disposables.add(((ScreenContract.ScreenModel) model)
                .loadProperties().subscribe(new Observer<List<RentProperty>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(List<RentProperty> rentProperties) {
                        handleProperties(rentProperties);
                    }

                    void handleProperties(List<RentProperty> rentProperties) {
                        view.hideLoading();
                        ((ScreenContract.ScreenView) view).showProperties(rentProperties);
                    }
                }));
    }

    /**
     * The key selects the cache slot and the pick handed to the view, while only pid is sent to
     * the model; on a cache hit the view is updated at once with no request.
     */
    public void loadScreenList(long key, long pid) {
        final long propertyId = key;

        if (screenListMap.get(propertyId) != null) {
            ((ScreenContract.ScreenView) view).
                    showSelectedScreen(propertyId, screenListMap.get(propertyId), screenMap.get(propertyId));
            return;
        }

        disposables.add(((ScreenContract.ScreenModel) model)
                .loadScreens(pid).subscribe(new Observer<List<RentScreen>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(List<RentScreen> screens) {
                        handleScreens(screens);
                    }

                    void handleScreens(List<RentScreen> screens) {
                        screenListMap.put(propertyId, screens);

                        ((ScreenContract.ScreenView) view).
                                showSelectedScreen(propertyId, screens, screenMap.get(propertyId));
                    }
                }));
    }

    public void putScreen(long key, RentScreen screen) {
        screenMap.put(key, screen);
    }

    /**
     * Returns null when nothing was picked. Keys 1 to 4 each fill one id field of the Screen with
     * the picked item's id; any other key is logged and skipped. Example: picks {1 → item with id
     * 7, 4 → item with id 12} give typeId 7 and brandId 12, and the loop touches no other field.
     */
    public Screen buildScreen() {
        if (screenMap.isEmpty()) return null;

        Screen screen = new Screen();

        for (Map.Entry<Long, RentScreen> entry : screenMap.entrySet()) {
            long k = entry.getKey();
            long v = entry.getValue().id;

            Logger.log("ScreenPresenterImp","key= " + k + " and value= " + v);

            if (k == 1) {
                screen.typeId = v;//车型
            } else if (k == 2) {
                screen.displacementId = v;//排量
            } else if (k == 3) {
                screen.transmissionId = v;//变速
            } else if (k == 4) {
                screen.brandId = v;//品牌
            }
        }

        Logger.log("ScreenPresenterImp","k");

        return screen;
    }


}
