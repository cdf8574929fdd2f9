/*
 * Static Android UI helpers: text styling, intents that open a browser or place a call, short and
 * centered toasts, soft-keyboard control, ListView sizing and custom dialogs. Each dialog method
 * inflates a layout, wraps it with getDialog, fills in the message and labels, and wires each
 * button to the caller's callback plus dismiss. Most overloads only turn resource ids into strings
 * or pass -1 as the "keep layout text size" value, then hand off to one core method. Exception
 * messages are first looked up in MyWebSetting's error map, and the raw message is shown when no
 * mapping exists.
 */
package com.privilin.wifi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.wifi.R;
import com.privilin.wifi.webrequset.DataUtil;
import com.privilin.wifi.webrequset.exception.BaseCarCareException;
import com.privilin.wifi.webrequset.util.CheckUtil;
import com.privilin.wifi.webrequset.util.MyWebSetting;

import java.util.Map;

/**
 * 视图工具类<br>
 * 视图各种效果
 * 
 */
public class ViewUtil {

	/**
	 * 设置字体粗体
	 * @param tView
	 */
	public static void setTextViewBold(TextView tView){
		// Fake bold thickens the paint's strokes without changing the typeface, and
		// cancelTextViewBold undoes it on the same paint.
		tView.getPaint().setFakeBoldText(true);
	}
	/**
	 * 设置字体斜体
	 * @param tView
	 */
	public static void setTextViewItalic(TextView tView){
		// Replaces the font family with monospace while applying italic, so any typeface set
		// earlier on the view is lost.
		tView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
	}
	/**
	 * 取消加粗
	 * @param tView
	 */
	public static void cancelTextViewBold(TextView tView){
		tView.getPaint().setFakeBoldText(false);
	}
	
	
	/**
	 * 打开指定的url
	 * 
	 * @param url
	 */
	public static void openBrowser(Context context,String url) {
		// When CheckUtil.isNullString accepts the url, the user gets a toast and no intent is
		// built.
		if (CheckUtil.isNullString(url)) {
			toast(context,"无效的网址");
			return;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		// startActivity throws when no app can handle the URI; the catch turns that into a toast
		// instead of a crash.
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception e) {
			toast(context,"打开网页失败");
		}
	}


	/**
	 * 拨打电话
	 * @param context
	 * @param callNum
	 */
	public static void callPhone(Context context, String callNum) {
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission; callNum is
		// appended after "tel:" unchanged, and nothing here catches a failure.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ callNum));
		// NEW_TASK lets the call start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置开启方式
		context.startActivity(intent); // 调起
	}

	/**
	 * 
	 * ****************全局变量*****************<br>
	 * *****************************************<br>
	 * SCREEN_WIDTH SCREEN_HEIGHT
	 * 
	 */
	public static int SCREEN_WIDTH = 320;//屏幕的宽度
	/**
	 * Public mutable defaults of 320x480; getScreenWidth below reads stored preferences rather
	 * than these fields.
	 */
	public static int SCREEN_HEIGHT = 480;
	public static int getScreenWidth(Context context) {
		// Reads "screen_width" from the "config" preferences, with 320 when the key is absent; the
		// result is cast to Integer and unboxed.
		int screenWidth = (Integer) DataUtil.getSP(context, "config",
				"screen_width", 320);
		return screenWidth;
	}



	public static Dialog getDialog(Context context,View view) {
		// Applies the R.style.dialog theme and returns the dialog unshown; every dialog helper
		// here builds its dialog through this method.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 
	 * 异常提示信息
	 * 
	 * @param e
	 */
	public static void showCCExceptionMsg(Context context,BaseCarCareException e) {
		// A null exception shows nothing.
		if (e != null) {
			MyWebSetting setting = MyWebSetting.getInstance();
			Map<String, String> errorMap = setting.getErrorMap();
			// The exception message serves as the key into the error map; when no entry matches,
			// the raw message is shown instead.
			String errorMsg = errorMap.get(e.getMessage());
			if (CheckUtil.isNullString(errorMsg)) {
				errorMsg = e.getMessage();
			}
			Toast.makeText(
					context,
					errorMsg, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 
	 * 异常提示信息(Dialog形式)
	 * 
	 */
	public static void showDialogCCExceptionMsg(Activity activity, BaseCarCareException e) {
		// Same message lookup as showCCExceptionMsg, but the result appears in a one-button dialog
		// via showDialog(Activity, String).
		if (e != null) {
			MyWebSetting setting = MyWebSetting.getInstance();
			Map<String, String> errorMap = setting.getErrorMap();
			String errorMsg = errorMap.get(e.getMessage());
			if (CheckUtil.isNullString(errorMsg)) {
				errorMsg = e.getMessage();
			}
			showDialog(activity,errorMsg);
		}
	}


	
	/**
	 * 两个按钮的dialog
	 * 
	 * @param context
	 * @param msg
	 * @param btn1Name
	 * @param btn2Name
	 * @param btnTextSize 按钮文本的大小
	 * @param onClickListener
	 */
	public static void show2BtnDialog(final Context context, final String msg, final String btn1Name, final String btn2Name, final int btnTextSize, final MyDialog2BtnOnClickListener onClickListener){
		// Inflating with a null parent means the root's layout_* attributes have no parent to
		// apply to; the dialog's content view sets the size.
		View alreadyDialogView = LayoutInflater.from(context).inflate(R.layout.show_2_btn_dialog, null);
		final Dialog alreadyDialog = getDialog(context,alreadyDialogView);
		
		final Button aBackBtn = (Button) alreadyDialogView.findViewById(R.id.dialog_leftbutton);
		final Button aLoginBtn = (Button) alreadyDialogView.findViewById(R.id.dialog_rightbutton);
		// -1 keeps the layout's text size; any other value is applied in sp to both buttons.
		if(btnTextSize!=-1){
			aBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
			aLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
		}
		TextView msgTV = (TextView) alreadyDialogView.findViewById(R.id.show_2_btn_dialog_msg_tv);
		msgTV.setText(msg);
		aBackBtn.setText(btn1Name);
		aLoginBtn.setText(btn2Name);
		aBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, and the same order applies to the second
				// button.
				onClickListener.btn1Onclick();
				alreadyDialog.dismiss();
			}
		});
		aLoginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.btn2Onclick();
				alreadyDialog.dismiss();
			}
		});
		
		alreadyDialog.show();
		
	}
	/**
	 * 两个按钮的dialog
	 * 
	 * @param context
	 * @param msgRes
	 * @param btn1NameRes
	 * @param btn2NameRes
	 * @param btnTextSize 文字大小，-1默认
	 * @param onClickListener
	 */
	public static void show2BtnDialog(final Context context, final int msgRes, final int btn1NameRes, final int btn2NameRes, final int btnTextSize, final MyDialog2BtnOnClickListener onClickListener){
		// Resolves the three string ids with getString, then delegates to the String-based core
		// overload.
		show2BtnDialog(context, context.getString(msgRes),context.getString(btn1NameRes), context.getString(btn2NameRes), btnTextSize,onClickListener);
	}
	/**
	 * 
	 * 两个可自定义按钮的dialog
	 * 
	 * @param context
	 * @param msgRes
	 * @param btn1NameRes
	 * @param btn2NameRes
	 * @param onClickListener
	 */
	public static void show2BtnDialog(final Context context, final int msgRes, final int btn1NameRes, final int btn2NameRes, final MyDialog2BtnOnClickListener onClickListener){
		// Passes -1 so the buttons keep the layout's text size.
		show2BtnDialog(context,  msgRes,  btn1NameRes,  btn2NameRes,-1, onClickListener);
	}
	/**
	 * 
	 * 两个可自定义按钮的dialog
	 * 
	 * @param context
	 * @param msg
	 * @param btn1NameRes
	 * @param btn2NameRes
	 * @param onClickListener
	 */
	public static void show2BtnDialog(final Context context, final String msg,final int btn1NameRes,final int btn2NameRes, final MyDialog2BtnOnClickListener onClickListener){
		show2BtnDialog(context, msg, context.getString(btn1NameRes), context.getString(btn2NameRes), -1,onClickListener);
	}
	
	/**
	 * 显示内容
	 * 
	 * @param context
	 * @param info
	 */
	public static void toast(Context context,String info) {
		// Short duration at the default position; toastCenter below shows the same toast centered.
		Toast.makeText(context,info, Toast.LENGTH_SHORT).show();
	}
	
	public static void toastCenter(Context context,String info){
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void toastCenter(Context context,int resId){
		Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void toast(Context context,int resId) {
		Toast.makeText(context,context.getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	public static void showDialog(final Activity act,String msg) {
		
		// The confirm button keeps the label from the show_dialog layout and only dismisses the
		// dialog.
		View dialogView = act.getLayoutInflater().inflate(R.layout.show_dialog, null);
		final Dialog dialog = getDialog(act,dialogView);
		Button confirmBtn = (Button) dialogView.findViewById(R.id.show_dialog_confirm_btn);
		TextView msgTV = (TextView) dialogView.findViewById(R.id.show_dialog_msg_tv);
		msgTV.setText(msg);
		confirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	public static void showDialog(final Activity act,int msgRes) {
		// Delegates with a null listener, so the button only closes the dialog.
		showDialog(act,msgRes,null);
	}
	public static void showDialog(final Activity act,String msg,int btText,int btnTextSize,final MyDialogBtnOnClickListener onClickListener) {

		View dialogView = act.getLayoutInflater()
				.inflate(R.layout.show_dialog, null);

		final Dialog dialog = getDialog(act, dialogView);

		Button confirmBtn = (Button) dialogView
				.findViewById(R.id.show_dialog_confirm_btn);

		// btText is a string resource id, resolved by setText(int).
		confirmBtn.setText(btText);
		if(btnTextSize!=-1){
			confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
		}
		
		TextView msgTV = (TextView) dialogView.findViewById(R.id.show_dialog_msg_tv);
		msgTV.setText(msg);
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs the callback before dismiss, so it still sees the dialog open. The listener
				// may be null; the button then only closes the dialog.
				if(onClickListener!=null){
					onClickListener.btnOnclick();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	public static void showDialog(final Activity act,String msg,int btText,final MyDialogBtnOnClickListener onClickListener) {
		// -1 keeps the layout's button text size.
		showDialog(act,msg,btText,-1,onClickListener);
	}
	public static void showDialog(final Activity act,int msgRes,int btText,final MyDialogBtnOnClickListener onClickListener) {
		showDialog(act,act.getString(msgRes),btText,onClickListener); 
	}
	/**
	 * Works like the core overload, except the message comes from a resource id and the button
	 * keeps the layout's label and size.
	 */
	public static void showDialog(final Activity act,int msgRes,final MyDialogBtnOnClickListener onClickListener) {

		View dialogView = act.getLayoutInflater()
				.inflate(R.layout.show_dialog, null);

		final Dialog dialog = getDialog(act, dialogView);

		Button confirmBtn = (Button) dialogView
				.findViewById(R.id.show_dialog_confirm_btn);

		TextView msgTV = (TextView) dialogView.findViewById(R.id.show_dialog_msg_tv);
		msgTV.setText(msgRes);
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.btnOnclick();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	

	/**
	 * 关闭键盘
	 * @param act
	 * @param view
	 */
	public static void hideKeyboard(Activity act,View view){
		// A null view makes this a no-op.
		if(view!=null){
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);  
			// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}
		
	}
	
	/**
	 * 显示键盘
	 * @param act
	 * @param view
	 */
	public static void openKeyboard(Activity act,View view){
		
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Toggles the keyboard, so an open keyboard closes; the view must be non-null because its
		// window token is read without a check.
		imm.toggleSoftInputFromWindow(view.getWindowToken(), 0, 0);  
	}
	
	
	public static View.OnKeyListener hideKyeboardListener(final Activity act,final EditText editText){
		return new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ENTER key-down event hides the keyboard, so the matching key-up does
				// not trigger a second hide.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

					hideKeyboard(act, editText);
				}
				// Returning false leaves the event unconsumed, so the EditText still handles Enter
				// as usual.
				return false;
			}
		};
	}
	
	/**
	 * Sets the ListView's height to the sum of all row heights plus dividers, so every row shows
	 * without scrolling inside the list.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a fresh view for each row; measure(0, 0)
			// passes UNSPECIFIED in both directions, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 50px with a 2px divider give 150 + 2*2 = 154; with an empty adapter
		// the result is minus one divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		MarginLayoutParams mp =  (MarginLayoutParams) params;
		mp.setMargins(10, 10, 10, 10);//设置布局边距
		listView.setLayoutParams(params);
	}
	
	/**
	 * 自定义内容，准备2行
	 * @param context
	 * @param btn1Res
	 * @param btn2Res
	 * @param listener
	 */
	public static Dialog getDoubleButtonDialog(Context context,String btn1Res,String btn2Res,final DoubleButtonWindowListener listener){
		// Builds and wires the dialog but does not show it; the caller calls show().
		View doubleBtnView = LayoutInflater.from(context).inflate(R.layout.popwin_double_btn, null);
		final Dialog dialog = ViewUtil.getDialog(context,doubleBtnView);
		Button btn1 = (Button) doubleBtnView.findViewById(R.id.popwin_double_btn_button1_bt);
		Button btn2 = (Button) doubleBtnView.findViewById(R.id.popwin_double_btn_button2_bt);
		Button cancelButton = (Button) doubleBtnView.findViewById(R.id.popwin_double_btn_cancel_bt);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check avoids dismissing a dialog that is already closed.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		btn1.setText(btn1Res);
		btn2.setText(btn2Res);
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Here dismiss runs before the listener, the reverse of the order in
				// show2BtnDialog.
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				listener.onButton1Clicked();
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				listener.onButton2Clicked();
			}
		});
		return dialog;
		
	}
	
	/**
	 * 双按钮回调
	 */
	public interface DoubleButtonWindowListener{
		void onButton1Clicked();
		void onButton2Clicked();
	}
	
	/**
	 * dialog按钮的点击回调
	 */
	public interface MyDialogBtnOnClickListener {
		/**
		 * The return type is Void, so implementations must return null.
		 */
		public Void btnOnclick();
	}
	public interface MyDialog2BtnOnClickListener {
		public Void btn1Onclick();
		public Void btn2Onclick();
	}
	
}
