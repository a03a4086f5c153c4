/*
 * Loads a string-array resource of city names on a background thread and shows them in a list
 * grouped and sorted by the first letter of each name's pinyin. Each name's pinyin and letter are
 * worked out, the rows are sorted by that letter, and message 0 is then posted to a main-thread
 * Handler that builds the RecyclerView, its letter-group decoration and its adapter. A side letter
 * index scrolls to the first row of the touched letter, and the search box narrows the rows by
 * name or pinyin. The two shown lists must stay parallel and swap together, because the decoration
 * and the index read them by row. Tapping a city returns its name as the "city_name" extra with
 * RESULT_OK and finishes.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.CityNameAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.view.decoration.HeaderDecoration;
import com.garvoza.client.base.view.decoration.HeaderInfo;
import com.garvoza.client.lib.util.PinyinUtil;
import com.garvoza.client.lib.widget.LetterIndexView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityNameActivity extends GeneralActivity {
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.letter_index)
    LetterIndexView indexView;
    @BindView(R.id.txt_center)
    TextView tvCenter;
    @BindView(R.id.edit_search)
    EditText etSearch;
    /**
     * Filled by the loader thread and only read on the main thread after message 0 arrives, so the
     * hand-off goes through the Handler.
     */
    private List<HeaderInfo> cities = new ArrayList<>();
    /**
     * Parallel to cities: entry i is the header letter of cities.get(i), added only after sorting
     * so the indexes line up.
     */
    private List<String> cityIndexLetters = new ArrayList<>();
    // The rows the adapter shows right now and the header letter of each of them
    private List<HeaderInfo> shownCities = cities;
    private List<String> shownLetters = cityIndexLetters;
    private CityNameAdapter cityAdapter;

    // Message 0 is sent once the city list has been loaded in the background
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setupCityList();
            }
            return false;
        }
    });

    private Runnable loadCitiesTask = new Runnable() {
        @Override
        public void run() {
            String[] cityArray = getResources().getStringArray(R.array.city_all);
            // Emptied first so a rerun of the task does not duplicate rows.
            cities.clear();
            for (String cityName : cityArray) {
                HeaderInfo header = new HeaderInfo();
                header.title = cityName;
                header.subtitle = PinyinUtil.toPinyin(cityName);
                // The group letter comes from the pinyin, not from the Chinese name itself.
                header.setText(PinyinUtil.getFirstLetter(header.subtitle));
                cities.add(header);
            }
            PinyinComparator pinyinComparator = new PinyinComparator();
            // The comparator looks only at the letter, and Collections.sort is stable, so cities
            // sharing a letter keep their resource order and sit next to each other, which
            // getHeaderInfo's indexOf/lastIndexOf grouping depends on.
            Collections.sort(cities, pinyinComparator);
            for (HeaderInfo header : cities) {
                cityIndexLetters.add(header.getText());
            }
            handler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading starts before the listeners exist, so both listeners must cope with a null
        // adapter until message 0 is handled.
        new Thread(loadCitiesTask).start();
        indexView.setLetterListener(new LetterIndexView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(letter);
                // Before the background load has finished the list is not shown yet.
                if (cityAdapter == null)
                    return;
                // indexOf gives the first row of the group; -1 means no shown city has that
                // letter, for example after filtering, and then the list stays where it is.
                int index = shownLetters.indexOf(letter);
                if (index != -1) {
                    rvCity.scrollToPosition(index);
                }
            }

            @Override
            public void onTouchEnd() {
                tvCenter.setVisibility(View.GONE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Runs on every edit, so each keystroke rebuilds the shown lists from the full
                // list.
                filterCities(keyword);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_name;
    }

    private void setupCityList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Supplies each item's offset within its letter group and the group size
        HeaderDecoration.HeaderProvider provider = new HeaderDecoration.HeaderProvider() {
            @Override
            public HeaderInfo getHeaderInfo(int position) {
                HeaderInfo header = shownCities.get(position);
                String key = shownLetters.get(position);
                // Example: shownLetters = [A, A, B, B, B, C] and position 3 gives key B, pos 2,
                // count 4 - 2 + 1 = 3 and offset 1, meaning the second of three B rows.
                int pos = shownLetters.indexOf(key);
                int count = shownLetters.lastIndexOf(key) - pos + 1;
                // These setters change the shared HeaderInfo object itself, so the values are
                // reset on each call for the list shown at that moment.
                header.setPosition(position - pos);
                header.setCount(count);
                return header;
            }
        };
        rvCity.addItemDecoration(new HeaderDecoration(this, provider));
        rvCity.setLayoutManager(layoutManager);
        cityAdapter = new CityNameAdapter();
        cityAdapter.setOnCityClickListener(new CityNameAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                // An empty name closes the screen without setting a result, so the caller gets
                // RESULT_CANCELED.
                if (!TextUtils.isEmpty(cityName)) {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", cityName);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Starts with the full list, matching the initial shownCities and shownLetters.
        cityAdapter.setCities(cities);
        rvCity.setAdapter(cityAdapter);
    }

    private void filterCities(String keyword) {
        // Edits made before loading finishes are ignored and only take effect on the next edit.
        if (cityAdapter == null)
            return;
        // Uppercasing affects only Latin letters, so it changes pinyin matches but not matches on
        // Chinese names.
        keyword = keyword.toUpperCase();
        if (TextUtils.isEmpty(keyword)) {
            shownCities = cities;
            shownLetters = cityIndexLetters;
            cityAdapter.setCities(cities);
        } else {
            List<HeaderInfo> filterData = new ArrayList<>();
            List<String> filterLetters = new ArrayList<>();
            // Walking the sorted list keeps the filtered rows in letter order, so each group stays
            // contiguous for the decoration.
            for (HeaderInfo city : cities) {
                if (city.title.contains(keyword) ||
                        city.subtitle.contains(keyword)) {
                    filterData.add(city);
                    filterLetters.add(city.getText());
                }
            }
            // Both shown lists are replaced before the adapter is updated, so the decoration never
            // reads a letter list that does not match the rows.
            shownCities = filterData;
            shownLetters = filterLetters;
            cityAdapter.setCities(filterData);
        }
    }

    /**
     * Raw Comparator, so compare casts each argument to HeaderInfo and throws ClassCastException
     * for anything else.
     */
    private class PinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCityNames((HeaderInfo) o1, (HeaderInfo) o2);
        }

        public int compareCityNames(HeaderInfo o1, HeaderInfo o2) {
            // Compares the group letters under Chinese-locale collation rules, creating a Collator
            // on each comparison.
            return Collator.getInstance(Locale.CHINA).compare(o1.getText(), o2.getText());
        }
    }
}
