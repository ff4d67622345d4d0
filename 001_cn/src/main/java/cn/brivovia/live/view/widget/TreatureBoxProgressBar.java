/*
 * A custom view that draws a box image chosen by state. In state 0 a fill image is revealed over a
 * background down to progress pixels from the top. Callers write the public progress and state
 * fields, then call clampProgress, setState or reset to adjust values and request a redraw. The
 * drawing rectangles are sized from the layout params when the view is attached, so onDraw depends
 * on onAttachedToWindow having run first.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TreatureBoxProgressBar extends View
{
  private RectF fillRect;
  private Paint paint;
  private Bitmap fillBitmap;
  private int defaultSize = 8;
  private Bitmap backgroundBitmap;
  private RectF backgroundRect;
  /**
   * Height in pixels of the revealed fill in state 0, counted from the top; clampProgress caps it
   * at the layout height.
   */
  public float progress = 0.0F;
  /**
   * 0 draws progress, 1 and 2 draw their own images, and 3 draws only the background; any other
   * value draws nothing.
   */
  public int state = 0;

  public TreatureBoxProgressBar(Context context)
  {
    super(context);
    initResources();
  }
  
  public TreatureBoxProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initResources();
  }
  
  private void initResources() {
	  paint = new Paint();
	  fillBitmap = BitmapFactory.decodeResource(getResources(), 2130838263);
	  backgroundBitmap = BitmapFactory.decodeResource(getResources(), 2130838265);
  }
  
  @Override
protected void onAttachedToWindow() {
	super.onAttachedToWindow();
    // fall back to a fixed size when the layout uses wrap/match values
    if(getLayoutParams().width < 0 || getLayoutParams().height < 0)
    {
    	ViewGroup.LayoutParams layoutParams = getLayoutParams();
        getLayoutParams().height = (int)(100 );
        layoutParams.width = (int)(100 );
    }
    // The rectangles are fixed here, so later layout-param changes are not picked up until the
    // view is attached again.
    backgroundRect = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
    fillRect = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setDither(true);
    invalidate();
  }

@Override
protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	switch (state) {
	case 0:
		// the fill image is clipped to the current progress height
		canvas.drawBitmap(backgroundBitmap, null, backgroundRect, paint);
		canvas.save();
		// Only the strip from 0 down to progress is visible: with height 100 and progress 40, the
		// upper 40 pixels of the fill show over the background.
		canvas.clipRect(0, 0, getLayoutParams().width,progress);
		canvas.drawBitmap(fillBitmap, null, fillRect, paint);
		canvas.restore();
		break;
	case 1:
		 // States 1 and 2 decode their image from resources on every draw.
		 canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 2130838262), null, fillRect, paint);
		break;
	case 2:
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 2130838264), null, fillRect, paint);                 
		break;
	case 3:
		 canvas.drawBitmap(backgroundBitmap, null, fillRect, paint);
		 break;
	default:
		break;
	}    
} 
  
  
  public final void clampProgress()
  {
    // With height 100, a progress of 130 becomes 100. Values at or below the height, negatives
    // included, stay as set.
    if (this.progress > getLayoutParams().height)
      this.progress = getLayoutParams().height;
    
    postInvalidate();
  }
  

  public final void reset()
  {
    this.progress = 0.0F;
    this.state = 0;
    postInvalidate();
  }

  public final void setState(int state)
  {
    this.state = state;
    postInvalidate();
  }
  
}
