/*
 * Builds a centred dialog from an inflated layout with a title row, a message row, a custom
 * content frame and two buttons, all exposed as public fields for callers to fill. The root
 * panel's width is capped to the shorter screen side, and onCreate stretches the window itself to
 * full screen. Two helper listeners read the dialog's fields: the show listener uses animationType
 * and duration to animate rootLayout, and the click listener checks dismissOnClick.
 */
package cn.brivovia.live.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.anim.Effectstype;

public final class EffectDialog extends Dialog implements DialogInterface {

  RelativeLayout rootLayout;

  public LinearLayout titleLayout;
  public LinearLayout messageLayout;
  public TextView titleView;
  public TextView messageView;
  public Button positiveButton;
  public Button negativeButton;
  public FrameLayout contentContainer;
	Effectstype animationType = Effectstype.SlideBottom;
  public boolean dismissOnClick = true;
  private View contentView;
  /**
   * The show listener passes the absolute value of this to the effect, so -250 would run exactly
   * like 250.
   */
  int duration = 250;
  
  public EffectDialog(Context context) {
    super(context, 2131165609);
    this.contentView = View.inflate(context, 2130903486, null);
    this.rootLayout = ((RelativeLayout)this.contentView.findViewById(2131428970));
    this.titleLayout = ((LinearLayout)this.contentView.findViewById(2131428971));
    this.messageLayout = ((LinearLayout)this.contentView.findViewById(2131428973));
    this.contentContainer = ((FrameLayout)this.contentView.findViewById(2131428975));
    this.titleView = ((TextView)this.contentView.findViewById(2131428972));
    this.messageView = ((TextView)this.contentView.findViewById(2131428974));
    this.positiveButton = ((Button)this.contentView.findViewById(2131428976));
    this.negativeButton = ((Button)this.contentView.findViewById(2131428977));
    setContentView(this.contentView);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.rootLayout.getLayoutParams();
    // Taking the smaller of width and height keeps the panel the same width in portrait and
    // landscape; a 1080 by 1920 screen gives 1080 either way.
    layoutParams.width = Math.min(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
    layoutParams.gravity = Gravity.CENTER;
    this.rootLayout.setLayoutParams(layoutParams);
    // The entrance animation starts from the show callback rather than here, so it runs each time
    // the dialog is shown.
    setOnShowListener(new EffectDialogShowListener(this));
    // Clicks on the root panel dismiss the dialog only while dismissOnClick is true.
    this.rootLayout.setOnClickListener(new EffectDialogClickListener(this));
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    // The window fills the screen and the root panel is centred inside it.
    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(windowParams);
  }

  /**
   * Hides the view when obj is null and shows it otherwise, so a row whose value is unset
   * collapses instead of leaving blank space.
   */
  public static void setViewVisible(View view, Object obj) {
    if (obj == null)
      view.setVisibility(View.GONE);
    else
      view.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void dismiss()
  {
    super.dismiss();
    // Both buttons are hidden after every dismiss, so a caller that reuses the dialog must make
    // them visible again before the next show.
    this.positiveButton.setVisibility(View.GONE);
    this.negativeButton.setVisibility(View.GONE);
  }
}
