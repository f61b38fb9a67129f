/*
 * In this stub the wheel is a LinearLayout that rebuilds three child item views on each change,
 * with the current item in the middle at full opacity and its neighbours dimmed. scroll() moves
 * one item per message posted to a main-looper Handler, so nothing moves until that looper runs. A
 * drag moves one item per child height, and a tap on an outer row brings that row to the middle.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the android-spinnerwheel library (not served): a wheel that shows its current item
 * between its neighbours, moves one item per item-size dragged (or per tap on a neighbour), can
 * scroll a number of items over a time, and tells its changing listeners of every new current
 * item. A cyclic wheel wraps around its ends.
 */
public abstract class AbstractWheel extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractWheelTextAdapter viewAdapter;
    private boolean cyclic;
    private int currentItem;
    private Runnable scrollStep;
    private float touchStart;
    private boolean dragged;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
    }

    /** The touch coordinate along the wheel's axis. */
    protected abstract float touchPosition(MotionEvent event);

    /** The size of one item along the wheel's axis. */
    protected abstract int itemSize();

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (wrapped on a cyclic wheel, ignored outside the items otherwise). */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Scrolls itemsToScroll items (negative: backwards), one at a time, over time ms. */
    public void scroll(int itemsToScroll, int time) {
        if (scrollStep != null) {
            handler.removeCallbacks(scrollStep);
        }
        if (itemsToScroll == 0) {
            return;
        }
        final int direction = itemsToScroll > 0 ? 1 : -1;
        final long stepMs = Math.max(1, time / Math.abs(itemsToScroll));
        final int[] left = {Math.abs(itemsToScroll)};
        scrollStep = new Runnable() {
            @Override
            public void run() {
                int before = currentItem;
                setCurrentItem(currentItem + direction);
                left[0]--;
                if (left[0] > 0 && currentItem != before) {
                    handler.postDelayed(this, stepMs);
                }
            }
        };
        handler.postDelayed(scrollStep, stepMs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = touchPosition(event);
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int size = itemSize();
                if (size > 0) {
                    int steps = (int) ((touchStart - touchPosition(event)) / size);
                    if (steps != 0) {
                        dragged = true;
                        touchStart -= steps * size;
                        setCurrentItem(currentItem + steps);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && itemSize() > 0) {
                    // a tap on a neighbour brings it to the middle
                    int row = (int) (touchPosition(event) / itemSize()) - VISIBLE_ITEMS / 2;
                    if (row != 0) {
                        setCurrentItem(currentItem + row);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = itemsCount();
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = currentItem + row;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                index = -1;
            }
            View item = viewAdapter.getItem(index, this);
            item.setAlpha(row == 0 ? 1f : 0.35f);
            addView(item, new LinearLayout.LayoutParams(
                    getOrientation() == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    getOrientation() == VERTICAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
