/*
 * Lays out four banner cells in two rows of two and fills them from the first four ad items. Each
 * cell gets a click listener bound to its index. setupViews builds the rows and sets the section
 * title, and bindContent then binds the data. A header tap opens the hot list page, and getStatTag
 * supplies the tag that item clicks report, which subclasses override.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.util.ViewIdGenerator;
import cn.brivovia.live.model.pojo.LiveAdItemList;
import cn.brivovia.live.view.LiveBannerView;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends HomeBaseHolder {
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    /**
     * Filled in the order row one left, row one right, row two left, row two right, so indexes 0
     * to 3 follow item order.
     */
    List<LiveBannerView> bannerViews = new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor, so context is already set when
     * these dimensions are read.
     */
    private int outerMargin = ((int) this.context.getResources().getDimension(2131100263));
    private int innerMargin = ((int) this.context.getResources().getDimension(2131100312));

    public BannerHolder(View view) {
        super(view);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.firstRow = createRow(this.context);
        this.firstRow.setLayoutParams(layoutParams);
        this.contentContainer.addView(this.firstRow);
        this.secondRow = createRow(this.context);
        this.secondRow.setLayoutParams(layoutParams);
        this.contentContainer.addView(this.secondRow);
        this.titleView.setText(2131559767);
    }

    @Override
    public final void bindContent() {
        LiveAdItemList.AdItemArray adItemArray = (LiveAdItemList.AdItemArray) this.data;
        // Only list sizes are checked. With three items, the fourth cell keeps whatever it showed
        // before.
        if (adItemArray != null && adItemArray.list.size() > 0) {
            int i = 0;
            // Capped at four because createRow is called twice and adds two cells each time.
            while (i < adItemArray.list.size() && i < 4) {
                this.bannerViews.get(i).setData(adItemArray.list.get(i).imgUrl, adItemArray.list.get(i).summary, "" + adItemArray.list.get(i).onlineCount, adItemArray.list.get(i).title);
                this.bannerViews.get(i).setOnClickListener(new BannerItemClickListener(this, adItemArray, i));
                i++;
            }
        }
    }

    private LinearLayout createRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // The left cell gets the outer margin on its left and the inner margin toward its
        // neighbour, and the right cell mirrors this. The gap between the two cells is therefore
        // twice the inner margin.
        layoutParams.setMargins(this.outerMargin, 0, this.innerMargin, 0);
        LiveBannerView liveBannerView = new LiveBannerView(context);
        liveBannerView.setLayoutParams(layoutParams);
        this.bannerViews.add(liveBannerView);
        linearLayout.addView(liveBannerView);
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(this.innerMargin, 0, this.outerMargin, 0);
        liveBannerView = new LiveBannerView(context);
        liveBannerView.setLayoutParams(layoutParams);
        this.bannerViews.add(liveBannerView);
        linearLayout.addView(liveBannerView);
        linearLayout.setId(ViewIdGenerator.generateViewId());
        return linearLayout;
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return new HotListClickListener(this);
    }

    protected String getStatTag() {
        return "rmtj";
    }
}
