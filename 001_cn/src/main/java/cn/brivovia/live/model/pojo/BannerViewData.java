/*
 * Turns a JSON response string into rows of two items for the home banner grid. parse reads the
 * "list" array and fills one BannerViewDataItem per entry, with fallback keys for the nickname,
 * online count and summary. It then groups consecutive items into pairs. Each BannerViewData is
 * one row; when the item count is odd, the last row's second slot stays null.
 */
package cn.brivovia.live.model.pojo;

import android.text.TextUtils;

import cn.brivovia.library.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图和推荐直播
 */
public class BannerViewData {

    /**
     * 每行显示两个
     */
    public BannerViewDataItem[] array = new BannerViewDataItem[2];

    /**
     * 解析 "list" 数组，每两个数据项组成一个 BannerViewData
     */
    public static List<BannerViewData> parse(String data) {
        // The result is never null: empty input, unparsable JSON, or a missing or empty "list" all
        // give an empty list.
        List<BannerViewData> dataList = new ArrayList<BannerViewData>();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = ScreenUtil.toJSONObject(data);
            if (jsonObject != null) {
                JSONArray array = ScreenUtil.getJSONArray(jsonObject, "list");
                if ((array != null) && (array.length() > 0)) {
                    JSONObject dataObj = null;
                    BannerViewData bannerDatas = null;
                    boolean nextRow = false;
                    // A JSONException, for example when an entry is not an object, ends the loop.
                    // Rows already completed are returned, and a pending half row is dropped
                    // because the nextRow check is skipped.
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            dataObj = array.getJSONObject(i);
                            BannerViewDataItem dataItem = new BannerViewDataItem();
                            dataItem.roomId = dataObj.optInt(("roomId"));
                            dataItem.title = dataObj.optString(("title"));
                            // When "nickName" is missing or empty, the "anchorNickName" key is
                            // read instead.
                            dataItem.anchorNickName = dataObj.optString(("nickName"));
                            if (TextUtils.isEmpty(dataItem.anchorNickName)) {
                                dataItem.anchorNickName = dataObj.optString(("anchorNickName"));
                            }

                            dataItem.imageUrl = dataObj.optString(("imageUrl"));
                            dataItem.gender = dataObj.optInt(("gender"));

                            // The default of -1 marks a missing or non-numeric "onlineCount" so
                            // that "onlineNum" is read instead; a stored value of -1 also triggers
                            // this fallback.
                            dataItem.onlineCount = dataObj.optInt("onlineCount", -1);
                            if (dataItem.onlineCount == -1) {
                                dataItem.onlineCount = dataObj.optInt("onlineNum");
                            }

                            dataItem.anchorUcid = dataObj.optInt("anchorUcid");

                            dataItem.summary = dataObj.optString("summary");

                            // An empty summary falls back to the title, so a title-only entry
                            // shows the same text in both fields.
                            if (TextUtils.isEmpty(dataItem.summary)) {
                                dataItem.summary = dataObj.optString("title");
                            }

                            dataItem.categoryId = dataObj.optInt("categoryId");
                            dataItem.gameId = dataObj.optInt("gameId");
                            dataItem.url = dataObj.optString("url");
                            dataItem.startTime = dataObj.optLong("startTime");
                            dataItem.viewTime = dataObj.optLong("viewTime");
                            dataItem.isLive = dataObj.optInt("isLive");

                            // Even indexes open a new row and odd indexes complete it. With five
                            // entries, indexes 0-1 and 2-3 form full rows, and index 4 starts a
                            // third row whose array[1] stays null.
                            if ((i % 2) == 0) {
                                nextRow = true;
                                bannerDatas = new BannerViewData();
                                bannerDatas.array[0] = dataItem;
                            } else if (bannerDatas != null) {
                                bannerDatas.array[1] = dataItem;
                                dataList.add(bannerDatas);
                                nextRow = false;
                            }
                        }
                        //如果最后一行没有添加进去
                        if (nextRow) {
                            // nextRow is still true only after an even index closed the loop,
                            // which means the count was odd.
                            dataList.add(bannerDatas);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return dataList;
    }
}
