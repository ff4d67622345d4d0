/*
 * Binds category items into a three-column grid, sizing each cell from the screen so the columns
 * fill the available width. The constructor computes the column width once, and onBindViewHolder
 * gives each cell a height of 1.5 times that width, then fills in its title and image from the
 * item. getItemViewType returns the layout resource id itself, which onCreateViewHolder inflates
 * directly.
 */
package cn.brivovia.live.fragment.column;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.liveapi.ddl.CateList.CateItem;
import cn.brivovia.live.common.util.ScreenUtil;

public class ColumnAdapter extends BaseListAdapter<CateItem, ColumnAdapterSimpleViewHolder> {

    private final Context mContext;
    /**
     * Column width in pixels, set once in the constructor from the orientation at that moment.
     */
    private final int width;

    public ColumnAdapter(Context mContext) {
        this.mContext = mContext;
        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
        int spaceMargin = mContext.getResources().getDimensionPixelSize(R.dimen.categroy_divider2);
        // three columns across the shorter screen side
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Two edge insets and four inner margins are subtracted, matching the grid decoration.
            // Example: a 1080 px side with spacing 10 and spaceMargin 5 gives (1080 - 20 - 20) / 3
            // = 346, with integer division dropping the remainder.
            width = (ScreenUtil.getScreenHeight(mContext)
                    - spacing * 2 - spaceMargin * 4) / 3;
        } else {
            width = (ScreenUtil.getScreenWidth(mContext)
                    - spacing * 2 - spaceMargin * 4) / 3;
        }
    }

    @Override
    public ColumnAdapterSimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(viewType, parent, false);
        return new ColumnAdapterSimpleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout, and its id doubles as the view type so
        // onCreateViewHolder can inflate it without a lookup.
        return R.layout.recycler_item_grid;
    }

    @Override
    public void onBindViewHolder(ColumnAdapterSimpleViewHolder holder, int position) {
        // item height keeps a 2:3 ratio to the column width
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
        // Example: a width of 346 gives a height of 519. The cast above requires the item
        // container's parent to be a LinearLayout.
        layoutParams.height = width * 3 / 2;
        CateItem info = getItem(position);

        holder.textCategroyName.setText(info.getCategoryName());
        // The image view loads whatever URI the item carries.
        Uri imageurl = Uri.parse(info.getImageUrl());
        holder.imgCategroyLogo.setImageURI(imageurl);

        View itemView = holder.itemView;
    }


}
