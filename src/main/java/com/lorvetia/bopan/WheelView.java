/*
 * Draws a vertical wheel of rows supplied by an adapter. It keeps the selected index in
 * currentItem and a partial-row drag offset in scrollingOffset, and snaps to the nearest row when
 * a drag ends. Touch moves go through doScroll, which turns whole rows of offset into index
 * changes via setCurrentItem and keeps the remainder. onDraw then fills an unattached LinearLayout
 * with the rows and draws it shifted by that remainder. Change listeners hear every index change,
 * including those during a drag, while scroll listeners hear only the start and end of a drag.
 */
package com.lorvetia.bopan;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvetia.bopan.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: 显示visibleItems行, 当前项在中间; 拖动滚动, 松手停在最近的一项
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/** 拖动中未满一行的偏移(像素), 向下为正 */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed;
	/**
	 * Y of the previous touch event, so each move scrolls by the distance since the last event
	 * rather than since the press.
	 */
	private float lastTouchY;

	/**
	 * Row container built by this view and never added to a parent; onDraw refills, measures, lays
	 * out and draws it by hand on every frame.
	 */
	private LinearLayout itemsLayout;
	private Paint centerPaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Runs on adapter data changes and once from setViewAdapter, so a shrunk list never leaves
	 * currentItem past the end.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			keepCurrentItemInRange();
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerPaint.setColor(Color.GRAY);
		centerPaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Detaching from the old adapter first means its later changes no longer relayout this
		// wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Called directly so the new adapter's count takes effect at once, clamping currentItem
		// and remeasuring.
		dataObserver.onChanged();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 移到指定项, 只通知改变监听器, 不通知滚动监听器
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamps to the list, e.g. with 4 items index 9 becomes 3 and -2 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Cleared here, so callers that keep a partial drag, like doScroll, must restore the
		// offset after this call.
		scrollingOffset = 0;
		// Listeners fire only on a real change, with the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void keepCurrentItemInRange() {
		int count = getItemsCount();
		// Reset directly because setCurrentItem returns early on an empty list and would leave a
		// stale index.
		if (count == 0) {
			currentItem = 0;
			scrollingOffset = 0;
		} else if (currentItem >= count) {
			setCurrentItem(count - 1);
		}
	}

	private int getRowHeight() {
		// The floor of 1 keeps doScroll's division by the row height from dividing by zero when
		// the view is shorter than visibleItems pixels.
		return Math.max(1, getHeight() / visibleItems);
	}

	/**
	 * 一项的自然高度
	 */
	private int measureItemHeight() {
		// Only the first item is measured, so every row is taken to share its natural height; with
		// no items the height is 0.
		View item = getItemsCount() > 0 ? viewAdapter.getItem(0, null, itemsLayout) : null;
		if (item == null) {
			return 0;
		}
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems natural rows, e.g. 5 rows of 48px request 240px, which resolveSize
		// trims to the parent's limit.
		int height = resolveSize(measureItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = getRowHeight();
		// For 5 visible rows half is 2, so the current item sits in the third row.
		int half = visibleItems / 2;
		if (getItemsCount() > 0) {
			// 上下各多取一项, 拖动时露出
			itemsLayout.removeAllViews();
			// Covers visibleItems plus one row above and below, e.g. 7 rows for 5 visible, so a
			// remainder of up to a row in either direction never shows a gap.
			for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
				// Positions past either end get the adapter's empty item, and null becomes a blank
				// View, so the row count never changes.
				View item = i >= 0 && i < getItemsCount() ? viewAdapter.getItem(i, null, itemsLayout)
						: viewAdapter.getEmptyItem(null, itemsLayout);
				if (item == null) {
					item = new View(getContext());
				}
				itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
			}
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
			canvas.save();
			// Shifting up by one row hides the extra top row at rest; with rowHeight 40 and offset
			// 15 the layout starts at y -25.
			canvas.translate(0, scrollingOffset - rowHeight);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// The two lines frame the current item's row, e.g. at y 80 and 120 for 5 rows of 40px.
		canvas.drawLine(0, rowHeight * half, getWidth(), rowHeight * half, centerPaint);
		canvas.drawLine(0, rowHeight * (half + 1), getWidth(), rowHeight * (half + 1), centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when disabled or empty, so nothing reaches views below.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Scroll listeners get one start per gesture, on the first move; a tap with no move
			// triggers neither start nor finish.
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				// 停在最近的一项
				int rowHeight = getRowHeight();
				int target = currentItem;
				// More than half a row of offset moves one item: with rowHeight 40, offset 25
				// selects the previous item and -25 the next, while 20 stays.
				if (scrollingOffset > rowHeight / 2) {
					target--;
				} else if (scrollingOffset < -rowHeight / 2) {
					target++;
				}
				setCurrentItem(target);
				scrollingOffset = 0;
				isScrollingPerformed = false;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 向下拖动(delta为正)露出前面的项
	 */
	private void doScroll(int delta) {
		// Integer division truncates toward zero, so with rowHeight 40 an offset of -50 gives
		// target currentItem+1 and remainder -10, while 30 keeps the item with remainder 30.
		int rowHeight = getRowHeight();
		scrollingOffset += delta;
		int count = getItemsCount();
		// 到头后不再越过首末项
		int target = Math.max(0, Math.min(currentItem - scrollingOffset / rowHeight, count - 1));
		int remainder = scrollingOffset - (currentItem - target) * rowHeight;
		// At the first or last item a drag further outward is dropped, so the wheel cannot be
		// pulled past its ends.
		if (target == 0 && remainder > 0 || target == count - 1 && remainder < 0) {
			remainder = 0;
		}
		// setCurrentItem zeroes scrollingOffset, so the remainder must be assigned after it.
		setCurrentItem(target);
		scrollingOffset = remainder;
		invalidate();
	}
}
