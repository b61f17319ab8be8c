// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelPicker (singledateandtimepicker,
// not served): a wheel of text items, the selected one drawn in the middle. A vertical drag moves it
// one item per item height; scrollTo (and the end of a drag) selects an item and calls
// onItemSelected. A cyclic wheel wraps around and reports the wrap through onFinishedLoop.
// Subclasses fill the adapter through generateAdapterValues (called from this constructor, after
// init()).
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class WheelPicker<V> extends View {
    protected Adapter<V> adapter = new Adapter<>();
    private int currentItemPosition;
    private boolean cyclic;
    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextSize;
    private boolean curved;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragStartY;
    private int dragStartPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        init();
        updateAdapter();
        currentItemPosition = clamp(getDefaultItemPosition());
    }

    protected abstract void init();

    protected abstract V initDefault();

    protected abstract List<V> generateAdapterValues(boolean showOnlyFutureDates);

    protected String getFormattedValue(Object value) {
        return String.valueOf(value);
    }

    /** The position of initDefault() in the adapter, or 0. */
    public int getDefaultItemPosition() {
        return Math.max(0, adapter.getData().indexOf(initDefault()));
    }

    /** Called while the wheel moves over an item. */
    protected void onItemCurrentScroll(int position, V item) {
    }

    /** Called when the wheel comes to rest on an item. */
    protected void onItemSelected(int position, V item) {
    }

    /** Called when a cyclic wheel wraps from its last item to its first. */
    protected void onFinishedLoop() {
    }

    protected Locale getCurrentLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        notifyDatasetChanged();
    }

    public Adapter<V> getAdapter() {
        return adapter;
    }

    public void updateAdapter() {
        adapter.setData(generateAdapterValues(false));
        notifyDatasetChanged();
    }

    public void notifyDatasetChanged() {
        currentItemPosition = clamp(currentItemPosition);
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    /** Selects the item without calling the selection callbacks. */
    public void setSelectedItemPosition(int position) {
        currentItemPosition = clamp(position);
        invalidate();
    }

    /** Moves the wheel to the item and calls the selection callbacks. */
    public void scrollTo(int position) {
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        boolean looped = false;
        if (cyclic) {
            looped = position >= count;
            position = ((position % count) + count) % count;
        }
        currentItemPosition = clamp(position);
        invalidate();
        V item = adapter.getItem(currentItemPosition);
        onItemCurrentScroll(currentItemPosition, item);
        onItemSelected(currentItemPosition, item);
        if (looped) {
            onFinishedLoop();
        }
    }

    /** The position whose text is getFormattedValue(date), else the default position. */
    public int findIndexOfDate(Date date) {
        String text = getFormattedValue(date);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemText(i).equals(text)) {
                return i;
            }
        }
        return getDefaultItemPosition();
    }

    public void setDefaultDate(Date date) {
        setSelectedItemPosition(findIndexOfDate(date));
    }

    private int clamp(int position) {
        int count = adapter.getItemCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    /**
     * Only stored here: onDraw draws every item flat, whereas the library's wheel bends its items
     * onto a curve when this is set.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, itemTextSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        int width = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            width = Math.max(width, (int) paint.measureText(adapter.getItemText(i)));
        }
        setMeasuredDimension(resolveSize(width + itemTextSize, widthMeasureSpec),
                resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        paint.setTextSize(itemTextSize);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int position = currentItemPosition + offset;
            if (cyclic) {
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedItemTextColor : itemTextColor);
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(adapter.getItemText(position), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter.getItemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartPosition = currentItemPosition;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int steps = Math.round((dragStartY - event.getY()) / itemHeight());
                int count = adapter.getItemCount();
                int position = dragStartPosition + steps;
                position = cyclic ? ((position % count) + count) % count : clamp(position);
                if (position != currentItemPosition) {
                    currentItemPosition = position;
                    onItemCurrentScroll(position, adapter.getItem(position));
                    invalidate();
                }
                return true;
            }
            // Lifting the finger selects the nearest item at once, with no fling or settling
            // animation as in the library's wheel; the selection callbacks run before
            // performClick.
            case MotionEvent.ACTION_UP: {
                int steps = Math.round((dragStartY - event.getY()) / itemHeight());
                scrollTo(dragStartPosition + steps);
                performClick();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Stand-in for WheelPicker.Adapter: the items of a wheel. */
    public static class Adapter<V> {
        private List<V> data = new ArrayList<>();

        public Adapter() {
        }

        public Adapter(List<V> data) {
            setData(data);
        }

        public int getItemCount() {
            return data.size();
        }

        public V getItem(int position) {
            return position >= 0 && position < data.size() ? data.get(position) : null;
        }

        public String getItemText(int position) {
            return String.valueOf(getItem(position));
        }

        public List<V> getData() {
            return data;
        }

        public void setData(List<V> data) {
            this.data = data != null ? data : new ArrayList<V>();
        }
    }
}
