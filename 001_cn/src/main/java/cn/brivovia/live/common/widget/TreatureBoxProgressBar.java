/*
 * Draws a treasure-box icon whose picture depends on the state in num. In the TASK_DOING state the
 * opened box is revealed from the top down over the closed one as progress grows. Sizes come from
 * layout params: onAttachedToWindow turns MATCH_PARENT or WRAP_CONTENT into 100 pixels, and
 * setUpPaints builds the drawing rects from them. Callers store progress with setProgress and then
 * call execute to clamp it and redraw, or call setNum to switch the state.
 */
package cn.brivovia.live.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.live.R;

public class TreatureBoxProgressBar extends View {

    // sweep velocity
    private int mSpinSpeed = 8;

    /**
     * Progress is a pixel height measured from the top of the view, from 0 up to the layout
     * height.
     */
    private float mProgress = 0;

    private Bitmap bitmap;

    private Bitmap disableBitmap;

    //前景色 后景色画笔对象
    private Paint mBitmapPaint;

    private RectF dst;

    private RectF mdst;

    public static final int NEW_USER = 1;

    public static final int TASK_DONE = 2;

    public static final int NO_TASK = 3;

    public static final int TASK_DOING = 0;

    /**
     * Holds one of the four state constants. 0 is TASK_DOING, so a new or cleared view shows the
     * progress mode, and any other value draws nothing.
     */
    private int num = 0;

    public TreatureBoxProgressBar(Context context) {
        super(context);
        init();
    }

    public TreatureBoxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mBitmapPaint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_treasurebox_open);
        disableBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_treasurebox_unopen);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Negative sizes are the MATCH_PARENT and WRAP_CONTENT markers; if they were left in
        // place, the rects built in setUpPaints would get negative sizes.
        if (getLayoutParams().width < 0 || getLayoutParams().height < 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            getLayoutParams().height = 100;
            params.width = 100;
        }

        setUpPaints();
        invalidate();
    }


    private void setUpPaints() {
        // dst and mdst both cover the full view area. dst holds the closed box in progress mode,
        // and mdst is used for every other drawing.
        dst = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
        mdst = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);//绘制背景
        // NEW_USER and TASK_DONE decode their bitmaps here at draw time, while the closed and
        // opened boxes come from init.
        switch (num) {
            case TASK_DOING:
                canvas.drawBitmap(disableBitmap, null, dst, mBitmapPaint);
                drawSweepBar(canvas);
                break;
            case NEW_USER:
                Bitmap newx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_treasurebox_new);
                canvas.drawBitmap(newx, null, mdst, mBitmapPaint);
                break;
            case TASK_DONE:
                Bitmap bitmapx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_treasurebox_opened);
                canvas.drawBitmap(bitmapx, null, mdst, mBitmapPaint);
                break;
            case NO_TASK:
                canvas.drawBitmap(disableBitmap, null, mdst, mBitmapPaint);
                break;
            default:
                break;

        }


    }


    /**
     * Draws the opened box clipped from the top down to the current progress height.
     *
     * @param canvas
     */
    private void drawSweepBar(Canvas canvas) {

        //绘制前景色
        canvas.save();
        // With a height of 100 and progress 40, only the top 40 pixels of the opened box show over
        // the closed one. The save and restore calls limit the clip to this drawing.
        canvas.clipRect(0, 0, getLayoutParams().width, mProgress);
        canvas.drawBitmap(bitmap, null, mdst, mBitmapPaint);
        canvas.restore();
    }


    /**
     * Clamps the progress to the view height and redraws.
     */
    public void execute() {
        // Progress above the height is cut down to it, so 150 becomes 100 for a 100-pixel view and
        // the full opened box shows. postInvalidate lets this be called from any thread.
        if (mProgress > getLayoutParams().height) {
            mProgress = getLayoutParams().height;
        }
        postInvalidate();
    }

    //清除
    public void clear() {
        mProgress = 0;
        num = 0;
        postInvalidate();
    }

    /**
     * The speed is only stored and returned; no drawing code reads it.
     */
    public float getSpinSpeed() {
        return mSpinSpeed;
    }

    public void setSpinSpeed(int speed) {
        this.mSpinSpeed = speed;
    }

    //获取当前的Progress
    public float getProgress() {
        return mProgress;
    }

    //更新Progress
    public void setProgress(float progress) {
        // Does not redraw. Call execute afterwards to clamp and show the new value.
        mProgress = progress;
    }

    public int getNum() {
        return num;
    }

    //绘制进度条种类，参数是常量
    public void setNum(int num) {
        // Redraws right away with the new state's picture; the stored progress stays as it was.
        this.num = num;
        postInvalidate();
    }
}
