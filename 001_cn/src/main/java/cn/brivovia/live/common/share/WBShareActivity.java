/*
 * A transparent activity that performs one Weibo share, described by the Intent that started it.
 * onCreate creates the Weibo API and checks the client. If the client is ready, shareFromIntent
 * uses the int extra type to build a text, image, video or web page object and send it. Otherwise
 * the activity finishes at once. The client's reply comes back through onNewIntent into
 * onResponse, which shows the result and finishes. A touch anywhere also closes the activity.
 */
package cn.brivovia.live.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import cn.brivovia.live.common.util.BitmapUtil;

import java.net.URL;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
	/**
	 * App key passed to WeiboShareSDK.createWeiboAPI when shareApi is created.
	 */
	private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";

	//保存微博API
	IWeiboShareAPI shareApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明背景布局
		LinearLayout layout = new LinearLayout(this);
		// An empty, full-size, transparent layout, so the activity shows nothing over the screen
		// beneath it while the share runs.
		layout.setBackgroundResource(android.R.color.transparent);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		// isShareAvailable also creates shareApi. It therefore has to run first, before
		// shareFromIntent and before onNewIntent uses the field.
		if (!isShareAvailable(savedInstanceState)) {
			finish();
		} else {
			shareFromIntent();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The reply arrives as a new Intent. handleWeiboResponse reads it and calls onResponse on
		// this activity.
		shareApi.handleWeiboResponse(intent, this);
	}

	/**
	 * 触摸时关闭页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch ends the activity, and returning true marks the event as consumed.
		finish();
		return true;
	}

	/**
	 * 获取分享后的信息并提示
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// errCode 0, 1 and 2 map to success, cancel and failure toasts. Any other code shows
		// nothing, but the activity still finishes below.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}

	/**
	 * 判断微博客户端是否已安装并支持SDK
	 */
	private boolean isShareAvailable(Bundle bundle) {
		// 创建微博 SDK 接口实例
		shareApi = WeiboShareSDK.createWeiboAPI(this, SINA_APP_KEY);
		// The app is registered before the client is queried.
		shareApi.registerApp();
		// 获取微博客户端相关信息，如是否安装、支持 SDK 的版本
		if (!shareApi.isWeiboAppInstalled()) {
			// With no client installed, a download listener is registered and false is returned,
			// so onCreate finishes the activity.
			shareApi.registerWeiboDownloadListener(new WBDownloadListener(this));
		} else if (!shareApi.isWeiboAppSupportAPI()) {
			Toast.makeText(this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
		} else {
			// This is the only path that returns true: the client is installed and supports the
			// SDK API.
			return true;
		}
		return false;
	}

	/**
	 * 根据Intent传入的信息分享
	 */
	public void shareFromIntent() {
		Intent i = getIntent();
		// A missing type extra defaults to 0, so the content extra is shared as text. A type
		// outside 0 to 3 sends nothing.
		int type = i.getIntExtra("type", 0);
		if (type == 0) {
			String text = i.getStringExtra("content");
			shareText(text);
		} else if (type == 1) {
			String imagePath = i.getStringExtra("imagePath");
			shareImage(imagePath);
		} else if (type == 2) {
			String videoUrl = i.getStringExtra("videoUrl");
			String title = i.getStringExtra("title");
			String description = i.getStringExtra("description");
			String thumbPath = i.getStringExtra("thumbPath");
			// The thumbnail comes from thumbPath through BitmapUtil.createThumbnail, with 150 and
			// 150 as its size arguments.
			Bitmap bitmap = BitmapUtil.createThumbnail(thumbPath, 150, 150);
			shareVideo(videoUrl, title, description, bitmap);
		} else if (type == 3) {
			String webpageUrl = i.getStringExtra("webpageUrl");
			String title = i.getStringExtra("title");
			String description = i.getStringExtra("description");
			String thumbPath = i.getStringExtra("thumbPath");
			// For web pages the thumbnail is not decoded here; shareWebpage loads it through
			// Fresco and sends once the load finishes.
			shareWebpage(webpageUrl, title, description, thumbPath);
		}
	}

	// 发送分享请求
	private void sendMediaMessage(BaseMediaObject mediaObject) {
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = mediaObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds, written as a decimal string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		shareApi.sendRequest(request);
	}

	//分享文本
	private void shareText(String text) {
		TextObject textObj = new TextObject();
		textObj.text = text;
		sendMediaMessage(textObj);
	}

	//分享图片
	private void shareImage(final String absoluteUri) {
		// The image is read off the main thread, where a download may not run, and sent back on it.
		new Thread() {
			@Override
			public void run() {
				try {
					final ImageObject imageObj = new ImageObject();
					// A path starting with http is downloaded through URL.openStream. Anything
					// else is decoded as a local file path.
					if (absoluteUri.startsWith("http")) {
						imageObj.setImageObject(BitmapFactory.decodeStream(new URL(absoluteUri).openStream()));
					} else {
						imageObj.setImageObject(BitmapFactory.decodeFile(absoluteUri));
					}
					// The request is sent on the main thread once the bitmap is ready.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendMediaMessage(imageObj);
						}
					});
				} catch (Exception e) {
					// Any error while reading or decoding is only printed, and no request is sent.
					e.printStackTrace();
				}
			}
		}.start();
	}

	//分享视频
	private void shareVideo(String videoUrl, String title, String description, Bitmap bitmap) {
		VideoObject videoObject = new VideoObject();
		// Each video share gets a freshly generated GUID as its identifier.
		videoObject.identify = Utility.generateGUID();
		videoObject.title = title;
		videoObject.description = description;
		videoObject.setThumbImage(bitmap);
		// One URL serves as the action URL, the data URL and the HD data URL.
		videoObject.actionUrl = videoUrl;
		videoObject.dataUrl = videoUrl;
		videoObject.dataHdUrl = videoUrl;
		// The duration is fixed at 60 for every video share.
		videoObject.duration = 60;
		videoObject.title = title;
		videoObject.defaultText = description;
		sendMediaMessage(videoObject);
	}

	//分享网页
	private void shareWebpage(final String webpageUrl, final String title, final String description, String thumbPath) {
		// thumbPath is parsed as a Uri, so it must be a form Fresco can load, such as a network
		// URL or a file URI.
		Uri imgUri = Uri.parse(thumbPath);
		ImageRequest imagerequest = ImageRequestBuilder.newBuilderWithSource(imgUri).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> logoDataSource =
				imagePipeline.fetchDecodedImage(imagerequest, null);
		// CallerThreadExecutor runs the subscriber on the thread that delivers the result, so the
		// send in WBWebpageSubscriber may happen off the main thread.
		logoDataSource.subscribe(new WBWebpageSubscriber(this, description, title, webpageUrl), CallerThreadExecutor.getInstance());
	}
}
