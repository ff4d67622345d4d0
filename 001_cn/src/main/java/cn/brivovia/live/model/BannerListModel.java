package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.BannerViewData;

/**
 * Rows of two room banners; whether they show the watch time instead of the audience, and whether
 * the first row keeps a space above it.
 */
public class BannerListModel extends ListDataModel<BannerViewData> {

    public boolean showViewTime;

    public boolean showFirstMargin;
}
