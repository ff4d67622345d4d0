package cn.brivovia.live.fragment.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that passes size changes and the intercept decision for a touch-down to optional
 * listeners. With no listener set, it behaves like a plain RelativeLayout.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    private OnSizeChangedListener onSizeChangedListener;
    private OnInterceptTouchListener onInterceptTouchListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the view's own size state is already updated when the listener
        // receives the new size.
        super.onSizeChanged(w, h, oldw, oldh);

        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super is always called, even when its result is replaced by the listener's answer below.
        boolean isIntercept = super.onInterceptTouchEvent(ev);
        // Only ACTION_DOWN consults the listener. If it returns true, the whole gesture goes to
        // this layout's onTouchEvent and children never see it. Later events use the default
        // result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onInterceptTouchListener != null) {
                return onInterceptTouchListener.onInterceptTouch(ev);
            }
        }
        return isIntercept;
    }


    public interface OnSizeChangedListener {


        /**
         * Called when the size of this view has changed.
         *
         * @param w    Current width of this view.
         * @param h    Current height of this view.
         * @param oldw Old width of this view.
         * @param oldh Old height of this view.
         */
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }


    public interface OnInterceptTouchListener {

        /**
         * @return Returns true if this event intercepted by the view.
         */
        boolean onInterceptTouch(MotionEvent event);
    }
}
