/*
 * Passes a tapped category to the holder's listener. On click it fetches the item at the stored
 * position from the model and hands it to onPressItem. It does nothing when the holder has no
 * listener, and the item is resolved at click time rather than at construction.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.model.GameCategoryModel;

/**
 * 游戏分类监听
 * 
 */
final class GameCategoryClickListener implements View.OnClickListener {

    final GameCategoryHolder holder;

    final GameCategoryModel itemProvider;

    final int position;

    GameCategoryClickListener(GameCategoryHolder gameCategoryHolder, GameCategoryModel gameCategoryModel, int i) {
        holder = gameCategoryHolder;
        itemProvider = gameCategoryModel;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onPressItem(itemProvider.getItem(position));
        }
    }
}
