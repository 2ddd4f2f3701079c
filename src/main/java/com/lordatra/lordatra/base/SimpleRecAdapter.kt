/*
 * Template for RecyclerView adapters: a subclass names its row layout and says how to wrap a row
 * view in its holder. onCreateViewHolder inflates that layout without attaching it and passes the
 * view on, and binding is left to subclasses.
 */
package com.lordatra.lordatra.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.droidlover.xrecyclerview.RecyclerAdapter

/**
 * Rows inflate getLayoutId() and are wrapped by newViewHolder; subclasses bind.
 */
abstract class SimpleRecAdapter<T, F : RecyclerView.ViewHolder>(context: Context?) : RecyclerAdapter<T, F>(context) {

    abstract fun newViewHolder(itemView: View): F

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): F {
        return newViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))
    }
}
