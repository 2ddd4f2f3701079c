/*
 * Lets the user edit the saved watchlist of quote symbols by selecting, deleting and dragging
 * rows. setData joins the symbol names stored in OptionalBean with the full SortModel list to
 * build Quotes rows for the adapter. The adapter's click and drag callbacks feed back into the
 * select-all state and the ItemTouchHelper. Deleted names collect in listOld, which the adapter
 * also receives. finishAction writes the remaining names back in row order, clears each deleted
 * symbol's optional flag in the database, posts a refresh event and closes the page.
 */
package com.lordatra.lordatra.quote.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.Config
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.quote.adpter.EditorOptionalAdapter
import com.lordatra.lordatra.quote.listener.OnStartDragListener
import com.lordatra.lordatra.quote.model.OptionalBean
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.quote.widget.ItemTouchHelperAdapter
import com.lordatra.lordatra.quote.widget.SimpleItemTouchHelperCallback
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.DaoToModelUtils
import kotlinx.android.synthetic.main.activity_editor_optional.*

class EditorOptionalActivity : BaseActivity(), View.OnClickListener, OnStartDragListener {
    // Built in initAdapter and used by onStartDrag, so a drag can only start after initAdapter has
    // run.
    private lateinit var mItemTouchHelper: ItemTouchHelper
    private var isAllSelect = false//是否是全选状态
    // Holds the names of symbols deleted on this page, in the order they were deleted, for
    // finishAction to process.
    private val listOld = ArrayList<String>()

    override fun initPage(savedInstanceState: Bundle?) {
        tv_bar_title.text = resources.getString(R.string.editor_optional)
        setImaBack()//设置返回键
        // initAdapter must run before setData, because setData writes into the lateinit adapter
        // and would throw if it were still unset.
        initAdapter()
        img_allselect.setOnClickListener(this)//全选
        img_delect.setOnClickListener(this)//删除
        tv_editor.setOnClickListener {
            finishAction()
        }
        setData()
    }


    private fun initAdapter() {
        Config.getOptionList()
        editorOptionalAdapter = EditorOptionalAdapter(this)
        editorOptionalAdapter.listOld = listOld
        editor_recycler.layoutManager = LinearLayoutManager(this)
        editor_recycler.setHasFixedSize(true)
        editor_recycler.adapter = editorOptionalAdapter
        // Each click the adapter reports rechecks whether every row is selected, so the select-all
        // icon and text follow single-row toggles.
        editorOptionalAdapter.setOnViewClickListener(object : OnViewClickListener {
            override fun onClick(click: Int) {
                checkAllSelect()
            }
        })
        editorOptionalAdapter.setOnStartDragListener(this)
        // The helper turns touch gestures into moves through this callback, and onStartDrag hands
        // rows to it.
        val itemTouchHelperCallback = SimpleItemTouchHelperCallback(editorOptionalAdapter, this)
        mItemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        mItemTouchHelper.attachToRecyclerView(editor_recycler)

    }

    // Rows follow the order of the saved names, not the order of the database list.
    private fun setData() {
        val optionalBean =
            EasySharedPreferences.load(OptionalBean::class.java)
        val listAll=DaoToModelUtils.getSortModelAllList()
        val quoteList=ArrayList<Quotes>()
        for(i in 0 until optionalBean.list.size){
            for(j in listAll.indices){
                // The break below keeps only the first SortModel whose nameEn matches, and a saved
                // name with no match produces no row.
                if(optionalBean.list[i]==listAll[j].nameEn){
                    val quotes=Quotes()
                    quotes.ask=listAll[j].ask
                    quotes.bid=listAll[j].bid
                    quotes.type_A=listAll[j].type_A
                    quotes.type_B=listAll[j].type_B
                    quotes.nameCn=listAll[j].nameCn
                    quotes.nameEn=listAll[j].nameEn
                    quotes.isRecommend=listAll[j].isRecommend
                    quotes.close=listAll[j].close
                    quotes.digits=listAll[j].digits
                    quotes.quoteSessions=listAll[j].quoteSessions
                    quotes.tradeSessions=listAll[j].tradeSessions
                    // The growth value is computed from this symbol's bid and close, using its
                    // digits.
                    quotes.grawth= BigdecimalUtils.growthRate(listAll[j].bid, listAll[j].close, listAll[j].digits)
                    quoteList.add(quotes)
                    Log.e("digits  ",listAll[j].digits.toString())
                    break
                }
            }
        }
        editorOptionalAdapter.setData(quoteList)
    }

    /**
     * 全选和取消全选
     */
    private fun allSelect() {
        // Every row is set to the opposite of the current select-all state, so one tap selects all
        // and the next clears all; the flag still flips when the list is empty.
        if (editorOptionalAdapter.dataSource != null) {
            for (i in editorOptionalAdapter.dataSource.indices) {
                editorOptionalAdapter.dataSource[i].isSelect = !isAllSelect
            }
            if (!isAllSelect) {
                img_allselect.setBackgroundResource(R.mipmap.select_optional)
                tv_allselect.text = resources.getString(R.string.editor_cancle_all)
                isAllSelect = true
            } else {
                img_allselect.setBackgroundResource(R.mipmap.unselect_optional)
                tv_allselect.text = resources.getString(R.string.editor_all)
                isAllSelect = false

            }
            editorOptionalAdapter.notifyDataSetChanged()
        }


    }


    /**
     * 检查是否全选
     */
    private fun checkAllSelect() {
        // Counts the selected rows, and the page is in select-all state only when that count
        // equals the row count. For example, 3 rows with 2 selected gives 2 ≠ 3, so the unselected
        // icon shows. An empty list gives 0 = 0 and counts as all selected.
        val list = ArrayList<Boolean>()
        for (i in editorOptionalAdapter.dataSource.indices) {
            if (editorOptionalAdapter.dataSource[i].isSelect) {
                list.add(true)
            }

        }
        if (list.size == editorOptionalAdapter.dataSource.size) {
            img_allselect.setBackgroundResource(R.mipmap.select_optional)
            tv_allselect.text = resources.getString(R.string.editor_cancle_all)
            isAllSelect = true
        } else {
            img_allselect.setBackgroundResource(R.mipmap.unselect_optional)
            tv_allselect.text = resources.getString(R.string.editor_all)
            isAllSelect = false
        }

        list.clear()
    }

    /**
     * 删除数据
     */
    private fun delect() {
        if (editorOptionalAdapter.dataSource != null) {
            // Walking from the last row down keeps removeAt from shifting rows that have not been
            // checked yet. For example, with 3 rows and rows 0 and 2 selected, i=3 removes index
            // 2, i=2 skips and i=1 removes index 0, leaving the former row 1.
            for (i in editorOptionalAdapter.dataSource.size downTo 1) {
                if (editorOptionalAdapter.dataSource[i - 1].isSelect) {
                    listOld.add(editorOptionalAdapter.dataSource[i - 1].nameEn)
                    editorOptionalAdapter.dataSource.removeAt(i - 1)
                    editorOptionalAdapter.notifyItemRemoved(i - 1)
                    // Rebinds the rows from the removed position onward, so they show their new
                    // positions.
                    editorOptionalAdapter.notifyItemRangeChanged(
                        i - 1,
                        editorOptionalAdapter.dataSource.size
                    )
                }
            }
        }

    }


    /**
     * 完成动作
     */
    private fun finishAction() {
        val optionalBean = EasySharedPreferences.load(OptionalBean::class.java)
        // The stored list is rebuilt from scratch in the current dataSource order, so deleted
        // names drop out.
        optionalBean.list.clear()
        for (i in editorOptionalAdapter.dataSource.indices) {
            optionalBean.list.add(editorOptionalAdapter.dataSource[i].nameEn)
        }
        //从自选移除的数据
        // Each symbol removed on this page has its isOptional flag cleared in the database, in the
        // order the symbols were deleted.
        if (listOld.size > 0 || !listOld.isEmpty()) {
            for (i in listOld.indices) {
                val sortModel = DaoToModelUtils.getSortMode(listOld[i])
                sortModel.isOptional = false
                Log.e("要取消自选的symbol", sortModel.nameEn)
                DaoToModelUtils.updata(sortModel)
            }
        }
        // The rebuilt list is saved only after the database updates above.
        optionalBean.apply()
        // Posts on the refreshOptional channel so that observers elsewhere can reload the
        // watchlist before this page closes.
        LiveEventBus.get().with("refreshOptional").post(1)
        finish()


    }

    // Only the select-all and delete images register this listener, while tv_editor uses its own
    // lambda.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_allselect -> allSelect()
            R.id.img_delect -> delect()
        }
    }

    // The adapter calls this through OnStartDragListener, and mItemTouchHelper then starts
    // dragging that row.
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper.startDrag(viewHolder)
    }

    /**
     * 全局变量
     */
    private lateinit var editorOptionalAdapter: EditorOptionalAdapter//行情编辑适配器
    override fun getLayout(): Int = R.layout.activity_editor_optional
}
