/*
 * Decides whether to open the event dialog on a fragment, and opens it. It keeps two app
 * preferences under keys built from cacheKey: the highest event id already shown and the time of
 * the last showing. showEvents first calls shouldShowEvents, which checks the fragment and the
 * list and computes maxId. It then saves both values and builds the dialog. The dialog's callbacks
 * load each banner image and open the web page for a tapped event.
 */
package com.garvoza.client.base.overlay;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.dialog.EventDialog;

import java.util.List;

/**
 * 活动弹窗的显示控制
 */

public class EventDialogController {
    private Fragment fragment;
    private String cacheKey;
    private List<Event> events;
    /**
     * Stays -1 until shouldShowEvents finds an event id above the stored maximum. It then holds
     * that id.
     */
    private long latestId = -1;
    /**
     * The highest event id of the list, written to cacheKey + "_maxId" when the dialog shows.
     */
    private long maxId;

    public EventDialogController(Fragment fragment, String cacheKey, List<Event> myevents) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.events = myevents;
    }

    /**
     *   根据事件所受到限制
     *   返回是否可以显示
     */
    private boolean shouldShowEvents() {
        // Any missing input, or a fragment that is hidden or detached from its activity, stops the
        // dialog.
        if (fragment == null
                || TextUtils.isEmpty(cacheKey)
                || this.events == null
                || this.events.isEmpty()) {
            return false;
        }

        if (!fragment.isVisible()) {
            return false;
        }

        if (fragment.getActivity() == null) {
            return false;
        }

        SharedPreferences sharedPreferences = App.getAppPreferences();

        // maxId is reset on each call, so showEvents always stores the maximum of the current
        // list.
        maxId = 0;
        for (Event event : events) {
            if (event.id > maxId) {
                maxId = event.id;
            }
        }
        // Both keys default to 0, so on the first run any event with a positive id is treated as
        // new.
        long preMaxId = sharedPreferences.getLong(cacheKey + "_maxId", 0);
        long preDisplayTime = sharedPreferences.getLong(cacheKey + "_showTime", 0);

        // Example: stored maxId 5 and event ids 3 and 7 give maxId 7; since 5 < 7 the dialog shows
        // and 7 is saved.
        if (preMaxId < maxId) {
            latestId = maxId;
            return true;
        }

        // When no newer id exists, the dialog shows again only if EmUtil.isPastDay returns true
        // for the last display time.
        return EmUtil.isPastDay(preDisplayTime);
    }

    public void showEvents() {
        //  满足条件才能显示
        if (!shouldShowEvents()) {
            return;
        }
        SharedPreferences.Editor cacheEditor = App.getAppPreferencesEditor();

        // Both values are saved before the final visibility check, so a fragment hidden in the
        // meantime still counts as shown.
        cacheEditor.putLong(cacheKey + "_maxId", maxId);
        cacheEditor.putLong(cacheKey + "_showTime", System.currentTimeMillis());
        cacheEditor.apply();

        EventDialog dialog = new EventDialog(fragment.getActivity(), events);
        dialog.setOnEventListener(new EventDialog.OnEventListener() {
            @Override
            public void onLoadImage(int position, AppCompatImageView bannerIv) {
                Event event = events.get(position);
                if (event == null)
                    return;

                // Uses the business image when one is set and falls back to the centre image.
                String imageUrl = !TextUtils.isEmpty(event.businessActivityImage) ? event.businessActivityImage
                        : event.centreActivityImage;

                Glide.with(fragment.getActivity())
                        .load(imageUrl)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                                new RoundedCornersTransformation(fragment.getActivity(), 2)})
                        .dontAnimate()
                        .into(bannerIv);
            }

            @Override
            public void onEventClick(int position) {
                Event event = events.get(position);
                if (event == null)
                    return;

                // The extra keys are literal strings that the web page must read with exactly the
                // same names.
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("this is web url", event.chainedAddress)
                        .withString("this is web title", App.getStringRes(R.string.event))
                        .navigation();
            }
        });

        if (fragment != null && fragment.isVisible()) {
            dialog.show();
        }
    }
}
