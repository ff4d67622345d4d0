package cn.brivovia.library.uilib.adapter.ngstateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.live.R;

/**
 * Holds a page's content (its children in the layout) and shows instead of it a loading, an
 * error or an empty page. A tap on the error or empty page asks the page to load again.
 */
public class NGStateView extends FrameLayout {

    public static final class State {
        public static final int LOADING = 0;
        public static final int CONTENT = 1;
        public static final int ERROR = 2;
        public static final int EMPTY = 3;

        private State() {
        }
    }

    public enum EmptyType {
        /** the list has no rows */
        NO_DATA(R.string.ng_state_empty);

        final int text;

        EmptyType(int text) {
            this.text = text;
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Told of a tap on the error or the empty page, with the state it was tapped in.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int fromState, int toState);
    }

    private int mState = State.CONTENT;
    private LinearLayout mStatePage;
    private ProgressBar mProgress;
    private TextView mText;
    private EmptyType mEmptyType = EmptyType.NO_DATA;
    private String mEmptyText;
    private String mErrorText;
    private OnRetryListener mOnRetryListener;
    private OnStateChangeListener mOnStateChangeListener;

    public NGStateView(Context context) {
        super(context);
    }

    public NGStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureStatePage() {
        if (mStatePage != null) {
            return;
        }
        Context context = getContext();
        mStatePage = new LinearLayout(context);
        mStatePage.setOrientation(LinearLayout.VERTICAL);
        mStatePage.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mStatePage.addView(mProgress);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.ng_state_padding));
        mStatePage.addView(mText);
        mStatePage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState != State.ERROR && mState != State.EMPTY) {
                    return;
                }
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
                if (mOnStateChangeListener != null) {
                    mOnStateChangeListener.onStateChanged(mState, mState);
                }
            }
        });
        addView(mStatePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setState(int state) {
        ensureStatePage();
        mState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStatePage) {
                child.setVisibility(state == State.CONTENT ? VISIBLE : GONE);
            }
        }
        mStatePage.setVisibility(state == State.CONTENT ? GONE : VISIBLE);
        mProgress.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        int text = R.string.ng_state_loading;
        int image = 0;
        if (state == State.ERROR) {
            text = R.string.ng_state_error;
            image = R.drawable.bg_common_error;
        } else if (state == State.EMPTY) {
            text = mEmptyType.text;
            image = R.drawable.bg_common_empty;
        }
        if (state == State.EMPTY && mEmptyText != null) {
            mText.setText(mEmptyText);
        } else if (state == State.ERROR && mErrorText != null) {
            mText.setText(mErrorText);
        } else {
            mText.setText(text);
        }
        mText.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
    }

    /**
     * The page shown instead of the content while loading (and on error or when empty).
     */
    public View getLoadingView() {
        ensureStatePage();
        return mStatePage;
    }

    public int getState() {
        return mState;
    }

    /** the text shown on error, instead of the default */
    public void setErrorText(String text) {
        mErrorText = text;
        if (mState == State.ERROR && mText != null) {
            mText.setText(text);
        }
    }

    /** the page shown on error (the same page as while loading or when empty) */
    public View getErrorView() {
        return getLoadingView();
    }

    /** the text shown when empty, instead of the empty type's */
    public void setEmptyText(String text) {
        mEmptyText = text;
        if (mState == State.EMPTY && mText != null) {
            mText.setText(text);
        }
    }

    /**
     * What the empty page says.
     */
    public void setEmptyType(EmptyType type) {
        mEmptyType = type;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    /** a tap on the error or empty page runs this, as the retry listener does */
    public void setOnRetryClickListener(final OnClickListener listener) {
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                listener.onClick(NGStateView.this);
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }
}
