/*
 * Builds a full-width popup from the prepopupview layout with a transparent background and shows
 * it below an anchor view; it can also dim the host activity's window. The constructor creates the
 * window, so show, dismiss and setCancelable work right after it.
 */
package com.jalnero.fasttopost.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalnero.fasttopost.R;

public class PreparationPopupWindow {

	private static final int TYPE_WRAP_CONTENT = 0;
	private static final int TYPE_MATCH_PARENT = 1;
	private View popupView;
	private Activity context;
	private MyPopuwindow mPopupWindow;

	public PreparationPopupWindow(Activity context) {
		this.context = context;
		initPopupWindow(TYPE_WRAP_CONTENT);
	}

	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setCancelable(boolean isCancelable){
		if (isCancelable) {
			mPopupWindow.setOutsideTouchable(true);
			// Both modes leave the popup unfocusable; only whether outside touches reach it
			// changes.
			mPopupWindow.setFocusable(false);
		}else {
			//点击外部并不隐藏popupwindow，并且点击它外面的时候也不会消费点击事件
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setFocusable(false);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	public void initPopupWindow(int type) {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.prepopupview, null);
		
		// Only types 0 and 1 create a window; any other value leaves mPopupWindow as it was.
		if (type == TYPE_WRAP_CONTENT) {
			mPopupWindow = new MyPopuwindow(popupView,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}else if (type == TYPE_MATCH_PARENT) {
			mPopupWindow = new MyPopuwindow(popupView,
					WindowManager.LayoutParams.MATCH_PARENT, MyPopuwindow.HEIGHT_BELOW_ANCHOR);
		}
		
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// The listener does nothing, so an alpha set by setBackgroundAlpha stays after dismissal
		// until it is set again.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
		setCancelable(true);
	}

	public void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = context.getWindow()
				.getAttributes();
		// The alpha applies to the whole activity window: 1 is opaque, and lower values fade it.
		params.alpha = alpha;
		context.getWindow().setAttributes(params);
	}
}
