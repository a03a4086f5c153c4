/*
 * Lets the user pick a city from an indexed, searchable list and then a site in that city, and
 * returns the chosen site to the caller. In shop mode it returns a city name or a store screen's
 * result instead. Intent extras decide which panel shows first and whether the city may be
 * changed. initData fills the address panel and asks the presenter for cities, and showCities
 * later builds the city list. The full city list is held in cityItems and cityIndexes, and the
 * filtered pair is what the adapter, the letter bar and the header decoration read.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.adapter.CityNameAdapter;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.decoration.HeaderDecoration;
import com.garvoza.client.base.view.decoration.HeaderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.PinyinUtil;
import com.garvoza.client.lib.widget.LetterIndexView;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.contract.AddressContract;
import com.garvoza.client.rentcar.model.AddressModel;
import com.garvoza.client.rentcar.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/rentcar/AddressActivity")
public class AddressActivity extends MVPActivity<AddressPresenter, AddressModel> implements SiteAdapter.OnSiteSelectListener, AddressContract.AddressView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.city_view)
    View cityLayout;
    @BindView(R2.id.address_layout)
    View addressLayout;
    @BindView(R2.id.city_listview)
    RecyclerView rvCity;
    @BindView(R2.id.city_LetterIndexView)
    LetterIndexView letterIndexView;
    @BindView(R2.id.my_city)
    TextView myCity;
    @BindView(R2.id.city)
    TextView tvCity;
    @BindView(R2.id.txt_center)
    TextView tvCenter;
    @BindView(R2.id.et_city)
    EditText etCity;

    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R2.id.et_address)
    EditText etAddress;

    /**
     * cityItems and cityIndexes are parallel lists: entry i of cityIndexes is the section key of
     * entry i of cityItems, so any insert or filter must touch both at the same position.
     */
    private List<HeaderInfo> cityItems;
    private List<String> cityIndexes;
    /**
     * The filtered pair is the one handed to cityAdapter by reference, so it is cleared and
     * refilled in place rather than replaced; the adapter, the letter bar and the header provider
     * all read these same lists.
     */
    private List<HeaderInfo> filteredCityItems;
    private List<String> filteredCityIndexes;

    /**
     * City stored in app preferences under "city"; a city equal to it is loaded by reverse
     * geocoding the stored coordinates instead of a keyword search.
     */
    private String defaultCity;
    private String selectedCity;
    private SiteAdapter siteAdapter;
    private CityNameAdapter cityAdapter;
    /**
     * When isShop is set, a city tap leaves for store selection instead of the address panel;
     * fromShop is only checked in that case and makes the city name go straight back to the
     * caller.
     */
    private boolean isShop;
    private boolean fromShop;

    /**
     * Set from the "no_change" extra; when true, tapping the city label cannot reopen the city
     * panel.
     */
    private boolean noChange;

    public AddressActivity() {
        cityItems = new ArrayList<>();
        cityIndexes = new ArrayList<>();
        filteredCityItems = new ArrayList<>();
        filteredCityIndexes = new ArrayList<>();
    }

    @OnClick(R2.id.city)
    void choiceCity() {
        // When the caller locked the city, only a toast is shown and both panels stay as they are.
        if(noChange) {
            ToastUtil.show(this, R.string.rent_allow_change);
            return;
        }
        cityLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_choice_address));
        isShop = getIntent().getBooleanExtra("is_shop", false);
        fromShop = getIntent().getBooleanExtra("from_shop", false);
        SharedPreferences preferences = App.getAppPreferences();
        defaultCity = preferences.getString("city", "");
        // selectedCity may be null; initViews then shows defaultCity in the label, and
        // initAddressList treats it like the default city.
        selectedCity = getIntent().getStringExtra("select_city");
        boolean isAddressHome = getIntent().getBooleanExtra("is_address", false);
        // The "is_address" extra opens straight on the address panel; otherwise the city list is
        // shown first.
        if(isAddressHome) {
            cityLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        noChange = getIntent().getBooleanExtra("no_change", false);
        initViews();
        // The city list is built only when the presenter calls showCities, so the search field can
        // fire before cityAdapter exists.
        presenter.loadCityList(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_address;
    }

    private void initListeners() {
        letterIndexView.setLetterListener(new LetterIndexView.OnLetterChangeListener() {
            @Override
            public void onTouchEnd() {
                tvCenter.setVisibility(View.GONE);
            }

            @Override
            public void onLetterChanged(String letter) {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(letter);
                // The letter is looked up in the filtered keys, so after a search a letter with no
                // matching city leaves the list where it is; indexOf gives the first row of that
                // section.
                int position = filteredCityIndexes.indexOf(letter);
                if (position != -1) {
                    rvCity.scrollToPosition(position);
                }
            }
        });
        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                filterCities(query);
            }
        });
    }

    /**
     * Does nothing until initCityList has created the adapter. An empty query restores the full
     * lists; otherwise each city whose title or subtitle contains the query is kept together with
     * its key, so the two filtered lists stay aligned.
     */
    private void filterCities(String query) {
        if (cityAdapter == null) {
            return;
        }
        // Only the query is upper-cased; titles and subtitles are compared as stored.
        query = query.toUpperCase();
        if (TextUtils.isEmpty(query)) {
            resetCityFilter();
            cityAdapter.setCities(filteredCityItems);
        } else {
            // Matches are collected in temporary lists first and only then replace the contents of
            // the filtered lists, which the adapter holds.
            List<HeaderInfo> temp = new ArrayList<>();
            List<String> indexes = new ArrayList<>();
            for (int i = 0; i < cityItems.size(); i++) {
                HeaderInfo item = cityItems.get(i);
                if (item.title.contains(query) || item.subtitle.contains(query)) {
                    temp.add(item);
                    indexes.add(cityIndexes.get(i));
                }
            }
            filteredCityItems.clear();
            filteredCityIndexes.clear();

            filteredCityItems.addAll(temp);
            filteredCityIndexes.addAll(indexes);

            cityAdapter.setCities(filteredCityItems);
        }
    }

    /**
     * Runs from showCities after the full lists are filled, and copies them into the filtered
     * lists before anything reads them.
     */
    private void initCityList() {
        resetCityFilter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        HeaderDecoration.HeaderProvider headerProvider = new HeaderDecoration.HeaderProvider() {

            @Override
            public HeaderInfo getHeaderInfo(int pos) {
                HeaderInfo headerInfo = filteredCityItems.get(pos);
                String index = filteredCityIndexes.get(pos);
                int position = filteredCityIndexes.indexOf(index);
                int lastIndex = filteredCityIndexes.lastIndexOf(index);
                int count = lastIndex - position + 1;
                // This writes onto the HeaderInfo object stored in filteredCityItems, so the item
                // keeps whatever position and count were last asked for.
                headerInfo.setPosition(pos - position);
                headerInfo.setCount(count);
                return headerInfo;
            }
        };
        rvCity.addItemDecoration(new HeaderDecoration(this, headerProvider));
        rvCity.setLayoutManager(layoutManager);
        cityAdapter = new CityNameAdapter();
        // A tap with an empty name is ignored. In shop mode the city is handed on and this screen
        // stops there. Otherwise the tap may reload sites, switches to the address panel, clears
        // the search and hides the keyboard.
        cityAdapter.setOnCityClickListener(new CityNameAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                if(TextUtils.isEmpty(name)) {
                    return;
                }
                if(isShop) {
                    if(fromShop) {
                        Intent intent = new Intent();
                        intent.putExtra("city_name", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(AddressActivity.this, StoreActivity.class);
                        intent.putExtra("city_name", name);
                        // Request code 1 is the one onActivityResult checks when it passes the
                        // store's site back to this screen's caller.
                        startActivityForResult(intent, 1);
                    }
                    return;
                }
                // Sites are reloaded only when the tapped city differs from the one shown; tapping
                // the current city returns to the address panel with the old results.
                if (!TextUtils.equals(name, tvCity.getText())) {
                    if(TextUtils.equals(name, defaultCity)) {
                        SharedPreferences preferences = App.getAppPreferences();
                        // Coordinates are stored as floats and widened to double; missing ones
                        // read as 0.
                        double lat = preferences.getFloat("lat", 0);
                        double lng = preferences.getFloat("lng", 0);
                        presenter.reverseGeocode(lat, lng);
                    } else {
                        // The city name serves as both the city and the keyword of the search.
                        presenter.searchKeyword(name, name);
                    }
                }
                tvCity.setText(name);
                cityLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);

                //重置搜索栏
                etCity.setText(null);

                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);

            }
        });
        cityAdapter.setCities(filteredCityItems);
        rvCity.setAdapter(cityAdapter);
    }

    /**
     * Refills the filtered lists in place from the full lists, so the reference held by the
     * adapter stays valid.
     */
    private void resetCityFilter() {
        filteredCityItems.clear();
        filteredCityIndexes.clear();

        filteredCityIndexes.addAll(cityIndexes);
        filteredCityItems.addAll(cityItems);

    }

    /**
     * Sets up the site list and starts the first site load: an empty selectedCity, or one equal to
     * defaultCity, uses reverse geocoding of the stored coordinates, and any other city gets a
     * keyword search on its own name.
     */
    private void initAddressList() {
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteSelectListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setAdapter(siteAdapter);
        if(TextUtils.isEmpty(selectedCity) || TextUtils.equals(selectedCity, defaultCity)) {
            SharedPreferences preferences = App.getAppPreferences();
            double lat = preferences.getFloat("lat", 0);
            double lng = preferences.getFloat("lng", 0);
            presenter.reverseGeocode(lat, lng);
        } else {
            presenter.searchKeyword(selectedCity, selectedCity);
        }
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field in a city other than the default searches with the city name
                // as keyword; in the default city, or whenever text is typed, the field's text is
                // the keyword, even when it is empty.
                if(TextUtils.isEmpty(s) && !TextUtils.equals(tvCity.getText(), defaultCity)) {
                    presenter.searchKeyword(tvCity.getText().toString(), tvCity.getText().toString());
                } else {
                    presenter.searchKeyword(tvCity.getText().toString(), s.toString());
                }
            }
        });
    }

    private void initViews() {
        // This label always shows the preference city, even when another city was passed in.
        myCity.setText(getString(R.string.rent_city)+":" +defaultCity);
        if (TextUtils.isEmpty(selectedCity)) {
            tvCity.setText(defaultCity);
        } else {
            tvCity.setText(selectedCity);
        }
        // The address list is set up before the listeners; the city list itself waits for
        // showCities.
        initAddressList();
        initListeners();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showSites(List<Site> data) {
        // A null or empty result only changes the state view's status and leaves the adapter's
        // previous sites in place.
        if (data != null && !data.isEmpty()) {
            stateView.setStatus(10001);
            siteAdapter.setSites(data);
        } else {
            stateView.setStatus(10005);
        }
    }

    @Override
    public void showLoading() {
        stateView.setStatus(10002);
    }

    @Override
    public void showCities(List<HeaderInfo> cities) {
        // A null or empty city list builds no adapter, so search and letter touches have no list
        // to act on.
        if (cities != null && !cities.isEmpty()) {
            cityItems.clear();
            cityItems.addAll(cities);

            for (HeaderInfo item : cityItems) {
                // Each city's getText value becomes its section key for the letter bar and the
                // headers.
                cityIndexes.add(item.getText());
            }

            //添加热门城市
            addHotCity("武汉市");
            addHotCity("杭州市");
            addHotCity("深圳市");
            addHotCity("成都市");
            addHotCity("广州市");
            addHotCity("北京市");

            // initCityList runs only after the hot cities are in, because it copies the full lists
            // into the filtered ones.
            initCityList();
        }
    }

    /**
     * Builds an entry with the name as title and its pinyin as subtitle, so search matches it like
     * any other city, and inserts it with the "★" key at index 0 of both full lists. Each call
     * pushes earlier entries down, so of the six hot cities the last one added shows first.
     */
    private void addHotCity(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }
        HeaderInfo hotCity = new HeaderInfo();
        hotCity.title = name;
        hotCity.subtitle = PinyinUtil.toPinyin(name);
        hotCity.setText("★热门城市");
        cityItems.add(0, hotCity);
        cityIndexes.add(0, "★");
    }

    @Override
    public void onSiteSelected(Site site) {
        // A null site closes the screen without setResult, so no site reaches the caller.
        if(site != null) {
            // The site is tagged with the city shown in the label before it is returned under the
            // "this is site flag" extra.
            site.cityName = tvCity.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("this is site flag", site);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps this screen open so the user can choose again.
        if(resultCode != RESULT_OK || data == null) {
            return;
        }
        // Request 1 comes from the store screen, and its site is passed on under the same extra
        // key. Any other OK result closes this screen without setting a new result.
        if(requestCode == 1) {
            Site site = data.getParcelableExtra("this is site flag");
            Intent intent = new Intent();
            intent.putExtra("this is site flag", site);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
