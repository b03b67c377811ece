/*
 * Side-drawer container in which the second child slides right over the first, by up to 60% of the
 * width, through horizontal drags or open() and close(). The offset is kept in left. moveTo clamps
 * it and reports progress and open or close changes to the listener, and onLayout applies it again
 * after each layout pass. onInterceptTouchEvent decides whether to take a gesture, then
 * onTouchEvent moves the panel and snaps it to one end on release.
 */
package com.lenovo.kandianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View是菜单，第二个是主界面；拖动或open()/close()使主界面右移露出菜单
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	/**
	 * Current offset of the main child, from 0 when closed up to range() when open.
	 */
	private int left;
	private boolean dragging, opened;
	private float downX, downY, lastX;
	private final int touchSlop;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private int range() {
		// For example, a width of 1080 gives a range of 648.
		return (int) (getWidth() * 0.6f);
	}

	private View main() {
		return getChildAt(1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout puts the child back at its laid-out position, so the stored offset is applied
		// again; without this the panel would snap shut on any relayout.
		main().offsetLeftAndRight(left);
	}

	private void moveTo(int x) {
		x = Math.max(0, Math.min(x, range()));
		// offsetLeftAndRight takes a delta, so only the difference from the old offset is applied.
		main().offsetLeftAndRight(x - left);
		left = x;
		if (dragListener != null) {
			// With range 648, left 324 reports 0.5. The opened flag makes onOpen fire once on
			// reaching the full range and onClose once on coming back to 0.
			dragListener.onDrag(range() == 0 ? 0 : (float) left / range());
			if (left == range() && !opened) {
				opened = true;
				dragListener.onOpen();
			} else if (left == 0 && opened) {
				opened = false;
				dragListener.onClose();
			}
		}
	}

	public void open() {
		moveTo(range());
	}

	public void close() {
		moveTo(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 菜单打开时点主界面即关闭
			return left > 0 && ev.getX() > left;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Takes the gesture only for a move past touch slop that is more horizontal than
			// vertical, and only if it goes right or the menu is already partly open, so a
			// leftward drag can close it.
			dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (dx > 0 || left > 0);
			lastX = ev.getX();
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			// Moves by the delta since the previous event, so after being clamped at an end the
			// panel follows at once when the finger turns back.
			moveTo(left + (int) (ev.getX() - lastX));
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap always closes. After a drag the panel snaps to the nearer end: with range 648
			// it closes below 324 and opens from 324 up.
			if (!dragging || left < range() / 2) {
				close();
			} else {
				open();
			}
			break;
		}
		// Consumes every event so that the following moves and the up keep coming here.
		return true;
	}
}
