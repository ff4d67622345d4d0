/*
 * Shows a loading popup that cannot be dismissed and is sized to a 200dp square, with its view
 * tree built in code. The tree is a padded frame with an invisible rounded border, a content area
 * with a shared background, and a centered vertical column holding a spinner above a white
 * message. setMessage may be called before or after the first show: the text is kept in a field
 * and copied into the TextView once onCreate builds it.
 */
package com.bramelio.plugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.utils.DisplayUtil;
import com.bramelio.plugin.utils.ViewUtil;

/**
 * 正在操作数据加载显示弹出框
 */
public final class LoadingDialog extends BaseAlertDialog 
{
	/**
	 * Created in onCreate, which runs on the first show; a message set before that is kept in
	 * msgText and applied when the view is created.
	 */
	private TextView tvMsg = null;

	private String msgText = null;

	/**
	 * 初始化显示宽高
	 * @param context 上下文对象
	 */
	public LoadingDialog(Context context) 
	{
		// The base constructor has already made the dialog non-cancelable; here only the window
		// size is set, as 200dp by 200dp converted to pixels.
		super(context);
		//设置窗口宽高
		getWindow().setLayout(DisplayUtil.dp2px(200.0f), DisplayUtil.dp2px(200.0f));
	}

	/**
	 * 设置显示文字
	 */
	@Override
	public final void setMessage(String msg) 
	{
		// Storing the text first means a call made before onCreate is not lost; the view is
		// updated directly only once it exists.
		msgText = msg;
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}

	/**
	 * 对话框显示的具体消息
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//设置根视图
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		//设置FrameLayout布局的边补
		frameLayout.setPadding(DisplayUtil.dp2px(2.0f), DisplayUtil.dp2px(2.0f), DisplayUtil.dp2px(2.0f), DisplayUtil.dp2px(2.0f));
		//绘制对话框边框
		int left = DisplayUtil.dp2px(2.0f);
		// Both the 2dp stroke and the fill are transparent, so this drawable only rounds the
		// frame's corners; what is visible comes from the content layout's background.
		GradientDrawable glintBorder = new GradientDrawable();
		glintBorder.setGradientType(GradientDrawable.SWEEP_GRADIENT);
		glintBorder.setStroke(left, Color.TRANSPARENT);
		glintBorder.setCornerRadius(3.0f);
		glintBorder.setColor(Color.TRANSPARENT);
		ViewUtil.setBackground(frameLayout, glintBorder);
		
		//设置内容视图
		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setLayoutParams(lpContent);
		contentLayout.setPadding(DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f));
		contentLayout.setGravity(Gravity.CENTER);
		// The visible backdrop is the shared LoadingBackground resource, inset 2dp by the frame's
		// padding.
		ViewUtil.setBackground(contentLayout, com.bramelio.plugin.resource.UiResources.LoadingBackground);
		
		//设置LinearLayout布局容器(旋转进度条和文字)
		LinearLayout loadingLayout = new LinearLayout(getContext());
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setBackgroundColor(Color.TRANSPARENT);
		loadingLayout.setPadding(DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f), DisplayUtil.dp2px(20.0f));
		RelativeLayout.LayoutParams lpLoading = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		// No positioning rules are added to these params; the column is centered by the content
		// layout's Gravity.CENTER.
		lpLoading.alignWithParent = true;
		ProgressBar pb = new ProgressBar(getContext());
		//设置进度条不响应点击事件
		pb.setClickable(false);
		// The spinner is a 46dp square, with a 10dp bottom margin that separates it from the
		// message below.
		LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(DisplayUtil.dp2px(46.0f), DisplayUtil.dp2px(46.0f));
		lpProgress.setMargins(0, 0, 0, DisplayUtil.dp2px(10.0f));
		//设置TextView显示文字
		tvMsg = new TextView(getContext());
		tvMsg.setGravity(Gravity.CENTER);
		// The size is in sp, so the text follows the user's font scale.
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
		tvMsg.setTextColor(Color.parseColor("#ffffffff"));
		// This applies any message set before the view existed; if none was set, the field is
		// still null and the label shows no text.
		tvMsg.setText(msgText);
		LinearLayout.LayoutParams lpMsg = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		lpMsg.gravity = Gravity.CENTER;
		//设置容器显示
		loadingLayout.addView(pb, lpProgress);
		// In a vertical LinearLayout the order of addView decides the stacking, so the spinner is
		// drawn above the text.
		loadingLayout.addView(tvMsg, lpMsg);
		//将loading容器加入到父容器中
		contentLayout.addView(loadingLayout, lpLoading);
		//根视图增加容器
		frameLayout.addView(contentLayout);
		//显示视图
		setContentView(frameLayout);
	}
}
