package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.LiveSearchResult;

/**
 * Anchors found by a search, and the search they answer.
 */
public class LiveSearchModel extends ListDataModel<LiveSearchResult.LiveSearchItem> {

    public SearchParam searchParam = new SearchParam();

    public static class SearchParam {

        public String keyword;
    }
}
