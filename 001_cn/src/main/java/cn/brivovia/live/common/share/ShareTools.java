/*
 * Shares text, images or web pages to four channels through a singleton. Each public share method
 * returns after a toast unless the channel's client package is installed, then routes by channel:
 * WEIXIN and WEIXINTL go through the WX API as chat or timeline messages, WEIBO starts
 * WBShareActivity with a type code and extras, and QQ builds a parameter bundle for
 * Tencent.shareToQQ. The WX API is recreated and registered at the start of every WX share, and
 * the timeline check depends on that having happened first. Web page shares to WX go out only
 * after the thumbnail arrives.
 */
package cn.brivovia.live.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.TextUtil;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;

import java.io.File;

public class ShareTools {

	public enum Channel{
		WEIXIN, WEIXINTL, WEIBO, QQ
		
	}

	/**
	 * Used as both the width and the height bound when decoding the thumbnail for an image share.
	 */
	public final int thumbSize = 150;
	
	private IWXAPI wxApi;
	
	private static ShareTools instance = null;
	private ShareTools(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized ShareTools getInstance(){
		if(instance == null){
			instance = new ShareTools();
		}
		return instance;
	}
	
	/**
	 * Called at the start of each WX share and replaces any earlier wxApi; supportsTimeline and
	 * sendWxMessage both read this field.
	 */
	private void initWxApi(Context context){
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	public void shareText(Activity activity, Channel channel, String text){
		if(checkAppInstalled(activity, channel)){
			switch (channel) {
			case WEIXIN:
				shareWeixinText(activity, text, false);
				break;
			case WEIXINTL:
				shareWeixinText(activity, text, true);
				break;
			case WEIBO:
				shareWeiboText(activity, text);
				break;
			case QQ:
				// The text goes into the QQ summary, and shareQQ fills the title with the app
				// name.
				shareQQ(activity, null, text, null, null, null);
				break;
			}
		}
	}
	
	public void shareImage(Activity activity, Channel channel, String imagePath){
		if(checkAppInstalled(activity, channel)){
			switch (channel) {
			case WEIXIN:
				shareWeixinImage(activity, imagePath, false);
				break;
			case WEIXINTL:
				shareWeixinImage(activity, imagePath, true);
				break;
			case WEIBO:
				shareWeiboImage(activity, imagePath);
				break;
			case QQ:
				shareQQ(activity, null, null, null, null, imagePath);
				break;
			}
		}
	}
	
	public void shareWebPage(Activity activity, Channel channel, String url, String title, String summary, String thumbUrl){
		boolean checkAppInstalled = checkAppInstalled(activity, channel);
		if(checkAppInstalled){
			switch (channel) {
			case WEIXIN:
				shareWeixinWebpage(activity, url, title, summary, thumbUrl, false);
				break;
			case WEIXINTL:
				shareWeixinWebpage(activity, url, title, summary, thumbUrl, true);
				break;
			case WEIBO:
				shareWeiboWebpage(activity, url, title, summary, thumbUrl);
				break;
			case QQ:
				shareQQ(activity, title, summary, url, thumbUrl, null);
				break;
			}
		}
	}
	/**
	 * WEIXIN and WEIXINTL test the same package; every case sets a message, so a missing client
	 * always produces a toast and a false result.
	 */
	private boolean checkAppInstalled(Context context, Channel channel){
		boolean isInstalled = false;
		String errmsg = null;
		switch (channel){
		case WEIXIN:
			isInstalled = UiHelper.isPackageInstalled(context, "com.tencent.mm");
			errmsg = "您尚未安装微信客户端";
			break;
		case WEIXINTL:
			isInstalled = UiHelper.isPackageInstalled(context, "com.tencent.mm");
			errmsg = "您尚未安装微信客户端";
			break;
		case WEIBO:
			isInstalled = UiHelper.isPackageInstalled(context, "com.sina.weibo");
			errmsg = "您尚未安装新浪微博客户端";
			break;
		case QQ:
			isInstalled = UiHelper.isPackageInstalled(context, "com.tencent.mobileqq");
			errmsg = "您尚未安装QQ客户端";
			break;
		}
		if(!isInstalled && errmsg != null){
			Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
		}
		return isInstalled;
	}
	private void sendQQBundle(Activity activity, Bundle params){
		
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

		tencent.shareToQQ(activity, params, new ShareUiListener(this, activity));
		
	}
	private void shareQQ( Activity activity, String title, String summary, String targetUrl, String imageUrl, String imagePath){
		Bundle params = new Bundle();
		
		// req_type is fixed at 1 for every QQ share, whatever the content.
		params.putInt("req_type", 1);
		params.putString("title", title == null ? activity.getResources().getString(R.string.app_name) : title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// imageUrl goes into the bundle only when imagePath is empty, as TextUtil.isEmpty decides.
		if(TextUtil.isEmpty(imagePath)){
			params.putString("imageUrl", imageUrl);
		}
		
		sendQQBundle(activity, params);
		
	}
	private void shareWeiboText(Context context, String text){
		Intent intent = new Intent(context, WBShareActivity.class);
		// The type extra selects the mode WBShareActivity handles: 0 for text here, 1 for images
		// and 3 for web pages below.
		intent.putExtra("type", 0);
		intent.putExtra("content", text);
		
		context.startActivity(intent);
	}
	private void shareWeiboImage(Context context, String imagePath){
		Intent intent = new Intent(context, WBShareActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("imagePath", imagePath);
		
		context.startActivity(intent);
	}
	private void shareWeiboWebpage(Context context, String url, String title, String summary, String thumbUrl){
		Intent intent = new Intent(context, WBShareActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("webpageUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("description", summary);
		intent.putExtra("thumbPath", thumbUrl);
		
		context.startActivity(intent);
	}
	private void shareWeixinText(Context context, String text, boolean timeline){
		this.initWxApi(context);
		
		// supportsTimeline reads wxApi, so it must come after the initWxApi call above.
		if(timeline && !supportsTimeline(context)){
			Toast.makeText(context, "微信当前版本不支持发送到朋友圈", Toast.LENGTH_LONG).show();
		}else{
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			
			sendWxMessage(msg, timeline);
		}
	}
	
	void sendWxMessage(WXMediaMessage msg, boolean timeline){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so two requests made in
		// the same millisecond share one.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A timeline request goes to the timeline scene; otherwise the message goes to a single
		// chat session.
		req.scene = timeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		
		wxApi.sendReq(req);
	}
	private void shareWeixinImage(Context context, String imagePath, boolean timeline){
		this.initWxApi(context);
		
		if(timeline && !supportsTimeline(context)){
			Toast.makeText(context, "微信当前版本不支持发送到朋友圈", Toast.LENGTH_LONG).show();
		}else{
			try {
				WXImageObject imgObj = new WXImageObject();
				// A path starting with http is sent as a remote image URL; anything else must be
				// an existing local file, or a toast is shown and nothing is sent.
				if(imagePath.startsWith("http")){
					imgObj.imageUrl = imagePath;
				}else{
					File imgFile =  new File(imagePath);
					if(!imgFile.exists()){
						Toast.makeText(context, "图片不存在", Toast.LENGTH_LONG).show();
						return;
					}
					imgObj.setImagePath(imagePath);
				}
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				// The thumbnail is decoded from imagePath within 150 by 150 and attached only when
				// decoding returns a bitmap; the message is sent either way.
				Bitmap thumbBmp = BitmapUtil.decodeSampledBitmap(imagePath, thumbSize, thumbSize);
				if(thumbBmp != null){
					msg.thumbData = BitmapUtil.compressBitmap(thumbBmp);
				}
				sendWxMessage(msg, timeline);
			} catch (Exception e) {
				// Any failure while building or sending is printed and otherwise ignored, so the
				// caller gets no signal.
				e.printStackTrace();
			}
		}
	}
	
	private void shareWeixinWebpage(Context context, String url, String title, String text, String thumbUrl, boolean timeline){
		this.initWxApi(context);
		
		if(timeline && !supportsTimeline(context)){
			Toast.makeText(context, "微信当前版本不支持发送到朋友圈", Toast.LENGTH_LONG).show();
		}else{
			
			Uri thumbUri = Uri.parse(thumbUrl);
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(thumbUri).build();
			// Fresco fetches and decodes the thumbnail, ShareImageSubscriber receives the result
			// along with the page details, and CallerThreadExecutor runs its callbacks on
			// whichever thread delivers that result.
			DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
			
			// the thumbnail is loaded first, the message is sent once it arrives
			dataSource.subscribe(new ShareImageSubscriber(this, url, title, text, context, timeline), CallerThreadExecutor.getInstance());
			
		}
		
	}
	
	private boolean supportsTimeline(Context context){
		int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // getWXAppSupportAPI returns the API level the installed WX client supports; timeline
        // sharing needs it at or above the fixed threshold.
        boolean supportsFriendsCircle = wxSdkVersion >= 0x21020001;
        return supportsFriendsCircle;
    }
	
}
