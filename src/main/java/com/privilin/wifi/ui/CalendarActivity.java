/*
 * Shows one month of attendance records on a calendar for the user whose department and name are
 * read from shared preferences. The left and right buttons move the calendar by a month, rewrite
 * the "yyyy-MM" header, and post a request for that month; the returned record list is handed to
 * the calendar, which redraws. The header text is the state the request relies on:
 * getAttendanceInfo and getDaysByYearMonth both parse it, so it must be updated before each
 * request. monthOffset counts how far the user has moved, so the today button can walk back.
 * Tapping a day fills a popup with its date, weekday and record.
 */
package com.privilin.wifi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.wifi.R;
import com.privilin.wifi.bean.Att;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.view.CalendarView;
import com.privilin.wifi.view.CustomToast;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CalendarActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView signInfo;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private Title title;
	private SimpleDateFormat format;

	private PopupWindow popupWindow;

	/**
	 * The offset from the starting month; left decrements it, right increments it, and
	 * jumpToToday steps back by it and resets it to 0.
	 */
	private int monthOffset = 0;
	private TextView Information;
	private TextView weekInfo;
	private TextView dataInfo;
	private TextView today;
	private TextView tv_dept_usename;// 部门和姓名
	private LinearLayout layout;
	public static String SP_NAME = "darling_sp";
	public static final String KEY_USER_NAME = "_user_name";
	public static final String KEY_DEPT_NAME = "_dept_name";
	private CalendarView calendar;
	List<Att> atts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.calendar_activity);
		super.onCreate(savedInstanceState);
		// The title, views and listeners are looked up in the layout set above. findViews must run
		// before initViews, because initViews sets the popup's background and the name label, and
		// findViews creates both.
		initTitle();
		findViews();
		initViews();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.today:
			jumpToToday();
			break;
		}
	}

	/**
	 * Steps the calendar one month at a time, rewriting the header after each step, then sends a
	 * single request for the month it ends on. For example, an offset of 2 makes two left steps
	 * and one request. An offset of 0 returns with no request.
	 */
	private void jumpToToday() {
		String[] date = null;
		if (monthOffset > 0) {
			for (int i = 0; i < monthOffset; i++) {
				date = calendar.clickLeftMonth().split("-");
				date[1] = monthConversion(date[1]);
				calendarCenter.setText(date[0] + "-" + date[1]);
			}
			getAttendanceInfo();
		} else if (monthOffset < 0) {
			for (int i = 0; i < Math.abs(monthOffset); i++) {
				date = calendar.clickRightMonth().split("-");
				date[1] = monthConversion(date[1]);
				calendarCenter.setText(date[0] + "-" + date[1]);
			}
			getAttendanceInfo();
		} else
			return;
		monthOffset = 0;
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater
				.inflate(R.layout.dialog, null);
		// The popup is 150 by 100 dp converted to pixels, and the true argument makes it
		// focusable. The info labels are looked up in the inflated popup view, not in the activity
		// layout.
		popupWindow = new PopupWindow(menuView, toPx(150), toPx(100), true);
		dataInfo = (TextView) menuView.findViewById(R.id.data_info);
		weekInfo = (TextView) menuView.findViewById(R.id.week_info);
		signInfo = (TextView) menuView.findViewById(R.id.register_info);
		today = (TextView) findViewById(R.id.today);
		tv_dept_usename = (TextView) findViewById(R.id.tv_dept_usename);
		Information = (TextView) findViewById(R.id.information);
		// The legend text must be at least 16 characters long, because changeTextColors colours
		// the characters at indexes 0, 4, 11 and 15.
		changeTextColors(Information.getText().toString());
	}

	/**
	 * Converts dp to pixels for the current display density. For example, 150 dp on a density-2
	 * screen gives 300.
	 */
	private int toPx(int values) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				values, getResources().getDisplayMetrics());
	}

	/**
	 * Each span colours exactly one character of the legend, and the styled text then replaces the
	 * plain text.
	 */
	private void changeTextColors(String str) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.YELLOW), 4, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.RED), 11, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.GREEN), 15, 16,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Information.setText(style);
	}

	protected void initViews() {
		String name = (String) DataUtil.getSP(CalendarActivity.this, SP_NAME,
				KEY_USER_NAME, "");
		String dept = (String) DataUtil.getSP(CalendarActivity.this, SP_NAME,
				KEY_DEPT_NAME, "");
		tv_dept_usename.setText(dept + "   " + name);
		// Formatting today's date and parsing it back with this pattern drops the time of day. The
		// calendar therefore starts at midnight of today's date.
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar.setSelectMore(false);
		Drawable drawable = getResources().getDrawable(R.drawable.pop_window);
		popupWindow.setBackgroundDrawable(drawable);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		try {
			Date date = format.parse(format.format(new Date()));
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The calendar's year-month is split on "-" and the month is zero-padded. This gives a
		// header such as "2024-03", which later code sends as the query month.
		String[] date = calendar.getYearAndmonth().split("-");
		date[1] = monthConversion(date[1]);
		calendarCenter.setText(date[0] + "-" + date[1]);
		// The first month is requested only after the header is set, because the request reads its
		// parameters from the header.
		getAttendanceInfo();
		calendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each move updates the offset, moves the calendar, rewrites the header and then
				// fetches that month's records.
				monthOffset = monthOffset - 1;
				String yearMonth = calendar.clickLeftMonth();
				String[] date = yearMonth.split("-");
				date[1] = monthConversion(date[1]);
				calendarCenter.setText(date[0] + "-" + date[1]);
				getAttendanceInfo();
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthOffset = monthOffset + 1;
				String yearMonth = calendar.clickRightMonth();
				String[] date = yearMonth.split("-");
				date[1] = monthConversion(date[1]);
				calendarCenter.setText(date[0] + "-" + date[1]);
				getAttendanceInfo();
			}
		});

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
					Date downDate, float cell_x, float cell_y, List<Att> atts) {
				// An x coordinate of 0 is treated as no cell, so nothing is shown.
				if (cell_x != 0) {
					dataInfo.setText(downDate.getYear() + 1900 + "年"
							+ (downDate.getMonth() + 1) + "月" + downDate.getDate()
							+ "日");
					weekInfo.setText(dayInWeek(downDate.getDay()));
					// Records are looked up by day minus one, so the list is read as one entry per
					// day starting from the 1st. A missing list, a day past the end of the list,
					// or a status of "0" all show the same fallback text.
					int date = downDate.getDate();
					if (atts != null) {
						if (date - 1 < atts.size()) {
							if (!"0".equals(atts.get((date - 1)).getAttStatus())) {
								signInfo.setText(atts.get(date - 1).getAttInfo());
							} else
								signInfo.setText("未签到");
						} else
							signInfo.setText("未签到");
					} else
						signInfo.setText("未签到");
					showPopUp(cell_x, cell_y);
				}
			}
		});
	}

	/**
	 * Pads a single-digit month, so "3" becomes "03" and "12" stays as it is. The input must be
	 * unpadded: "03" parses to 3 and would become "003".
	 */
	private String monthConversion(String month) {
		if (Integer.parseInt(month) < 10) {
			month = "0" + month;
		}
		return month;
	}

	/**
	 * Returns the number of days in the month shown in the header. It sets the first day of that
	 * month, then rolls the day back by one. A roll wraps inside the month without changing it, so
	 * the result is the month's last day; for example, "2024-02" gives 29.
	 */
	public int getDaysByYearMonth() {
		int yearmonth = 0;
		String date = calendarCenter.getText().toString().trim();
		String[] dates = date.split("-");
		int year = Integer.parseInt(dates[0].toString().trim());
		if (Integer.parseInt(dates[1].toString().trim()) < 10) {
			// Strips the padding zero, so "03" becomes "3". Months 10 to 12 are not below 10 and
			// are left as they are.
			dates[1] = dates[1].replace("0", "");
		}
		int month = Integer.parseInt(dates[1].toString().trim());
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);
		cal.roll(Calendar.DATE, -1);
		yearmonth = cal.get(Calendar.DAY_OF_MONTH);
		return yearmonth;
	}

	/**
	 * Maps the Date.getDay value, where 0 is Sunday, to a weekday label. Any value outside 0 to 6
	 * returns null.
	 */
	private String dayInWeek(int i) {
		String week = null;
		switch (i) {
		case 0:
			week = "周日";
			break;
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		}
		return week;
	}

	private void showPopUp(float x, float y) {
		// The tapped cell's coordinates are truncated to whole pixels and used as the popup's
		// position, with no gravity applied.
		popupWindow.showAtLocation(calendar, Gravity.NO_GRAVITY, (int) Math.floor(x), (int) Math.floor(y));
		popupWindow.setFocusable(true);
	}

	private void initTitle() {
		title = (Title) findViewById(R.id.titles);
		title.setTitleText("考勤记录");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		// The back button closes this screen.
		title.setOnClickBack(new Title.OnClickBack() {

			@Override
			public void onClick() {
				finish();
			}
		});

	}

	/**
	 * Posts the header month and its day count, showing a loading text while the request runs. The
	 * header must already hold a valid "yyyy-MM" value, or the parsing in getDaysByYearMonth
	 * throws.
	 */
	private void getAttendanceInfo() {
		RequestParams params = new RequestParams();
		params.put("queryMonth", calendarCenter.getText().toString().trim());
		params.put("size", "" + getDaysByYearMonth());
		Log.i("canshu", calendarCenter.getText().toString().trim() + "   "
				+ getDaysByYearMonth());
		IRequest.post(this, Urls.getUrls("/attWeb/attList"), params, "加载中...",
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						Log.i("json", json);
						@SuppressWarnings("unused")
						Message msg = new Message();
						try {
							JSONObject jsonchild = new JSONObject(json);
							// 获得返回的code码
							if (jsonchild.get("code").equals(1)) {
								String data = jsonchild.getString("data");
								// An empty data string means the month has no records, so the
								// previous month's are cleared before the handler ends early.
								if ("".equals(data)) {
									atts = null;
									calendar.setAtts(atts);
									calendar.invalidate();
									return;
								}
								JSONObject da = jsonchild.getJSONObject("data");
								String attList = da.getString("attList");
								Gson gson = new Gson();
								// The nested attList string is parsed with Gson into the record
								// list, which the calendar then draws.
								atts = gson.fromJson(attList, new TypeToken<List<Att>>() {}.getType());
								calendar.setAtts(atts);
								calendar.invalidate();
							} else {
								// 如果请求失败，则获得失败的原因
								String msgStr = (String) jsonchild.get("message");
								CustomToast.makeText(CalendarActivity.this, msgStr,
										Toast.LENGTH_SHORT).show();
							}
							calendar.setAtts(atts);
							calendar.invalidate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError error) {
						// Transport failures show a long toast and leave the records unchanged.
						Toast.makeText(CalendarActivity.this, "网络异常",
								Toast.LENGTH_LONG).show();
					}
				});
	}
}
