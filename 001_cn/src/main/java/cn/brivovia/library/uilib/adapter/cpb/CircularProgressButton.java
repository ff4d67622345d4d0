package cn.brivovia.library.uilib.adapter.cpb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that can show a progress: from 1 to 99 it is in PROGRESS and fills its bottom edge by
 * that share, at 100 it is COMPLETE, at 0 IDLE. In transparent mode it shows no progress bar.
 */
public class CircularProgressButton extends Button {

    public boolean isTransparentMode;
    private int mProgress;
    private ButtonState mState = ButtonState.IDLE;
    private final Paint mPaint = new Paint();

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonState getState() {
        return mState;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        mState = mProgress == 0 ? ButtonState.IDLE : mProgress == 100 ? ButtonState.COMPLETE : ButtonState.PROGRESS;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == ButtonState.PROGRESS && !isTransparentMode) {
            mPaint.setColor(getCurrentTextColor());
            int bar = Math.max(2, getHeight() / 12);
            canvas.drawRect(0, getHeight() - bar, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
    }
}
