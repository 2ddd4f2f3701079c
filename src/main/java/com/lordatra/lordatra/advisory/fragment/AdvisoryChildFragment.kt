/*
 * Loads pages of hot news with a JSON POST and shows them in a HotNewAdapter list, opening
 * NewContentActivity when a row is tapped. Pull-to-refresh on smartRefresh requests page 1, and
 * the recycler's load-more callback requests later pages. Both paths end in setData, which
 * replaces the list for page 1, appends for later pages and tells the recycler the page count.
 * initPage creates the adapter before registering the refresh listener and then starts the first
 * refresh.
 */
package com.lordatra.lordatra.advisory.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.droidlover.xrecyclerview.RecyclerItemCallback
import cn.droidlover.xrecyclerview.XRecyclerView

import com.google.gson.Gson
import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.activity.NewContentActivity
import com.lordatra.lordatra.advisory.adapter.HotNewAdapter
import com.lordatra.lordatra.advisory.model.HotNewModel
import com.lordatra.lordatra.advisory.model.NewResquestBean
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.utils.GsonUtils
import com.lordatra.lordatra.view.LoadMoreView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.fragment_newsletter.*

class AdvisoryChildFragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_newsletter

    // This is assigned in initAdapter and must exist before any response reaches setData.
    private lateinit var hotNewAdapter: HotNewAdapter
    private var loadMoreView: LoadMoreView? = null
    override fun initPage(savedInstanceState: Bundle?) {

        initAdapter()

        initReresh()

        // Starting a refresh programmatically runs the refresh listener, so the first page loads
        // without user action.
        smartRefresh.autoRefresh()
    }

    private fun initReresh() {
        smartRefresh.setOnRefreshListener {
            getNewData(1)


            // The refresh indicator closes after 1500 ms whether or not the request has returned.
            it.finishRefresh(1500)
        }

        // Load-more on smartRefresh is switched off because later pages come through the
        // recycler's own listener.
        smartRefresh.setEnableLoadMore(false)
    }

    private fun getNewData(page: Int) {
        var bean = NewResquestBean()
        bean.pageindex=page
        // Every request asks for 10 items on the given page.
        bean.pagesize=10
        var json = Gson().toJson(bean)
        EasyHttp.post("news/hotNewsPaging")
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        Log.e("拿到的新闻数据:   ", t)
                        var model = GsonUtils.parseJson(t, HotNewModel::class.java)

                        // A response whose data is null leaves the list unchanged, and so does a
                        // failed request, since onError does nothing.
                        if(model.data!=null){
                            setData(page,model)
                        }

                    }

                    override fun onError(e: ApiException?) {

                    }

                })
    }

    private fun initAdapter() {

        hotNewAdapter = HotNewAdapter(context)
        recycler!!.verticalLayoutManager(context)
        loadMoreView = LoadMoreView(context)
        recycler.adapter = hotNewAdapter

        hotNewAdapter.setRecItemClick(object : RecyclerItemCallback<HotNewModel.DataBean, HotNewAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: HotNewModel.DataBean?, tag: Int, holder: HotNewAdapter.ViewHolder?) {
                super.onItemClick(position, model, tag, holder)
                var intent= Intent()
                // Only the tapped item's srcContent travels to the next screen, under the extra
                // key "content".
                intent.putExtra("content",model?.srcContent)
                doIntentParems(intent, NewContentActivity())
            }
        })
        recycler.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            // XRecyclerView supplies the page number to load, and getNewData passes it on
            // unchanged.
            override fun onLoadMore(page: Int) {
                getNewData(page)
            }

            override fun onRefresh() {
            }

        })
        recycler.useDefLoadMoreView()
    }

    private fun setData(page: Int, data: HotNewModel) {

            // A page above 1 appends to the current rows, while page 1 (or lower) replaces them.
            if (page > 1)
                hotNewAdapter.addData(data.data)
            else
                hotNewAdapter.setData(data.data)

            // Passing the current page with totalPage lets the recycler decide whether more pages
            // remain, for example page 2 of 5 still allows loading more.
            recycler.setPage(page, data.totalPage)

    }

}
