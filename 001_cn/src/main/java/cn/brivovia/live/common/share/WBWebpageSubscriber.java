/*
 * Finishes WBShareActivity's web page share once Fresco has decoded the thumbnail. It builds a
 * Weibo multi-message with three parts: the description as text, the bitmap as an image, and a web
 * page object with title, description and URL. It then sends the message through the activity's
 * shareApi. The text field holds the description.
 */
package cn.brivovia.live.common.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brivovia.live.R;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

class WBWebpageSubscriber extends BaseBitmapDataSubscriber {
	final WBShareActivity activity;
	final String text;
	final String title;
	final String url;

	WBWebpageSubscriber(WBShareActivity wbShareActivity, String description, String title, String webpageUrl) {
		activity = wbShareActivity;
		this.text = description;
		this.title = title;
		this.url = webpageUrl;
	}

	@Override
	protected void onNewResultImpl(Bitmap bitmap) {
		WeiboMultiMessage multiMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = text;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);

		WebpageObject mediaObject = new WebpageObject();
		// A new GUID identifies each web page object sent.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = text;
		mediaObject.defaultText = text;
		mediaObject.actionUrl = url;
		mediaObject.setThumbImage(bitmap);
		// The fallback drawable is decoded on every result, whether or not either size check below
		// uses it.
		Bitmap thumBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_weibo_share);
		// A thumbnail encoded larger than 32 KB (32 * 1024 = 32768 bytes) is swapped for the
		// fallback. The null check skips the test when no bitmap was delivered.
		if (bitmap != null && mediaObject.thumbData.length > 32 * 1024) {
			mediaObject.setThumbImage(thumBmp);
		}
		// Image data larger than 2 MB (2 * 1024 * 1024 = 2097152 bytes) also switches the web page
		// thumbnail to the fallback.
		if (bitmap != null && imageObject.imageData.length > 2 * 1024 * 1024) {
			mediaObject.setThumbImage(thumBmp);
		}
		multiMessage.mediaObject = mediaObject;
		multiMessage.imageObject = imageObject;
		multiMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// As in WBShareActivity, the transaction id is the current time in milliseconds.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;
		activity.shareApi.sendRequest(request);
	}

	@Override
	protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

	}
}
