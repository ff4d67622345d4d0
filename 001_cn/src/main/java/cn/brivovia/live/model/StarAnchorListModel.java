package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.StarAnchor;
import cn.brivovia.live.model.pojo.StarAnchorHeader;

/**
 * The star list: the head row (view type 1), then the anchors (view type 0).
 */
public class StarAnchorListModel extends ListDataModel<StarAnchor> {

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof StarAnchorHeader ? 1 : 0;
    }
}
