/*
 * Login screen view: it names its layout, colours the bracketed agreement title in the protocol
 * text, and gives LoginActivity small setters for the phone, SMS and send-button widgets as well
 * as a kick-out dialog.
 */
package com.jalnero.fasttopost.ui.login;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.library_base.ui.view.BaseView;
import com.jalnero.library_base.ui.widget.dialog.DialogConfig;

public class LoginView extends BaseView {

    @BindView(R.id.login_protocol) TextView loginProtocol;
    @BindView(R.id.btn_send_sms) TextView sendSms;
    @BindView(R.id.input_sms) EditText input_sms;
    @BindView(R.id.input_phone) EditText input_phone;

    @Override protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.offer_login_layout;
    }

    @Override public void initView() {
        setThemeColor(R.color.white);
        String source = getString(R.string.login_protocol);
        SpannableStringBuilder style = new SpannableStringBuilder(source);
        // The span runs from the opening 《 up to and including the closing 》; if the
        // login_protocol string lacks either bracket, indexOf returns -1 and setSpan throws.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF6F61))
            , source.indexOf("《"), source.indexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginProtocol.setText(style);
    }

    public void addTextWatcher(TextWatcher textWatcher, int which_input) {
        // Ids that do not belong to an EditText are ignored without notice.
        if (!(findView(which_input) instanceof EditText)) {
            return;
        }
        ((EditText) findView(which_input)).addTextChangedListener(textWatcher);
    }

    public void setLoginEnabled(boolean enabled) {
        findView(R.id.login).setEnabled(enabled);
    }

    public void setSendSmsClickable(boolean clickable) {
        sendSms.setClickable(clickable);
    }

    public void setSendSmsText(String text) {
        sendSms.setText(text);
    }

    public void setSmsText(String string) {
        input_sms.setText(string);
    }

    public void setPhoneText(String text) {
        input_phone.setText(text);
    }

    public void setPhoneSelection(int selection) {
        // The cursor is capped at 13 (eleven digits plus the two grouping spaces) and at the
        // current text length, so an index computed past the end never reaches setSelection.
        input_phone.setSelection(Math.min(Math.min(11 + 2, selection), input_phone.getText().length()));
    }

    public void showKickOutDialog(final String title, final String content) {
        DialogConfig dialogConfig =
            new DialogConfig<>().setCancelable(true).setCanceledOnTouchOutside(true).setSingleButton(true).setTitle(title).setContent(content).setConfirmText(getString(R.string.dialog_kick_out_confirm));
        // The single button only dismisses the dialog, and touching outside also cancels it.
        getDialogManager().show((window, dialog, view) -> dialog.dismiss(), dialogConfig);
    }
}
