/*
 * The constructor inflates popup_mind and wires each item that the page offers to the sort label
 * passed in. A tap on an item copies its text into the label, posts the item's order string and
 * closes the popup. The arrow view stays selected from showAsDropDown until the popup is
 * dismissed.
 */
package com.jalnero.fasttopost.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnero.fasttopost.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 排序下拉框：选中后把排序方式发到 "sortOrder"，并更新排序文字和箭头。
 * 全职页：智能排序 "intelligence"、离我最近 "lately"；兼职页：最新发布 ""。
 */
public class MindPopupWindow {
	private final MyPopuwindow mPopupWindow;
	private final ImageView arrow;

	public MindPopupWindow(Activity context, final ImageView arrow, final TextView sortLabel, boolean isPartTimePage) {
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_mind, null);
		// HEIGHT_BELOW_ANCHOR makes MyPopuwindow size the popup to the screen area below the
		// anchor at show time.
		mPopupWindow = new MyPopuwindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, MyPopuwindow.HEIGHT_BELOW_ANCHOR);
		// Transparent background; with outside touch and focus enabled, a touch outside or the
		// back key dismisses the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		bind(popupView.findViewById(R.id.tvSortIntelligence), "intelligence", !isPartTimePage, sortLabel);
		bind(popupView.findViewById(R.id.tvSortLately), "lately", !isPartTimePage, sortLabel);
		bind(popupView.findViewById(R.id.tvSortNewest), "", isPartTimePage, sortLabel);

		// A tap on the dimmed area below the items closes the popup.
		popupView.setOnClickListener(v -> mPopupWindow.dismiss());
		this.arrow = arrow;
		// Any dismissal, whether by item tap, outside touch or back key, resets the arrow here.
		mPopupWindow.setOnDismissListener(() -> arrow.setSelected(false));
	}

	private void bind(TextView item, final String sortOrder, boolean offered, final TextView sortLabel) {
		if (!offered) {
			item.setVisibility(View.GONE);
			return;
		}
		// The item whose text equals the label's current text is shown in the main colour; the
		// match is by text, so the item and label texts must stay identical.
		if (item.getText().toString().contentEquals(sortLabel.getText())) {
			item.setTextColor(ContextCompat.getColor(item.getContext(), R.color.color_main));
		}
		item.setOnClickListener(v -> {
			sortLabel.setText(item.getText());
			LiveEventBus.get("sortOrder", String.class).post(sortOrder);
			mPopupWindow.dismiss();
		});
	}

	public void showAsDropDown(View anchor) {
		arrow.setSelected(true);
		mPopupWindow.showAsDropDown(anchor);
	}
}
