/*
 * Holds the title text, the category image and the item container of one grid cell. They are
 * looked up once when the cell is inflated, so binding doesn't search the view tree again.
 */
package cn.brivovia.live.fragment.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ColumnAdapterSimpleViewHolder  extends RecyclerView.ViewHolder{
        public final SimpleDraweeView imgCategroyLogo;
        public final TextView textCategroyName;
        public final RelativeLayout layoutItem;

        public ColumnAdapterSimpleViewHolder(View itemView) {
            super(itemView);
            textCategroyName = (TextView)itemView.findViewById(R.id.uik_item_title);
            imgCategroyLogo = (SimpleDraweeView)itemView.findViewById(R.id.item_pic);
            // The adapter resizes this container through LinearLayout parameters.
            layoutItem = (RelativeLayout)itemView.findViewById(R.id.rl_categroy_item);

        }
    }
