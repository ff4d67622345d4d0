/*
 * Builds the intent that opens AlbumListActivity, carrying the flag that chooses between cropping
 * and returning the picked photo directly.
 */
package cn.brivovia.live.common.albums.activity;

import android.content.Context;
import android.content.Intent;

public class AlbumListIntentFactory {

    public Intent createIntent(Context context, boolean issqurecrop) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra("iscrop", issqurecrop);
        return intent;
    }
}
