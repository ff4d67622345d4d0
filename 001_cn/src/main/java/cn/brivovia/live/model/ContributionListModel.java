package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.Contribution;

/**
 * A room's contribution list; each row's view type is its type.
 */
public class ContributionListModel extends ListDataModel<Contribution> {

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }
}
