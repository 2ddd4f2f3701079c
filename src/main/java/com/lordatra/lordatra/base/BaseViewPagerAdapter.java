package com.lordatra.lordatra.base;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewPagerAdapter<T>  extends PagerAdapter {
    protected List<T> mInfos;

    private SparseArray<View> mViewArray;

    public void setData(List<T> archives) {
        mInfos = archives;
        // The cache is rebuilt on every data change so that no View built from the old list is
        // reused; archives must not be null.
        mViewArray = new SparseArray<>(archives.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return mInfos != null ? mInfos.size() : 0;
    }

    public T getItem(int position) {
        return mInfos != null ? mInfos.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are cached by position and kept after destroyItem, so returning to a page reuses
        // the same View instead of calling getView again.
        View view = mViewArray.get(position);
        if (view == null) {
            view = getView(container, position);
            if (view != null) {
                mViewArray.put(position, view);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the page's View from the container; a cached one stays in mViewArray
        // for the next instantiateItem. The View is the one the pager hands back, so a page built
        // before setData is removed too.
        container.removeView((View) object);
    }

    public abstract View getView(ViewGroup container, int position);

}
