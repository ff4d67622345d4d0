/*
 * Holds a list of watch history entries, each with a room id, title, summary, screenshot and view
 * time.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * A page of the rooms this device watched, latest first.
 */
public class WatchHistoryList {
    private ArrayList<WatchHistoryItem> list;

    public ArrayList<WatchHistoryItem> getList() {
        return list;
    }

    public static class WatchHistoryItem {
        private Integer roomId;
        private String title;
        private String summary;
        /**
         * The screenshot is kept as given, with no check of its form.
         */
        private String screenshot;
        /**
         * The view time is a boxed Long, so it is null when absent.
         */
        private Long viewTime;

        public Integer getRoomId() {
            return roomId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public Long getViewTime() {
            return viewTime;
        }
    }
}
