/*
 * Builds the home screen as one XRecyclerView of paged news items with four header views above it:
 * a banner, a pager of two quote fragments, and two strategy cards. initPage runs the setup in a
 * fixed order: first the quote fragments and their adapter, then the recycler and its headers,
 * then the first news request, then the banner images. Each news response replaces or extends the
 * list. A first-page response with at least two items also fills both strategy cards and stores
 * the second item's link in webAddress, which the second card opens when tapped.
 */
package com.lordatra.lordatra.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import cn.droidlover.xrecyclerview.RecyclerItemCallback
import cn.droidlover.xrecyclerview.XRecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.activity.NewContentActivity
import com.lordatra.lordatra.advisory.adapter.HotNewAdapter
import com.lordatra.lordatra.advisory.model.HotNewModel
import com.lordatra.lordatra.advisory.model.NewResquestBean
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.adapter.HomeQuotesAdapter
import com.lordatra.lordatra.main.model.BannerModel
import com.lordatra.lordatra.main.view.BannerView
import com.lordatra.lordatra.main.view.HomeQuoteFragmentView
import com.lordatra.lordatra.main.view.HomeStrategyView
import com.lordatra.lordatra.utils.DateUtils
import com.lordatra.lordatra.utils.GsonUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    private lateinit var bannerView: BannerView
    private lateinit var homeQuoteFragmentView: HomeQuoteFragmentView
    private lateinit var homeStrategyView1: HomeStrategyView
    private lateinit var homeStrategyView2: HomeStrategyView
    private lateinit var hotNewAdapter: HotNewAdapter
    private val listFragment = ArrayList<Fragment>()
    private lateinit var homeQuotesAdapter: HomeQuotesAdapter
    // Holds the srcContent of the second news item from the latest first-page response and is
    // passed to NewContentActivity when homeStrategyView2 is tapped; it keeps its initial value
    // until such a response arrives.
    private var webAddress: String = ""

    override fun initPage(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        initView()
        initClick()
    }

    // The order matters: homeQuotesAdapter is lateinit and is read inside initRecycler, so
    // setHomeQuotesFragment must run first, and setBanner needs the bannerView that initRecycler
    // creates.
    private fun initView() {
        setHomeQuotesFragment()//报价
        initRecycler()
        getNewData(1)
        setBanner()
    }

    //初始化新闻列表xrecycleview
    @SuppressLint("ResourceType")
    private fun initRecycler() {

        bannerView = BannerView(context)
        homeQuoteFragmentView = HomeQuoteFragmentView(context)
        homeStrategyView1 = HomeStrategyView(context)
        homeStrategyView2 = HomeStrategyView(context)
        // Hands over the adapter built in setHomeQuotesFragment and the fragment count, which is 2
        // at this point.
        homeQuoteFragmentView.setFragment(homeQuotesAdapter, listFragment.size)
        homeStrategyView2.setImgLocal(R.mipmap.day_advisory)

        hotNewAdapter = HotNewAdapter(context)
        home_recycler.verticalLayoutManager(context)
        home_recycler.adapter = hotNewAdapter
        // The explicit indices 0 to 3 fix the top-to-bottom order of the headers above the news
        // rows.
        home_recycler.addHeaderView(0, bannerView)
        home_recycler.addHeaderView(1, homeQuoteFragmentView)
        home_recycler.addHeaderView(2, homeStrategyView1)
        home_recycler.addHeaderView(3, homeStrategyView2)
        home_recycler.useDefLoadMoreView()

        home_recycler.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {

            }

            // XRecyclerView supplies the next page number, and it knows when to stop from the page
            // and totalPage given to setPage in setData.
            override fun onLoadMore(page: Int) {
                getNewData(page)
            }
        })

        hotNewAdapter.setRecItemClick(object : RecyclerItemCallback<HotNewModel.DataBean, HotNewAdapter.ViewHolder>(){
            override fun onItemClick(position: Int, model: HotNewModel.DataBean?, tag: Int, holder: HotNewAdapter.ViewHolder?) {
                super.onItemClick(position, model, tag, holder)
                val intent = Intent()
                // Uses the same "content" extra key as the second strategy card, so
                // NewContentActivity receives either a news item's srcContent or webAddress.
                intent.putExtra("content",model?.srcContent)
                doIntentParems(intent, NewContentActivity())
            }
        })

    }

    private fun initClick() {
        homeStrategyView1.setOnClickListener {
            Log.e("点击了","homequoteview1")
            // Instead of opening a screen, this publishes the value 1 on the LiveEventBus key
            // "advistory" for whatever observes that key.
            LiveEventBus.get().with("advistory").post(1)
        }

        homeStrategyView2.setOnClickListener {
            val intent = Intent()
            intent.putExtra("content",webAddress)
            doIntentParems(intent, NewContentActivity())
        }
    }

    private fun getNewData(page: Int) {

        // Each request asks for 10 items of the given page, sent as a JSON body built with Gson.
        val bean = NewResquestBean()
        bean.pageindex = page
        bean.pagesize = 10
        val json = Gson().toJson(bean)

        EasyHttp.post("news/hotNewsPaging")
            .upJson(json)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String?) {
                    Log.e("拿到的新闻数据:   ", t)
                    val model = GsonUtils.parseJson(t, HotNewModel::class.java)
                    // A response without data leaves both the list and the header cards unchanged.
                    if (model.data != null){
                        setData(page, model)
                        // 头部的两条策略取自第一页，需要至少两条新闻
                        if (page <= 1 && model.data!!.size > 1) {
                            // The first card shows a prefix with item 0's date and item 0's title,
                            // and the second shows item 1's summary and HH:mm time; concatenating
                            // with "" turns a null summary into the text "null".
                            var strategy = "每日策略参考【" + DateUtils.parseDateyyyMMdd(model.data!![0].time) + "早评】"
                            homeStrategyView1.setTxt(strategy, model.data!![0].title)

                            homeStrategyView2.setTxt(""+model.data!![1].summary, DateUtils.parseDateHHmm(model.data!![1].time))
                            webAddress = model.data!![1].srcContent
                        }
                    }

                }


                override fun onError(e: ApiException?) {

                }
            })

    }

    private fun getBanner(){
        // Sends Type=1 as a form parameter and parses the reply into BannerModel.
        EasyHttp.post("https://api.broker.example/News/GetAppBanner")
            .params("Type","1")
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String?) {
                    Log.e("banner数据", t)
                    val model = GsonUtils.parseJson(t, BannerModel::class.java)
                    model.isIsSuccess
                }

                override fun onError(e: ApiException?) {

                }
            })
    }

    // Page 1 (or lower) replaces the adapter contents and any later page appends. For example,
    // page 1 shows items 1–10, and page 2 then adds the next ten below them.
    private fun setData(page: Int, data: HotNewModel) {
        if (page > 1) {
            hotNewAdapter.addData(data.data)
        } else {
            hotNewAdapter.setData(data.data)

        }
        home_recycler.setPage(page, data.totalPage)


    }

    // The banner images come from three bundled mipmap resources, shown in the order they are
    // added.
    private fun setBanner() {
        val list = ArrayList<Int>()
        list.add(R.mipmap.banner1)
        list.add(R.mipmap.banner2)
        list.add(R.mipmap.banner3)
        bannerView.setBanner(list)
    }

    private fun setHomeQuotesFragment() {
        val quote = HomeQuotesFragment()
        val quote2 = HomeQuotesTwoFragment()

        listFragment.add(quote)
        listFragment.add(quote2)
        // childFragmentManager is used because these fragments are nested inside this fragment.
        homeQuotesAdapter = HomeQuotesAdapter(childFragmentManager, listFragment)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }


}
