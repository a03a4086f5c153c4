/*
 * Builds the city list from a string-array resource on the device, with no network call. Each
 * subscription to loadCities reads the array again and turns every name into a HeaderInfo holding
 * the name, its pinyin and the pinyin's first letter. It then sorts the list by that letter under
 * Chinese collation and emits it once before completing.
 */
package com.garvoza.client.rentcar.model;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

import com.garvoza.client.base.R;
import com.garvoza.client.base.view.decoration.HeaderInfo;
import com.garvoza.client.lib.util.PinyinUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.contract.AddressContract;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AddressModel implements AddressContract.CSCModel {

    @Override
    public Observable<List<HeaderInfo>> loadCities(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<HeaderInfo>>() {
            @Override
            public void call(Subscriber<? super List<HeaderInfo>> subscriber) {
                // The array is read inside call, so nothing is loaded until subscription. An empty
                // array still emits one empty list followed by onCompleted.
                String[] cities = context.getResources().getStringArray(R.array.city_all);
                List<HeaderInfo> cities2 = new ArrayList<>();
                for (String city : cities) {
                    HeaderInfo headerInfo = new HeaderInfo();
                    headerInfo.title = city;

                    headerInfo.subtitle = PinyinUtil.toPinyin(city);
                    // The initial is taken from the pinyin subtitle assigned just above, so
                    // subtitle must be set before this line.
                    String text = PinyinUtil.getFirstLetter(headerInfo.subtitle);
                    headerInfo.setText(text);
                    cities2.add(headerInfo);
                }

                // Only the initial letter is compared, and Collections.sort is stable, so cities
                // sharing an initial keep their order from the resource array.
                Collections.sort(cities2, new CityNameComparator());
                subscriber.onNext(cities2);
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.<List<HeaderInfo>>io_main());
    }

    // Orders cities by their text using Chinese collation
    private class CityNameComparator implements Comparator<HeaderInfo> {
            @Override
            public int compare(HeaderInfo lhs, HeaderInfo rhs) {
                return compareNames(lhs, rhs);
            }

            public int compareNames(HeaderInfo o1, HeaderInfo o2) {
                return Collator.getInstance(Locale.CHINA).compare(o1.getText(), o2.getText());
            }
    }

}
