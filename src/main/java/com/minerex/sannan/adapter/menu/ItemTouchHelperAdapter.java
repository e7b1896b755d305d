/*
 * Declares four callbacks, each taking a row's ViewHolder: one for moving an item from one
 * position to another, one for dismissing it, and one each for select and clear events on a row.
 */
package com.minerex.sannan.adapter.menu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按下移动/滑动触发的监听回调
 * */
public interface ItemTouchHelperAdapter {

        //数据交换
       void onItemMove(RecyclerView.ViewHolder holders, int fromPosition, int toPosition);

       //数据删除
       void onItemDismiss(RecyclerView.ViewHolder holder);

       void onItemSelect(RecyclerView.ViewHolder holder);

       void onItemClear(RecyclerView.ViewHolder holder);
}
