/*
 * Reads cached categories off the main thread, adds them to the fragment's adapter, then starts
 * the first network page load.
 */
package cn.brivovia.live.fragment.column;

import android.content.Context;
import android.os.AsyncTask;

import cn.brivovia.live.business.liveapi.ddl.CateList.CateItem;
import cn.brivovia.live.db.CacheCommonDaoUtil;

import java.util.List;

class ColumnFragmentCacheLoadTask extends AsyncTask<String, Integer, List<CateItem>> {
    final ColumnFragment fragment;
      private Context context;
    public ColumnFragmentCacheLoadTask(ColumnFragment columnFragment, Context context) {
        this.fragment = columnFragment;
          this.context = context;
    }  @Override
       protected List<CateItem> doInBackground(String... params) {
           return CacheCommonDaoUtil.selectCacheCategory(context);
       }

       @Override
       protected void onPostExecute(List<CateItem> result) {
           // Items are appended without clearing, and a later non-empty refresh clears and
           // replaces them.
           if (result.size() > 0) {
               for (CateItem info : result) {

                   fragment.adapter.add(info);
               }
           }

           // Passes false because no drag is in progress. It runs even when the cache is empty, so
           // the list is still fetched.
           fragment.getFirstPageData(context, false);

       }
}
