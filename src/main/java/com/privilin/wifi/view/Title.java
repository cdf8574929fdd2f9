/*
 * A reusable title bar that inflates view_title into itself and exposes setters for the title, the
 * text below it, and the back and right buttons. Each constructor calls setup, so the child views
 * are looked up once and every setter works right after construction. Both buttons report to
 * onClick. Back calls OnClickBack only when setBackInterface(true) was set; otherwise it hides the
 * keyboard and finishes the host Activity. Right calls OnClickRight only when
 * setRightInterface(true) was set, so callers set the callback and its flag together.
 */
package com.privilin.wifi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.wifi.R;
import com.privilin.wifi.utils.ViewUtil;

public class Title extends RelativeLayout implements View.OnClickListener {

	private OnClickBack onClickBack;
	private OnClickRight onClickRight;

	/** 是否实现返回按钮接口 */
	private boolean isBackInterface = false;
	/** 是否实现右侧按钮接口 */
	private boolean isRightInterface = false;

	/**
	 * 设置Back接口
	 * 
	 * @param onClickBack
	 *            OnClickBack的实现
	 */
	public void setOnClickBack(OnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}

	/**
	 * 设置Right接口
	 * 
	 * @param onClickRight
	 *            OnClickRight的实现
	 */
	public void setOnClickRight(OnClickRight onClickRight) {
		this.onClickRight = onClickRight;
	}

	/**
	 * 是否实现返回按钮接口
	 * 
	 * @param isBackInterface
	 *            是否实现返回按钮接口
	 */
	public void setBackInterface(boolean isBackInterface) {
		this.isBackInterface = isBackInterface;
	}

	/**
	 * 是否实现右侧按钮接口
	 * 
	 * @param isRightInterface
	 *            是否实现右侧按钮接口
	 */
	public void setRightInterface(boolean isRightInterface) {
		this.isRightInterface = isRightInterface;
	}

	/** 控件 */
	private RelativeLayout rlView;
	/** 返回键 */
	private Button btnBack;
	/** 右侧按钮 */
	private Button btnRight;
	/** 标题 */
	private TextView tvTitle;
	/** 标题下方文字 */
	private TextView tvTitleBelow;

	/**
	 * 构造方法
	 */
	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept because finishAll casts it to Activity, so the bar needs an Activity context unless
		// the back callback is enabled.
		this.context = context;
		setup();
	}

	private Context context;

	/**
	 * 构造方法
	 */
	public Title(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setup();
	}

	public Title(Context context, OnClickBack onClickBack) {
		super(context);
		this.context = context;
		setup();
	}

	private void setup() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the returned view is this bar and the lookups below search its
		// inflated children.
		View view = inflater.inflate(R.layout.view_title, this, true);
		rlView = (RelativeLayout) view.findViewById(R.id.TitleRlView);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitleBelow = (TextView) view.findViewById(R.id.tvTitleBelow);
		btnBack = (Button) view.findViewById(R.id.btn_back);
		// This bar listens to both buttons itself and onClick tells them apart by view id.
		btnBack.setOnClickListener(this);
		btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param alpha
	 *            透明度值，范围0-255
	 */
	public void setBackgroundAlpha(int alpha) {
		// Alpha runs from 0 (fully transparent) to 255 (opaque) and applies to the drawable set as
		// TitleRlView's background.
		rlView.getBackground().setAlpha(alpha);
	}

	/**
	 * hide left back button
	 */
	public void setBtnBackHide() {
		// GONE also frees the button's layout space, unlike INVISIBLE.
		btnBack.setVisibility(View.GONE);
	}

	/**
	 * show left back button
	 */
	public void setBtnBackShow() {
		btnBack.setVisibility(View.VISIBLE);
	}

	/**
	 * hide right text button
	 */
	public void setBtnRightHide() {
		btnRight.setVisibility(View.GONE);
	}

	/**
	 * show right text button
	 */
	public void setBtnRightShow() {
		btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * hide title textview
	 */
	public void setTvTitleHide() {
		tvTitle.setVisibility(View.GONE);
	}

	/**
	 * show title textview
	 */
	public void setTvTitleShow() {
		tvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * hide title below textview
	 */
	public void setTvTitleBelowHide() {
		tvTitleBelow.setVisibility(View.GONE);
	}

	/**
	 * show title below textview
	 */
	public void setTvTitleBelowShow() {
		tvTitleBelow.setVisibility(View.VISIBLE);
	}

	public void setCenterTitleImg(int resid) {
		// The resource becomes the title's background, so any title text is drawn over the image.
		tvTitle.setBackgroundResource(resid);
	}

	public void setTitleTextSize(float size) {
		// TextView.setTextSize(float) reads the value as scaled pixels (sp).
		tvTitle.setTextSize(size);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitleTextColor(ColorStateList colors) {
		tvTitle.setTextColor(colors);
	}

	public void setTitleText(CharSequence text) {
		tvTitle.setText(text);
	}

	public void setTitleText(int text) {
		// The int overload treats the value as a string resource id, not a number to display.
		tvTitle.setText(text);
	}

	public void setTitleBelowText(CharSequence text) {
		tvTitleBelow.setText(text);
	}

	public void setTitleBelowText(int text) {
		tvTitleBelow.setText(text);
	}

	public void setBtnBackTextColor(ColorStateList colors) {
		btnBack.setTextColor(colors);
	}

	public void setBtnBackTextColor(int colors) {
		btnBack.setTextColor(colors);
	}

	public void setBtnBackText(CharSequence text) {
		btnBack.setText(text);
	}

	public void setBtnBackText(int text) {
		btnBack.setText(text);
	}

	public void setBtnBackground(int resid) {
		Drawable drawable = getResources().getDrawable(resid);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Uses the bounds set above; only the left slot is filled and the other three sides are
		// cleared to null.
		btnBack.setCompoundDrawables(drawable, null, null, null); // 设置左图标
	}

	public void setBtnRightText(CharSequence text) {
		btnRight.setText(text);
	}
	public void setBtnRightTextColor(int colors){
		btnRight.setTextColor(colors);
	}
	public void setBtnRightText(int text) {
		btnRight.setText(text);
	}

	public void setBtnRightground(int resid) {
		Drawable drawable = getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Same as the back button, but the icon goes in the right slot and the other sides are
		// cleared.
		btnRight.setCompoundDrawables(null, null, drawable, null); // 设置右图标
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// 如果实现了返回按钮接口，则调用该接口，否则关闭当前界面
			if (isBackInterface)
				onClickBack.onClick();
			else
				finishAll();
			break;
		case R.id.btnRight:
			// With the flag false, a right-button click does nothing.
			if (isRightInterface){
				onClickRight.onClick();
			}
			
			break;
		}
	}

	/**
	 * 关闭界面
	 */
	private void finishAll() {
		// Hides the soft keyboard through the back button's window before the Activity finishes.
		ViewUtil.hideKeyboard((Activity) context, btnBack);
		((Activity) context).finish();
	}

	// ***接口****************************************************************

	/**
	 * Back接口
	 */
	public interface OnClickBack {
		/**
		 * Runs instead of finishing the Activity when the back flag is set.
		 */
		void onClick();
	}

	/**
	 * right按钮接口
	 */
	public interface OnClickRight {
		/**
		 * Runs on a right-button click when the right flag is set.
		 */
		void onClick();
	}

}
