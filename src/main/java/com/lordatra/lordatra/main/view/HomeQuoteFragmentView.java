/*
 * Shows a pager that the caller fills with a HomeQuotesAdapter, with a row of dot indicators
 * beneath it. setFragment installs the adapter and page count and rebuilds the dots. From then on,
 * the page-change listener from initView calls setCurrentDot for each selected page, which maps
 * the pager position to a dot by taking it modulo the count.
 */
package com.lordatra.lordatra.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.main.adapter.HomeQuotesAdapter;

public class HomeQuoteFragmentView extends ConstraintLayout {


    ViewPager bannerViewpager;
    LinearLayout viewHomeHeadDotLl;
    private HomeQuotesAdapter homeQuotesAdapter;

    private int totalPage = 0;

    private ImageView[] dots;
    private int currentIndex;

    public HomeQuoteFragmentView(Context context) {
        this(context, null);
    }

    public HomeQuoteFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeQuoteFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_homequotes, this, true);
        bannerViewpager = view.findViewById(R.id.viewpager);
        viewHomeHeadDotLl = view.findViewById(R.id.view_home_head_dotLl);

        bannerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The count is passed separately from the adapter and sets how many dots appear. It must be at
     * least one, because initDots marks dots[0] and setCurrentDot divides by it. The pager is not
     * moved here, and dot 0 is marked as the current one.
     */
    public void setFragment(HomeQuotesAdapter quotesadapter, int count) {
        bannerViewpager.setAdapter(quotesadapter);
        this.homeQuotesAdapter = quotesadapter;
        this.totalPage = count;
        int set = 50 % totalPage;
        initDots();
    }

    private void initDots() {

        // Removing the old dots lets setFragment run again without stacking a second row.
        viewHomeHeadDotLl.removeAllViews();
        int totalCount = totalPage;
        if (dots != null) {
            dots = null;
        }
        dots = new ImageView[totalCount];
        for (int i = 0; i < totalCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.mipmap.radios_n);
            dots[i].setPadding(0, 0, 10, 0);
            viewHomeHeadDotLl.addView(dots[i]);
        }
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.mipmap.radios_y);


    }

    private void setCurrentDot(int position) {
        // The range check uses the adapter's own count, not the dot count. Example with count 4:
        // position 6 gives dot 2. If dot 2 is already currentIndex the method returns, since the
        // next two calls would otherwise land on the same dot and leave it unselected.
        if (position < 0 || position > homeQuotesAdapter.getCount() - 1 || currentIndex == position % totalPage) {
            return;
        }

        dots[(position % totalPage)].setImageResource(R.mipmap.radios_y);
        dots[currentIndex].setImageResource(R.mipmap.radios_n);
        currentIndex = (position % totalPage);


    }


}
