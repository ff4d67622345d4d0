package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.feature.features.DragToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the taobao uikit TRecyclerView (not served): a RecyclerView that takes drag-to-refresh
 * features, shows header views above the adapter's rows and reports a tap on a row with the row's
 * position in the adapter.
 */
public class TRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<View>();
    private final List<DragToRefreshFeature> features = new ArrayList<DragToRefreshFeature>();
    private HeaderAdapter wrapper;
    private OnItemClickListener itemClickListener;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public int getOrientation() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getOrientation() : VERTICAL;
    }

    public void addFeature(DragToRefreshFeature feature) {
        features.add(feature);
        feature.setHost(this);
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            if (wrapper != null) {
                wrapper.notifyItemInserted(headers.size() - 1);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (DragToRefreshFeature feature : features) {
            feature.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** Header rows first, then the given adapter's rows; its changes are passed on shifted by the headers. */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE = -1000;
        final Adapter inner;

        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE - position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= HEADER_TYPE && viewType > HEADER_TYPE - headers.size()) {
                View header = headers.get(HEADER_TYPE - viewType);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (position < headers.size()) {
                return;
            }
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition() - headers.size();
                        if (at >= 0 && at < inner.getItemCount() && itemClickListener != null) {
                            itemClickListener.onItemClick(TRecyclerView.this, v, at, inner.getItemId(at));
                        }
                    }
                });
            }
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
