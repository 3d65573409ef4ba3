/*
 * Full-screen pager that builds one Glide-loaded ImageView per url and removes each page when the
 * pager drops it. Missing extras fall back to an empty list and the first page, and the start page
 * is clamped into range before it is shown.
 */
package com.live.taoyuan.mvp.fragment.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.live.taoyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer that pages through the urls in "imagelist", opening at "position". A tap
 * closes it.
 */
public class ShowPictureActivity extends Activity {

    private List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        // The extra must be a Serializable list of Strings; the cast is unchecked, so a list of
        // another element type fails only when a url is read.
        imageList = (List<String>) getIntent().getSerializableExtra("imagelist");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // A recycled holder can report -1; that opens the first picture.
        int position = Math.max(getIntent().getIntExtra("position", 0), 0);

        ViewPager mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its own ImageView, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ShowPictureActivity.this)
                        .load(imageList.get(position))
                        .placeholder(R.mipmap.live_default)
                        .error(R.mipmap.live_default)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page must be added to the container before it is returned; destroyItem
                // removes the same view.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clamped to the last page: position 5 with three urls opens index 2, and an empty list
        // gives min(position, 0), which is 0.
        mViewPager.setCurrentItem(Math.min(position, Math.max(imageList.size() - 1, 0)));
    }
}
