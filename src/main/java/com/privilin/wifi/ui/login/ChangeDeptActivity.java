/*
 * Activity for changing the user's department. initData shows the saved department name and
 * fetches the department list, choosing pCurrent as the index whose name matches the saved one.
 * Tapping the button fills a wheel with the names and shows it in a bottom popup; confirming
 * copies the wheel's position into pCurrent. The title's right button posts the id at pCurrent
 * and, when the server returns code 1, saves the new name and closes the page.
 */
package com.privilin.wifi.ui.login;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvetia.bopan.OnWheelChangedListener;
import com.lorvetia.bopan.WheelView;
import com.lorvetia.bopan.adapter.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.wifi.R;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.bean.Department;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.utils.ViewUtil;
import com.privilin.wifi.view.CustomToast;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改部门页面
 * 
 */
public class ChangeDeptActivity extends BaseActivity implements OnWheelChangedListener {
	private Button change_dept_btn;

	private Title title;

	/**
	 * Inflated again on each button tap, then moved into the popup.
	 */
	private View wheelview = null;

	private PopupWindow areaPopupWindowView;
	private WheelView mViewtype;
	/**
	 * Parallel to departments: types[i] is the name of departments.get(i).
	 */
	protected String[] types;
	/**
	 * Name under the wheel; reset to the first name each time the wheel opens and updated by
	 * onChanged.
	 */
	String typeFinish = null;
	List<Department> departments = null;
	/**
	 * Index into departments that gets submitted; it stays 0 unless the saved name matched or the
	 * wheel was confirmed.
	 */
	int pCurrent = 0;
	String oldDept;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_dept);
		// Runs after setContentView so the view lookups can find the layout's views.
		findViewById();
	}

	private void findViewById() {
		initTitle();
		change_dept_btn = (Button) findViewById(R.id.change_dept_btn);
	}

	// 自定义任务栏
	private void initTitle() {
		title = (Title) findViewById(R.id.change_dept_title);
		title.setTitleText("更改部门");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		title.setOnClickBack(new Title.OnClickBack() {
			@Override
			public void onClick() {
				finish();
			}
		});

		title.setBtnRightShow();
		title.setBtnRightText(R.string.finish);
		title.setBtnRightTextColor(getResources().getColor(R.color.blue));
		title.setRightInterface(true);
		title.setOnClickRight(new Title.OnClickRight() {
			@Override
			public void onClick() {
				loadingChangeDept();
			}
		});

	}

	@Override
	protected void initData() {
		// Defaults to "" when no name is saved; the same string is later matched against the
		// fetched names.
		oldDept = (String) DataUtil.getSP(this, SP_NAME, "_dept_name", "");
		change_dept_btn.setText(oldDept);

		// Asynchronous: until it succeeds, departments is null, and both onClick and
		// loadingChangeDept return early.
		getDepartments();
	}

	@Override
	protected void initListeners() {
		change_dept_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == change_dept_btn) {
			// 部门列表尚未加载完成
			if (departments == null || departments.isEmpty()) {
				return;
			}
			wheelview = getLayoutInflater().inflate(R.layout.wheel_type, null);
			mViewtype = (WheelView) wheelview.findViewById(R.id.id_type);
			types = new String[departments.size()];
			for (int i = 0; i < departments.size(); i++) {
				types[i] = departments.get(i).getDeptName();
			}
			// The wheel's text starts at the first name, so confirming without scrolling puts that
			// name on the button.
			typeFinish=types[0];
			mViewtype.setViewAdapter(new ArrayWheelAdapter<String>(this, types));
			mViewtype.setVisibleItems(7);
			initareaPopupWindowView(0);
			// Added after the popup is shown; scrolling after that updates typeFinish.
			mViewtype.addChangingListener(this);
		}

	}

	// 加载更改
	private void loadingChangeDept() {

		if (departments == null || departments.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		// Example: the saved name matched index 2 and the wheel was never confirmed, so the id of
		// departments.get(2) is sent.
		params.put("deptId", departments.get(pCurrent).getDeptId());
		IRequest.post(this, Urls.getUrls("/employee/resetDept"), params, "正在加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {

				JSONObject object;
				try {
					object = new JSONObject(json);
					// Matches only when the parsed code equals the Integer 1.
					if (object.get("code").equals(1)) {
						// Saves the chosen name so the next visit shows it.
						DataUtil.putSP(ChangeDeptActivity.this, SP_NAME, "_dept_name", departments.get(pCurrent).getDeptName());
						Toast.makeText(ChangeDeptActivity.this, "更改成功!", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// On any other code the server's message is shown and the page stays open.
						String message = (String) object.get("message");
						CustomToast.makeText(ChangeDeptActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(ChangeDeptActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
			}
		});

	}

	public void getDepartments() {
		RequestParams params = new RequestParams();
		IRequest.post(this, Urls.getUrls("/employee/getDeptList"), params, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				JSONObject object;
				try {

					object = new JSONObject(json);
					// optJSONObject gives null when "data" is missing; it is only read once code
					// is 1.
					JSONObject dataJsonObject = object.optJSONObject("data");
					if (object.getInt("code") == 1) {
						String deptList = dataJsonObject.getString("deptList");

						Gson gson = new Gson();
						departments = gson.fromJson(deptList, new TypeToken<List<Department>>() {
						}.getType());
						// 未选择时提交当前部门
						for (int i = 0; i < departments.size(); i++) {
							// The loop does not stop at the first hit, so with duplicate names the
							// last match wins; with no match pCurrent keeps its value.
							if (oldDept.equals(departments.get(i).getDeptName())) {
								pCurrent = i;
							}
						}

					} else {
						String message = (String) object.get("message");
						ViewUtil.showDialog(ChangeDeptActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(ChangeDeptActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();

			}
		});

	}

	// 选择部门的弹窗
	public void initareaPopupWindowView(int type) {
		View customView = getLayoutInflater().inflate(R.layout.pop_date, null, false);
		LinearLayout ll = (LinearLayout) customView.findViewById(R.id.ll);
		// A view can have only one parent, so the wheel is detached from any earlier one before it
		// is added.
		ViewGroup vg = (ViewGroup) wheelview.getParent();
		if (vg != null) {
			vg.removeView(wheelview);
		}
		ll.addView(wheelview);

		// A focusable popup with outside touch and a background drawable closes when the user taps
		// outside it.
		areaPopupWindowView = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		areaPopupWindowView.setAnimationStyle(R.style.AnimdateBottom);
		areaPopupWindowView.setOutsideTouchable(true);
		areaPopupWindowView.setBackgroundDrawable(new BitmapDrawable());
		areaPopupWindowView.showAtLocation((View) findViewById(R.id.change_dept_btn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPopupWindowView.dismiss();
			}
		});

		customView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// typeFinish was set to the first name when the wheel opened, so this branch runs
				// after any opening.
				if (typeFinish != null) {
					change_dept_btn.setText(typeFinish);
					// The index comes from the wheel itself, not from typeFinish.
					pCurrent = mViewtype.getCurrentItem();
				}
				areaPopupWindowView.dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Reads the wheel's current item, not newValue.
		typeFinish = types[mViewtype.getCurrentItem()];

	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	@Override
	protected void findViews() {

	}

}
