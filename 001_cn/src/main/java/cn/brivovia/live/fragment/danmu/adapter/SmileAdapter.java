/*
 * Feeds one page's slice of emoji to a grid: each cell gets the drawable that EmojiRegistry
 * resolves for its EmojiInfo. getItem lets the page's click handler map a tapped position back to
 * its emoji.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.live.R;
import cn.brivovia.live.common.emoji.EmojiInfo;
import cn.brivovia.live.common.emoji.EmojiRegistry;

import java.util.List;

public class SmileAdapter extends RecyclerView.Adapter<SmileViewHolder> {
    private Context mContext;
    private List<EmojiInfo> mSmiles;

    public SmileAdapter(Context content, List<EmojiInfo> smiles) {
        this.mContext = content;
        this.mSmiles = smiles;
    }

    @Override
    public SmileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the layout params declared on the cell layout's root are not
        // applied.
        return new SmileViewHolder(this, LayoutInflater.from(mContext).inflate(R.layout.recycler_item_emoji, null));
    }

    @Override
    public void onBindViewHolder(SmileViewHolder holder, int position) {
        EmojiInfo info = mSmiles.get(position);
        Drawable drawable = EmojiRegistry.getDrawable2(mContext, info);
        holder.imgEmoji.setImageDrawable(drawable);


    }

    @Override
    public int getItemCount() {
        return mSmiles.size();
    }

    /**
     * Positions are relative to this page's sublist, not to the whole emoji list.
     */
    public EmojiInfo getItem(int position) {
        return mSmiles.get(position);
    }
}
