/*
 * Backs an editing list of Quotes whose rows can be toggled, moved to the top, dragged to a new
 * order or swiped away. As an ItemTouchHelperAdapter, it has onItemMove and onItemDismiss called
 * by the touch handling, and both change the data list in place. Pressing a row's drag handle
 * passes its holder to the OnStartDragListener, which begins the drag. Dismissed rows add their
 * nameEn to listOld. All rows share one layout. Both listeners and listOld must be assigned before
 * the user interacts, since all three are lateinit.
 */
package com.lordatra.lordatra.quote.adpter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.MotionEventCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.quote.listener.OnStartDragListener
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.quote.widget.ItemTouchHelperAdapter

import java.util.Collections

class EditorOptionalAdapter(context: Context) : RecyclerAdapter<Quotes,EditorOptionalAdapter.ViewHolder>(context),ItemTouchHelperAdapter{
    private var TYPE_RECOMMNED: Int = 0
    private val TYPE_UNRECOMMNED: Int = 1
    private lateinit var onViewClickListener: OnViewClickListener
    private lateinit var onStartDragListener: OnStartDragListener
    // Names removed from the watch list on this screen (the activity's list).
    lateinit var listOld: ArrayList<String>

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swapping exchanges only the two entries; moving from 1 to 2 on [A,B,C] gives [A,C,B].
        Collections.swap(data,fromPosition,toPosition)
        notifyItemMoved(fromPosition,toPosition)

        return true
    }

    override fun onItemDismiss(position: Int) {
        // The name is recorded before removeAt; after it, the index would point at the following
        // item.
        listOld.add(data[position].nameEn)
        data.removeAt(position)
        notifyItemRemoved(position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditorOptionalAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_editoroptional,parent,false)
        return ViewHolder(view)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With nameEn "ABC" and spread 3, this shows "ABC(3)".
        holder.textEn.text= data[position].nameEn+"("+data[position].spread+")"
        holder.textCn.text = data[position].nameCn.toString()
        if (data[position].isSelect){
            holder.imgSelect.setBackgroundResource(R.mipmap.select_optional)
        }else{
            holder.imgSelect.setBackgroundResource(R.mipmap.unselect_optional)
        }
        if (data[position].isRecommend ){
            holder.imgRecommer.visibility = View.VISIBLE
        }else{
            holder.imgRecommer.visibility = View.GONE
        }

        holder.imgSelect.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // adapterPosition is read at click time, so the toggle affects the item currently
                // in this row even after moves or removals.
                if (!data[holder.adapterPosition].isSelect){
                    holder.imgSelect.setBackgroundResource(R.mipmap.select_optional)
                    data[holder.adapterPosition].isSelect = true
                }else if (data[holder.adapterPosition].isSelect) {
                    holder.imgSelect.setBackgroundResource(R.mipmap.unselect_optional)
                    data[holder.adapterPosition].isSelect = false
                }
                // Passes 0 rather than the row's position, so the listener only learns that some
                // selection changed.
                onViewClickListener.onClick(0)
            }
        })

        holder.imgUp.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                when (MotionEventCompat.getActionMasked(motionEvent)) {
                    MotionEvent.ACTION_DOWN -> {
                        // On press, the row's item moves to index 0; touching C in [A,B,C] gives
                        // [C,A,B]. Every row between the two positions shifts, so all rows are
                        // rebound.
                        val quotes = data.removeAt(holder.adapterPosition)
                        data.add(0,quotes)
                        notifyDataSetChanged()
                    }
                }
                // Returning false leaves the event unconsumed, so other touch handling still
                // receives it.
                return false
            }
        })
        holder.imgDrag.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                when (MotionEventCompat.getActionMasked(motionEvent)) {
                    MotionEvent.ACTION_DOWN -> {
                        // The drag is started from the handle's press, with the current holder
                        // passed along.
                        onStartDragListener.onStartDrag(holder)
                    }
                }
                return false
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing id fail when the holder is built.
         */
        val textEn = itemView.findViewById<TextView>(R.id.tv_name_en)!!
        val textCn = itemView.findViewById<TextView>(R.id.tv_name_cn)!!
        val imgSelect = itemView.findViewById<ImageView>(R.id.img_select)!!
        val imgUp = itemView.findViewById<ImageView>(R.id.img_top)
        val imgDrag = itemView.findViewById<ImageView>(R.id.img_drag)
        val imgRecommer = itemView.findViewById<ImageView>(R.id.img_recommer)


    }

    /**
     * Must be set before any select tap, since the handler calls it directly.
     */
    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }

    /**
     * Must be set before the drag handle is pressed.
     */
    fun setOnStartDragListener(onStartDragListener: OnStartDragListener) {
        this.onStartDragListener = onStartDragListener
    }
}
