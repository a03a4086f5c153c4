/*
 * Lists route lines with a search box, a refreshable and pageable list, and an events dialog.
 * createPresenter attaches MapZXPresenter to MapZXModelImpl and to this fragment. initView sends
 * every text change and every search-icon tap to presenter.search, then builds RouteLineAdapter
 * inside a MoreListHelper. Results come back through the View2 callbacks, which pass them to
 * MoreListHelper. Events are requested when the view is built and again each time the fragment is
 * shown. Tapping a line opens ZhuanXianActivity with the whole list if the user is logged in, and
 * the login screen if not.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.adapter.RouteLineAdapter;
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.model.MapZXModelImpl;
import com.garvoza.client.zhuanxian.presenter.MapZXPresenter;

import java.util.List;

public class MapZX extends BaseFragment implements RouteLineAdapter.RouteLineClickListener, MapZxContract.View2 {

    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.more)
    MoreRecyclerView recyclerView;
    @BindView(R.id.zx_edit)
    EditText zxEdit;

    private MapZXPresenter presenter;

    private MoreListHelper listAdapter;
    private RouteLineAdapter lineAdapter;

    /**
     * Runs the same search as typing does, then hides the keyboard and clears focus so the field
     * stops holding the cursor.
     */
    @OnClick(R.id.imv_search)
    void searchLine() {
        presenter.search(zxEdit.getText().toString());
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(zxEdit.getWindowToken(), 0);
        zxEdit.clearFocus();
    }

    @Override
    protected void initView(ViewGroup root, View contentView, Bundle savedInstanceState) {
        // Only changes the keyboard's action key. No editor-action listener is set, so searching
        // still depends on the text watcher and the icon.
        zxEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        zxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires after every edit with the full current text, including an empty string when
            // the field is cleared. For example, typing three characters triggers three searches:
            // "a", "ab", "abc".
            @Override
            public void afterTextChanged(Editable s) {
                presenter.search(s.toString());
            }
        });
        lineAdapter = new RouteLineAdapter();
        lineAdapter.setListener(this);
        // Uses presenter, so createPresenter must have run before initView. The helper receives
        // the presenter along with the state view, refresh layout and recycler, and it handles the
        // data and errors forwarded in onDataLoaded and onLoadError.
        listAdapter = new MoreListHelper(activity, presenter, stateView, refreshLayout, recyclerView, lineAdapter);
        presenter.loadEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zx_fragment_map;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MapZXPresenter();
        presenter.attach(new MapZXModelImpl(), this);
        return presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads events only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            presenter.loadEvents();
        }
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        listAdapter.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<CityLine> data, boolean empty, boolean isRefresh) {
        listAdapter.onDataLoaded(data, empty, isRefresh);
    }

    /**
     * Despite its name, this turns the pull-to-refresh spinner on rather than showing an empty
     * state.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showEvents(List<Event> events) {
        // "zhuanxian" is passed to the dialog controller together with the events returned by the
        // presenter.
        new EventDialogController(this, "zhuanxian", events).showEvents();
    }

    @Override
    public void onLineClick(int position, String type) {
        // Ignores clicks with an empty type and clicks that arrive before the adapter exists.
        if (!TextUtils.isEmpty(type) && null != lineAdapter) {
            if (EmUtil.isLoggedIn()) {
                // Sends the clicked index together with the complete line list (parcelled via
                // CityLine.CREATOR), so the target can pick out the chosen line by position.
                ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity")
                        .withString("zxType", type)
                        .withInt("clickPosition", position)
                        .withParcelableArrayList("cityLines", lineAdapter.getCityLines()).navigation();
            } else {
                startActivity(new Intent(activity, Login3Activity.class));
            }

        }
    }
}
