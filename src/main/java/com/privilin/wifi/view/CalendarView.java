/*
 * Draws one month as a square grid: a row of weekday names, then up to six week rows starting on
 * Sunday, each day tinted by the attendance status at the same position in atts. month always
 * holds the 1st of the shown month, which both drawing and hit testing use to place day 1. A tap
 * on a day passes its date, the cell's center in window coordinates and the attendance list to the
 * listener.
 */
package com.privilin.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privilin.wifi.bean.Att;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 考勤月历: 星期表头下按周排列一个月, 每天按其记录的attStatus着色
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** 显示的月份 */
	private Calendar month = Calendar.getInstance();
	/**
	 * Indexed by day minus one, so entry 0 must be the 1st of the shown month.
	 */
	private List<Att> atts;
	private OnItemClickListener onItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMonth(new Date());
	}

	public void setSelectMore(boolean selectMore) {
	}

	public void setCalendarData(Date date) {
		setMonth(date);
		invalidate();
	}

	private void setMonth(Date date) {
		month.setTime(date);
		// Pinning day 1 keeps firstOffset right and stops month steps from spilling over, as they
		// could from e.g. January 31.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * @return 显示的年月, 如"2015-1"
	 */
	public String getYearAndmonth() {
		// Calendar months count from 0, hence the +1.
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	public void setAtts(List<Att> atts) {
		this.atts = atts;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private float cellWidth() {
		return getWidth() / 7f;
	}

	/** 表头和6行日期平分高度 */
	private float cellHeight() {
		return getHeight() / 7f;
	}

	/** 本月1日前空出的格数 */
	private int firstOffset() {
		// Sunday is 1 in DAY_OF_WEEK, so a month starting on Sunday has 0 blanks and one starting
		// on Saturday has 6.
		return month.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height resolves to the width, so the grid is square unless the parent fixes the height.
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	private int statusColor(int day) {
		// Days past the end of the list, or a missing list, count as status 0; a null status also
		// falls to gray since equals is called on the literal.
		String status = atts != null && day <= atts.size() ? atts.get(day - 1).getAttStatus() : "0";
		if ("1".equals(status)) {
			return Color.GREEN;
		} else if ("2".equals(status)) {
			return Color.YELLOW;
		} else if ("3".equals(status)) {
			return Color.RED;
		}
		return Color.LTGRAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = cellWidth();
		float h = cellHeight();
		paint.setTextSize(h / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 7; i++) {
			paint.setColor(Color.DKGRAY);
			canvas.drawText(WEEK[i], w * i + w / 2, h * 0.6f, paint);
		}
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			// e.g. a month starting Wednesday has offset 3, so day 10 lands in cell 12: column 5
			// and grid row 12/7+1=2, the second week row.
			int cell = firstOffset() + day - 1;
			float left = w * (cell % 7);
			float top = h * (cell / 7 + 1);
			paint.setColor(statusColor(day));
			canvas.drawRect(left + 2, top + 2, left + w - 2, top + h - 2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(day), left + w / 2, top + h * 0.6f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
			int col = (int) (event.getX() / cellWidth());
			// Subtracting 1 skips the header row, which gives -1 and is rejected.
			int row = (int) (event.getY() / cellHeight()) - 1;
			// Inverse of onDraw's placement: with offset 3, column 5 of week row 1 gives
			// 7+5-3+1=10.
			int day = row * 7 + col - firstOffset() + 1;
			if (row >= 0 && col < 7 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				// A copy, so picking a day never moves the shown month.
				Calendar down = (Calendar) month.clone();
				down.set(Calendar.DAY_OF_MONTH, day);
				Date downDate = down.getTime();
				// 点中格子在窗口中的位置
				int[] location = new int[2];
				// getLocationInWindow gives the view's origin; adding col+0.5 cells and row+1.5
				// rows, with the header counted, gives the tapped cell's center.
				getLocationInWindow(location);
				// 单选时开始和结束都是点中的那天
				onItemClickListener.OnItemClick(downDate, downDate, downDate, location[0] + cellWidth() * (col + 0.5f),
						location[1] + cellHeight() * (row + 1.5f), atts);
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what makes the view receive the
		// later ACTION_UP.
		return true;
	}

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, float cell_x, float cell_y,
				List<Att> atts);
	}
}
