/*
 * Shows ten placeholder strings in a vertical RecyclerView and attaches an ItemTouchHelper whose
 * callback hands drags to TestAdapter.move and swipes to TestAdapter.delData, so reordering and
 * removal of the list are done by the adapter.
 */
package com.lordatra.lordatra;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lordatra.lordatra.base.BaseActivity;
import com.lordatra.lordatra.quote.adpter.TestAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class TestActivity extends BaseActivity {


    RecyclerView xRecyclerView;
    TestAdapter testAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_test;
    }

    @Override
    public void initPage(@Nullable Bundle savedInstanceState) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("item" + i);
        }
        // The layout from getLayout must contain a RecyclerView with id rc, or the calls below
        // fail on a null view.
        xRecyclerView = findViewById(R.id.rc);
        testAdapter = new TestAdapter(list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(testAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 四个方向可拖动，左右可滑动
                return makeMovementFlags(
                        ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            //监听数据的移动
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Both positions are read at the moment of the move; returning true tells
                // ItemTouchHelper the move was applied, so it keeps dispatching further moves as
                // the drag continues across rows.
                testAdapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            //左滑或者右滑进行删除item
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //滑动表示数据删除
                testAdapter.delData(viewHolder.getAdapterPosition());
            }
        });
        // Until it is attached, the callback receives no touch events and items can be neither
        // dragged nor swiped.
        itemTouchHelper.attachToRecyclerView(xRecyclerView);
    }
}
