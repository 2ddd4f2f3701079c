/*
 * Supplies pages for a quotes ViewPager by inflating the same item_home_quotes layout for every
 * position. The list contents only decide the page count: two or more entries give
 * Integer.MAX_VALUE pages so swiping never ends, one entry gives a single page, and a null list
 * gives none.
 */
package com.lordatra.lordatra.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.base.BaseViewPagerAdapter;
import com.lordatra.lordatra.main.listener.OnBannerListener;

/**
 * 行情滚动条的适配器
 */

public class HomeQuotesViewAdapter extends BaseViewPagerAdapter<String> {
    private LayoutInflater layoutInflater;
    private OnBannerListener listener;

    @Override
    public int getCount() {
        if (mInfos == null){
            return 0;
        }
        if (mInfos.size()>1){
            return Integer.MAX_VALUE;
        }
        return mInfos.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The inflater is created once from the first container's context and reused for later
        // pages.
        if (layoutInflater==null){
            layoutInflater=LayoutInflater.from(container.getContext());
        }
        // Inflated without attaching: instantiateItem adds the item layout to the container.
        return layoutInflater.inflate(R.layout.item_home_quotes,container,false);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }
}
