/*
 * Shows an auto-scrolling image pager with a row of dot indicators beneath it. setBanner gives the
 * images to a new BannerAdapter, moves the pager to a start item, starts auto scroll and rebuilds
 * the dots. From then on, the page-change listener registered in initView calls setCurrentDot for
 * each selected page. totalPage, dots and currentIndex are shared by these steps, and any pager
 * position maps to the dot at that position modulo totalPage.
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

import com.github.demono.AutoScrollViewPager;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.main.adapter.BannerAdapter;

import java.util.List;

public class BannerView extends ConstraintLayout {

    AutoScrollViewPager bannerViewpager;
    LinearLayout viewHomeHeadDotLl;
    private BannerAdapter homeBannerAdapter;

    private int totalPage =0 ;

    private ImageView[] dots;
    private int currentIndex;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this, true);
        bannerViewpager = view.findViewById(R.id.banner_viewpager);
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
     * Needs a non-empty list: totalPage is a divisor below, and initDots marks dots[0].
     */
    public void setBanner(List<Integer> data) {
        totalPage = data.size();
        homeBannerAdapter = new BannerAdapter();
        bannerViewpager.setAdapter(homeBannerAdapter);
        homeBannerAdapter.setData(data);
        // start near position 50, aligned to the first page
        int startItem = 50-(50 % totalPage);
        // Example with 3 banners: 50 % 3 = 2, so startItem = 48, and 48 % 3 = 0 maps to dot 0.
        // Because startItem is always a multiple of totalPage, a page-selected callback fired by
        // this call finds currentIndex already 0 and returns before touching dots, which initDots
        // builds only afterwards.
        bannerViewpager.setCurrentItem(startItem);
        bannerViewpager.setOffscreenPageLimit(1);
        bannerViewpager.startAutoScroll();
        initDots();

    }

    private void initDots(){

        // Clearing the container stops a repeated setBanner from adding a second row of dots.
        viewHomeHeadDotLl.removeAllViews();
        int totalCount = totalPage;
        if(dots != null){
            dots = null;
        }
        dots = new ImageView[totalCount];
        for(int i=0;i<totalCount;i++){
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.mipmap.ic_radius_unselect);
            dots[i].setPadding(0,0,10,0);
            viewHomeHeadDotLl.addView(dots[i]);
        }
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.mipmap.ic_radius_select);


    }

    private void setCurrentDot(int position){
        // The equality check matters because the two calls below would otherwise hit the same dot
        // and leave it unselected. Example with 3 pages: selecting position 52 gives 52 % 3 = 1,
        // so dot 1 turns selected, dot 0 unselected, and currentIndex becomes 1.
        if(position <0 || position >homeBannerAdapter.getCount()-1 || currentIndex ==position%totalPage){
            return;
        }

        dots[(position%totalPage)].setImageResource(R.mipmap.ic_radius_select);
        dots[currentIndex].setImageResource(R.mipmap.ic_radius_unselect);
        currentIndex = (position%totalPage);


    }
}
