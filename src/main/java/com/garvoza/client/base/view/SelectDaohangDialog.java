/*
 * Dialog that hands a trip to an installed navigation app, either the com.baidu.BaiduMap or the
 * com.autonavi.minimap package. Each app's button is hidden when that package is not found, and a
 * notice is shown when neither is. Coordinates arrive through setArguments before showing;
 * setContext supplies the context used for toasts. The first app gets an intent URI with origin
 * and destination. The second gets only the destination, after the coordinate shift in
 * convertToBd09.
 */
package com.garvoza.client.base.view;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.ToastUtil;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {

    private Button baiduButton;
    private Button gaodeButton;
    private Button cancelButton;
    private TextView noNavText;

    /**
     * A value of 0 means the coordinate was not supplied.
     */
    private double myLatitude;
    private double myLongitude;
    private double endLatitude;
    private double endLongitude;

    private String startName;
    private String endName;

    /**
     * Used only for toasts; it must be set before a button is tapped.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog window decides the layout size.
        View view = inflater.inflate(R.layout.select_nav_dialog, null);

        baiduButton = (Button) view.findViewById(R.id.use_baidu_nav);
        gaodeButton = (Button) view.findViewById(R.id.use_gaode_nav);
        cancelButton = (Button) view.findViewById(R.id.cancel_nav);
        noNavText = (TextView) view.findViewById(R.id.no_nav);

        baiduButton.setOnClickListener(this);
        gaodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Window window = getDialog().getWindow();
        // Requested while building the view, before the dialog's content is set, which is when a
        // window feature can still be requested.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));

        if (!isAppInstalled("com.baidu.BaiduMap")) {
            baiduButton.setVisibility(View.GONE);
        }
        if (!isAppInstalled("com.autonavi.minimap")) {
            gaodeButton.setVisibility(View.GONE);
        }
        // When both buttons are hidden, only cancel and the notice text remain.
        if (baiduButton.getVisibility() == View.GONE && gaodeButton.getVisibility() == View.GONE) {
            noNavText.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing key reads as 0 and later fails the start or end check; args itself must be
        // non-null or this throws.
        myLatitude = args.getDouble("myLat", 0);
        myLongitude = args.getDouble("myLng", 0);
        endLatitude = args.getDouble("endLat", 0);
        endLongitude = args.getDouble("endLng", 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.use_baidu_nav) {
            // A 0 in either part counts as missing, so a point exactly on the equator or the prime
            // meridian is also refused.
            if (this.myLatitude == 0 || myLongitude == 0) {
                ToastUtil.show(context, R.string.invain_start);
                dismiss();
                return;
            }
            if (this.endLatitude == 0 || endLongitude == 0) {
                ToastUtil.show(context, R.string.invain_end);
                dismiss();
                return;
            }
            try {
                // Intent.getIntent parses an intent: URI; the
                // "#Intent;scheme=bdapp;package=...;end" tail sets the scheme and the target
                // package. Name parts are added only when the names are non-null.
                Intent i1 = Intent.getIntent("intent://map/direction?"
                        + "origin=latlng:" + myLatitude + "," + myLongitude
                        + (startName != null ? "|name:" + startName : "")
                        + "&destination=latlng:" + endLatitude + "," + endLongitude
                        + (endName != null ? "|name:" + endName : "") + "&mode=driving&"
                        + "src=" + getResources().getString(R.string.app_name)
                        + "#Intent;scheme=bdapp;" + "package=com.baidu.BaiduMap;end");
                startActivity(i1); // 启动调用
            } catch (URISyntaxException e) {
                // A malformed URI is only printed; the dialog still closes below.
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(context, R.string.launch_baidu_failed);
            }
            dismiss();
        } else if (viewId == R.id.use_gaode_nav) {
            if (this.myLatitude == 0 || myLongitude == 0) {
                ToastUtil.show(context, R.string.invain_start);
                dismiss();
                return;
            }
            if (this.endLatitude == 0 || endLongitude == 0) {
                ToastUtil.show(context, R.string.invain_end);
                dismiss();
                return;
            }
            // Only the destination is converted and sent; the start checks above still gate this
            // path.
            double[] endPoint = convertToBd09(endLatitude, endLongitude);
            Intent intent = new Intent();
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("androidamap://navi?sourceApplication="
                    + getResources().getString(R.string.app_name)
                    + "&lat=" + endPoint[0]
                    + "&lon=" + endPoint[1]
                    + "&dev=0&style=2"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(context, R.string.launch_gaode_failed);
            }
            dismiss();
        } else if (viewId == R.id.cancel_nav) {
            dismiss();
        }
    }

    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isAppInstalled(String uri) {
        try {
            // getPackageInfo throws NameNotFoundException for a package the package manager cannot
            // see, which is read as not installed.
            getActivity().getPackageManager().getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private double[] convertToBd09(double latitude, double longitude) {
        // x_pi is π × 3000 / 180, about 52.36. It scales the small sine and cosine corrections
        // below.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the fixed offsets (0.0065 from longitude, 0.006 from latitude), then adjusts the
        // radius and angle slightly in polar form. The result is returned as [lat, lng], the same
        // order as the arguments.
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lng};
    }

}
