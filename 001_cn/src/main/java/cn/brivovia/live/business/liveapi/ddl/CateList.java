/*
 * Holds a list of categories, each with a name, an image address and a link.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * A page of categories.
 */
public class CateList {
    private ArrayList<CateItem> list;

    public ArrayList<CateItem> getList() {
        return list;
    }

    public static class CateItem {
        private String categoryName;
        private String imageUrl;
        /**
         * url is separate from imageUrl: the first is where the category leads, the second is its
         * picture.
         */
        private String url;

        public String getCategoryName() {
            return categoryName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
