/*
 * Splits the emoji list into ViewPager pages of up to 21, each shown as a 7-column RecyclerView
 * grid with a SmileAdapter over its sublist. A tap on a cell looks up the emoji through that
 * page's adapter and hands it to the SmileInsertAction. Pages are built on demand in
 * instantiateItem and removed in destroyItem, and the RecyclerView itself serves as the page key.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.OnItemClickListener;
import cn.brivovia.live.adapter.RecyclerItemClickListener;
import cn.brivovia.live.common.emoji.EmojiInfo;

import java.util.List;

public class SmilePagerAdapter extends PagerAdapter {

    /**
     * Gets an emoji's code to insert, or for the delete key (the last cell of each page) a
     * non-String object.
     */
    public interface SmileInsertAction {
        void insertSmile(TextView textView, Object object);
    }

    private int count;
    private List<EmojiInfo> emojiList;
    private Context context;

    /**
     * May be null, in which case taps are ignored.
     */
    SmileInsertAction onSmileItemClickListener;

    public SmilePagerAdapter(Context context, List<EmojiInfo> emojiList, SmileInsertAction onSmileItemClickListener) {

        this.context = context;
        this.emojiList = emojiList;
        this.onSmileItemClickListener = onSmileItemClickListener;
        // Ceiling of size / 21: 45 emoji give 2 full pages plus one page of 3, so count is 3; an
        // empty list gives 0 pages.
        count = emojiList.size() % 21 == 0 ? emojiList.size() / 21 : emojiList.size() / 21 + 1;

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final RecyclerView recyclerView = new RecyclerView(context);

        recyclerView.addItemDecoration(new GridInsetDecoration(this, context));

        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Seven columns by three rows hold a full page of 21.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                EmojiInfo info = ((SmileAdapter) recyclerView.getAdapter()).getItem(pos);
                if (onSmileItemClickListener != null) {
                    // Emoji whose resId is R.drawable.goi are passed as the EmojiInfo itself and
                    // all others as their code; the text view argument is always null here.
                    onSmileItemClickListener.insertSmile(null, info.resId == R.drawable.goi ? info : info.code);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        }));
        // The last page takes whatever remains; with 45 emoji, page 2 gets indexes 42 to 44.
        if (position == count - 1) {
            recyclerView.setAdapter(new SmileAdapter(context, emojiList.subList(position * 21, emojiList.size())));
        } else {
            recyclerView.setAdapter(new SmileAdapter(context, emojiList.subList(position * 21, (position + 1) * 21)));
        }
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the RecyclerView itself, so a page matches only its own view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((View) object);
    }
}
