/*
 * Receives a bitmap decoded by Fresco and turns it into the thumbnail of a WeChat web page message
 * carrying url, title and description. It then passes the message to ShareTools.sendWxMessage.
 */
package cn.brivovia.live.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brivovia.live.R;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class ShareImageSubscriber extends BaseBitmapDataSubscriber {
	final ShareTools tools;
	final String url;
	final String title;
	final String description;
	/**
	 * Passed unchanged to sendWxMessage to choose where the message goes.
	 */
	final boolean timeline;
	final Context context;

	ShareImageSubscriber(ShareTools shareTools, String url, String title, String description, Context context, boolean timeline) {
		tools = shareTools;
		this.url = url;
		this.title = title;
		this.description = description;
		this.context = context;
		this.timeline = timeline;
	}

	@Override
	protected void onNewResultImpl(Bitmap bitmap) {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(bitmap);
		// A thumbnail encoded larger than 32 KB (32 * 1024 = 32768 bytes) is replaced by the
		// bundled img_weibo_share drawable. The null check skips the size test when no bitmap
		// arrived.
		if (bitmap != null && msg.thumbData.length > 32 * 1024) {
			msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_weibo_share));
		}
		tools.sendWxMessage(msg, timeline);
	}

	@Override
	protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
	}
}
