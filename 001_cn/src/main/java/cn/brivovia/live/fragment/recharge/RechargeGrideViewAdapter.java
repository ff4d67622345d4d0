/*
 * Draws a list of label strings as grid cells and highlights the cell at selectedPosition, which
 * starts at 0. Callers change it with setSelectedPosition and then call notifyDataSetChanged to
 * redraw. Cell views are recycled through a ViewHolder.
 */
package cn.brivovia.live.fragment.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;

import java.util.ArrayList;

public class RechargeGrideViewAdapter extends BaseAdapter {

    /**
     * Held as passed, not copied; its size is the cell count.
     */
    private ArrayList<String> data;

    /**
     * Only this index is highlighted; there is no range check, so a value outside 0..count-1
     * highlights no cell.
     */
    private int selectedPosition;

    private Context context;

    private GridView gridView;

    public RechargeGrideViewAdapter(Context context, ArrayList<String> data, GridView gridView) {
        this.data = data;
        this.context = context;
        this.selectedPosition = 0;
        this.gridView = gridView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, not the label string.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A fresh cell is inflated only when there is no recycled view; a recycled view brings its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recharge_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because the cell is inflated without a parent.
        convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));

        holder.textValue.setText(data.get(position));
        // Both branches set visibility and background, so a recycled cell never keeps the previous
        // cell's highlight.
        if (position == selectedPosition) {
            holder.imgSelectedFlag.setVisibility(View.VISIBLE);
            holder.textValue.setBackgroundResource(R.drawable.tv_selector_recharge_exchange);
        } else {
            holder.imgSelectedFlag.setVisibility(View.GONE);
            holder.textValue.setBackgroundResource(R.drawable.tv_recharge_exchange);
        }

        return convertView;
    }

    /**
     * Caches the label and the selection marker so that binding a cell does no view lookups.
     */
    class ViewHolder {

        public TextView textValue;

        public ImageView imgSelectedFlag;

        public ViewHolder(View root) {
            textValue = (TextView) root.findViewById(R.id.recharge_gold);
            imgSelectedFlag = (ImageView) root.findViewById(R.id.recharge_img);
        }
    }
}
