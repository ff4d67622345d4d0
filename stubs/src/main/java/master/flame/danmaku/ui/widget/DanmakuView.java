package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view (not served): prepare(parser, context) then the
 * callback's prepared(); start() starts the clock, pause() pauses, resume() resumes, isPaused()
 * tells paused, isPrepared() prepared; addDanmaku(item) adds an item, clearDanmakusOnScreen()
 * clears the screen, release() releases; enableDanmakuDrawingCache(boolean) the drawing cache. It
 * keeps the items it is given and draws each, from its time on, scrolling from the right edge to
 * the left over a few seconds, in the first free line of at most the context's line count, then
 * drops it.
 */
public class DanmakuView extends View {
    /** Time an item takes to cross the view at speed factor 1, as the library's default. */
    static final long CROSS_MS = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final List<BaseDanmaku> lines = new ArrayList<BaseDanmaku>();
    private final Map<BaseDanmaku, Integer> placed = new HashMap<BaseDanmaku, Integer>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            public float getDensity() {
                return density;
            }
        });
        items.addAll(parser.getDanmakus().items());
        handler.post(new Runnable() {
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void enableDanmakuDrawingCache(boolean enableDrawingCache) {
        setDrawingCacheEnabled(enableDrawingCache);
    }

    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    /** May be called from any thread, as the library's view allows. */
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    public void clearDanmakusOnScreen() {
        synchronized (items) {
            items.clear();
            lines.clear();
            placed.clear();
        }
        postInvalidate();
    }

    public void release() {
        clearDanmakusOnScreen();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
    }

    /** The items kept and not yet gone past the left edge. */
    public List<BaseDanmaku> getDanmakus() {
        synchronized (items) {
            return new ArrayList<BaseDanmaku>(items);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        long cross = (long) (CROSS_MS * (config == null ? 1f : config.scrollSpeedFactor));
        Integer maxLines = config == null ? null : config.maxLines.get(1);
        int lineCount = maxLines == null ? 3 : maxLines;
        int width = getWidth();
        synchronized (items) {
            drawItems(canvas, now, cross, lineCount, width);
        }
        if (callback != null) {
            callback.updateTimer(timer);
            callback.drawingFinished();
        }
        if (!paused && !items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawItems(Canvas canvas, long now, long cross, int lineCount, int width) {
        for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            if (item.time > now) {
                continue;
            }
            paint.setTextSize(item.textSize > 0 ? item.textSize : 24);
            paint.setColor(item.textColor);
            paint.setShadowLayer(item.textShadowColor == 0 ? 0 : 3, 0, 0, item.textShadowColor);
            CharSequence text = item.text == null ? "" : item.text;
            int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint)) + 2 * item.padding;
            float x = width - (now - item.time) * (width + textWidth) / (float) cross;
            if (x + textWidth < 0) {
                it.remove();
                placed.remove(item);
                continue;
            }
            Integer line = placed.get(item);
            if (line == null) {
                line = freeLine(lineCount, now, cross);
                if (line < 0) {
                    continue;
                }
                lines.set(line, item);
                placed.put(item, line);
            }
            StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(x + item.padding, line * (layout.getHeight() + 2 * item.padding) + item.padding);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The first line that is empty or whose last item has moved a third of the way across; -1 when
     * every line is busy, and the item waits.
     */
    private int freeLine(int lineCount, long now, long cross) {
        while (lines.size() < lineCount) {
            lines.add(null);
        }
        for (int i = 0; i < lineCount; i++) {
            BaseDanmaku last = lines.get(i);
            if (last == null || !placed.containsKey(last) || now - last.time > cross / 3) {
                return i;
            }
        }
        return -1;
    }
}
