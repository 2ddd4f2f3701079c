/*
 * Supplies image pages for a ViewPager from a list of drawable resource ids, repeating the list so
 * that two or more ids can be swiped through without end. getCount reports Integer.MAX_VALUE in
 * that case, and getView maps any position back into the list with a modulo. Each page is a new
 * ImageView filled through the image loader, and its clicks go to whatever listener
 * setOnBannerListener stored.
 */
package com.lordatra.lordatra.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.base.BaseViewPagerAdapter;
import com.lordatra.lordatra.imageLoader.ILFactory;
import com.lordatra.lordatra.imageLoader.ILoader;
import com.lordatra.lordatra.main.listener.OnBannerListener;

public class BannerAdapter extends BaseViewPagerAdapter<Integer> {
    private LayoutInflater layoutInflater;
    private OnBannerListener listener;

    @Override
    public int getCount() {
        if (mInfos == null){
            return 0;
        }
        // With two or more items the page count is made effectively unbounded so paging never
        // reaches an end; a single item stays one page so it never scrolls onto copies of itself.
        if (mInfos.size()>1){
            return Integer.MAX_VALUE;
        }
        return mInfos.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        if (layoutInflater==null){
            layoutInflater=LayoutInflater.from(container.getContext());
        }
        ImageView imageView=new ImageView(container.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: with 3 ids, position 7 reads index 7 % 3 = 1. The list must be non-empty here;
        // with no items getCount returns 0.
        int resId=mInfos.get(position % mInfos.size());
        // An id of zero or less gets no image and no click handler, but the blank ImageView is
        // still returned as the page.
        if (resId>0){
            ILFactory.getLoader().loadResource(imageView, resId, new ILoader.Options(R.mipmap.loadimg,R.mipmap.loadimg));
            imageView.setTag(resId);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so one set after pages were built
                    // still receives clicks.
                    if (listener!=null){
                        listener.onClickBanner();
                    }
                }
            });
        }

        return imageView;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }
}
