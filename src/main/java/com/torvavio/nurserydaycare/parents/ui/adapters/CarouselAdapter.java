/*
 * Pager adapter of the home screen's header ads: each page is an image filling the page, loaded
 * from the ad's image address with the gray placeholder. The list is kept by reference, and a
 * change followed by notifyDataSetChanged rebuilds every page.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvavio.nurserydaycare.network.models.HeaderAd;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;

public class CarouselAdapter extends PagerAdapter {

    private Context mContext;
    private List<HeaderAd> ads;

    public CarouselAdapter(Context context, List<HeaderAd> ads) {
        this.mContext = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Utils.downloadImageWithGrayPlaceholder(mContext, ads.get(position).getImage(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are not matched to ads, so after a refresh every page is dropped and made again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
