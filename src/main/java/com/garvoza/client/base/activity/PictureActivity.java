/*
 * Full-screen viewer that pages through the picture paths passed in "picture_paths", starting at
 * "picture_index", and closes with the picture_out animation.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.PhotoPagerAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.widget.photoview.HackyViewPager;

public class PictureActivity extends GeneralActivity {
    @BindView(R.id.view_pager) HackyViewPager viewPager;

    @Override protected void initData(Bundle savedInstanceState) {
        String[] pictures = getIntent().getStringArrayExtra("picture_paths");
        int rawIndex = getIntent().getIntExtra("picture_index", 0);

        // Without paths the pager gets no adapter and stays empty.
        if (pictures == null) {
            return;
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(pictures);
        viewPager.setAdapter(adapter);

        // An out-of-range index starts at the first picture. With 3 paths, an index of 3 or -1
        // becomes 0.
        int index = rawIndex < 0 || rawIndex >= pictures.length ? 0 : rawIndex;
        viewPager.setCurrentItem(index);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override public void finish() {
        super.finish();

        // Called right after finish, so it sets this screen's exit animation; 0 gives the screen
        // behind no enter animation.
        overridePendingTransition(0, R.anim.picture_out);
    }
}
