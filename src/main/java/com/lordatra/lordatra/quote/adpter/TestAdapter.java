/*
 * Backs a RecyclerView with a list of strings, inflating one item layout per row and showing each
 * string in its text view. delData and move change the list first and then send the matching
 * notify call, so the view animates against data that has already changed.
 */
package com.lordatra.lordatra.quote.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatra.lordatra.R;

import java.util.ArrayList;
import java.util.Collections;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so removals and swaps made here also change
     * the caller's list.
     */
    private ArrayList<String> lists;
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        private MyViewHolder(View item) {
            super(item);
            tv = item.findViewById(R.id.tv_name_cn);
        }
    }

    public TestAdapter(ArrayList<String> list) {
        lists = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editoroptional, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv.setText(lists.get(position));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public final void delData(int position){
        lists.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Collections.swap exchanges only the two slots: with [a, b, c], move(0, 2) gives [c, b, a].
     */
    public final void move(int fromPosition, int toPosition) {
        Collections.swap(lists, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
