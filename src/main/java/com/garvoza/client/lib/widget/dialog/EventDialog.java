/*
 * Builds a title-less dialog by hand on each show: a ViewPager of image pages above a white close
 * label, on a transparent window. Only the size of the event list is kept, so the listener must
 * map positions back to its own events. The pager adapter hands each new page to onLoadImage, and
 * on a tap it dismisses and then calls onEventClick. The listener field is read at those moments,
 * not at show.
 */
package com.garvoza.client.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.client.lib.R;

import java.util.List;

/**
 * Shows one banner page per event, to swipe through, with a close button below. The listener
 * loads each page's picture and is told when a page is tapped; a tap also closes the dialog.
 */
public class EventDialog {

    public interface OnEventListener {
        void onLoadImage(int position, AppCompatImageView imageView);

        void onEventClick(int position);
    }

    private final Activity activity;
    private final int count;
    private OnEventListener listener;

    public EventDialog(Activity activity, List<?> events) {
        this.activity = activity;
        // A null list counts as zero events, and show then does nothing.
        this.count = events == null ? 0 : events.size();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || count == 0) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, as the platform requires window features to be
        // requested first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Pages take 80% of the screen width and are 4:3 tall: a 1080 px screen gives 864 by 1152
        // px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own image view, since instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                AppCompatImageView imageView = new AppCompatImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before notifying, so the dialog is already gone when the
                        // listener runs.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onEventClick(position);
                        }
                    }
                });
                container.addView(imageView);
                if (listener != null) {
                    // The view is already attached when the listener gets it. destroyItem removes
                    // pages and they are created again later, so the same position can be loaded
                    // more than once.
                    listener.onLoadImage(position, imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        layout.addView(pager, new LinearLayout.LayoutParams(width, width * 4 / 3));

        TextView closeView = new TextView(activity);
        closeView.setText(R.string.lib_close);
        closeView.setTextColor(Color.WHITE);
        closeView.setGravity(Gravity.CENTER);
        // 12 dp of padding enlarges the close label's tap area.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(closeView);

        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the pager and the label visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
