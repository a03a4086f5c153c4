/*
 * Bottom-anchored dialog offering three dial-code regions and a cancel button. A tap on a region
 * passes its code, flag icon resource id and name to the registered listener, then closes the
 * dialog. Register the listener with setCountryListener before showing; without one, every tap
 * only dismisses.
 */
package com.garvoza.client.base.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garvoza.client.base.R;

public class CountryDialogFragment extends DialogFragment implements View.OnClickListener {

    private CountryListener listener;//国家代码选择的监听


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            //消除window原有的边距
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            //排列在屏幕下方
            lp.gravity = Gravity.BOTTOM;
            //宽度占满屏幕的宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Changes to the copied attributes take effect only once they are written back to the
            // window.
            window.setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //移除dialog本身的title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature is requested before this view becomes the dialog's content, which is
        // the order requestWindowFeature needs.
        View view = inflater.inflate(R.layout.dialog_country, container, false);
        //设置点击监听
        view.findViewById(R.id.china_select).setOnClickListener(this);
        view.findViewById(R.id.hongkong_select).setOnClickListener(this);
        view.findViewById(R.id.macao_select).setOnClickListener(this);
        view.findViewById(R.id.buttonCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener even a region tap only closes the dialog, so no selection is
        // reported.
        if (listener == null) {
            dismiss();
            return;
        }
        if (id == R.id.china_select) {
            listener.onCountrySelected("+86", R.mipmap.china, "china");
        } else if (id == R.id.hongkong_select) {
            listener.onCountrySelected("+852", R.mipmap.login_hongkong, "hongkong");
        } else if (id == R.id.macao_select) {
            listener.onCountrySelected("+853", R.mipmap.login_macao, "macao");
        }
        // Cancel matches none of the branches above, so it closes the dialog without a callback.
        dismiss();
    }

    /**
     * 国家代码回调
     */
    public interface CountryListener {

        /**
         * 国家的选择
         *
         * @param countryCode 国家代号
         * @param img         国家图标对应的资源id
         * @param country     国家名字标志
         */
        void onCountrySelected(String countryCode, int img, String country);
    }

    /**
     * 设置地区区号选择监听器
     *
     * @param listener
     */
    public void setCountryListener(CountryListener listener) {
        // The listener is a plain field and is not saved with the fragment's state, so after
        // recreation it is null until set again.
        this.listener = listener;
    }

}
