/*
 * Vertical picker that draws up to seven adapter items around a highlighted centre band, and
 * changes the current item while the user drags. A drag adds to a pixel offset, and each half row
 * crossed steps currentItem, which notifies the change listeners. Release resets the offset to
 * zero. In cyclic mode indexes wrap around the item count; otherwise they are clamped at the ends.
 */
package com.lenovo.kandianbao.view.customcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示WheelAdapter的项，上下拖动换项
 */
public class WheelView extends View {
	/**
	 * Height is measured for five rows, and onDraw paints one extra row above and below for items
	 * sliding in during a drag.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private float lastY, offset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// The default 16sp is converted to pixels with the scaled density.
		setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		// Row height follows the text size, so the view is measured again.
		requestLayout();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the current item inside the new adapter, firing the listeners if it has to move.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Does nothing until an adapter with items is set.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic mode wraps, so with 12 items index -1 becomes 11 and 12 becomes 0; otherwise the
		// index is clamped to 0 through count - 1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// A row is twice the text size: 48px text gives 96px rows.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight(), cy = getHeight() / 2, count = adapter.getItemsCount();
		paint.setColor(0x2057bad9);
		// A band one row high, centred vertically, marks the current item.
		canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Shifting by half of ascent plus descent centres the text on its row, and offset
			// slides every row with the finger.
			canvas.drawText(text, getWidth() / 2f, cy + i * h + offset - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parent views from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			// With 96px rows, dragging down 130px passes 48, so offset becomes 34 and the previous
			// item becomes current. At the first item in non-cyclic mode the offset keeps growing
			// instead.
			while (offset > h / 2f && (cyclic || currentItem > 0)) {
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release drops any partial offset, snapping to the current item without animation.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
