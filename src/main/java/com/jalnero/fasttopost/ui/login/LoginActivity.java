/*
 * Runs SMS-code login by phone number, with a local image captcha that appears after repeated
 * failures. Three text watchers keep phoneValid, smsValid and captchaValid current and enable the
 * login button only when all three hold; the phone watcher also regroups the digits as 3-4-4 and
 * puts the cursor back. Clicks validate the inputs and call HomePresenter, and results come back
 * through onRequestSuccess and onRequestFailure, keyed by the id of the button that started the
 * request. A successful login opens HomeActivity at a path chosen from the user's last login type,
 * statuses and profile completeness.
 */
package com.jalnero.fasttopost.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.mvp.presenter.HomePresenter;
import com.jalnero.fasttopost.ui.home.HomeActivity;
import com.jalnero.fasttopost.util.Captcha;
import com.jalnero.library_base.account.UserInfo;
import com.jalnero.library_base.account.manager.AccountManager;
import com.jalnero.library_base.ui.BaseActivity;
import com.jalnero.library_base.ui.webview.WebViewActivity;
import com.jalnero.library_base.util.check.LoginChecker;
import com.jalnero.library_common.base.util.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity<LoginView>
    implements View.OnClickListener {

    private HomePresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override protected Class<LoginView> getViewClass() {
        return LoginView.class;
    }

    private String phone;
    private String smsCode;
    private String captchaInput;

    @Override protected void onInit() {
        viewDelegate.setOnClickListener(this,
            R.id.login_protocol,
            R.id.login,
            R.id.btn_send_sms,
            R.id.grapcode_reload,
            R.id.phone_clear);

        TextWatcher textWatcher = new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // The clear button is shown only while the phone field holds text.
                viewDelegate.setVisibility(R.id.phone_clear, TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);

                // Spaces are dropped before counting, so "138 1234 5678" counts as 11 digits and
                // passes.
                phoneValid = !TextUtils.isEmpty(s.toString()) && extractDigits(s.toString()).length() == 11;

                viewDelegate.setLoginEnabled((phoneValid && smsValid && captchaValid));
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting rewrites the text, which re-enters this watcher; on that pass the
                // text is already grouped, so formatPhone returns false and the recursion stops.
                StringBuffer sb = new StringBuffer();
                Log.d("setAccountSelection", "start: " + start + " before: " + before + " count: " + count);
                if (formatPhone(s.toString(), sb)) {
                    viewDelegate.setPhoneText(sb.toString());
                    // Put the cursor back where the edit happened, counting the inserted spaces
                    if (sb.toString().length() != s.toString().length() &&
                        start == s.toString().length() - 1) {
                        // Example of typing a fourth digit at the end: s is "1381" and start is 3,
                        // sb becomes "138 1", and the cursor goes to 5, just after the new digit.
                        viewDelegate.setPhoneSelection(sb.toString().length());
                    } else {
                        // Indexes 3 and 8 are where the spaces sit in grouped text, so an
                        // insertion there ends one place further on; for example start 8, count 1,
                        // before 0 gives 8 - 0 + 1 + 1 = 10.
                        int additionStart = (start == 3 || start == 8) && count > 0 ? 1 : 0;
                        int additionEnd = before > 0 ? before - 1 : before;

                        viewDelegate.setPhoneSelection(start - additionEnd + count + additionStart);
                    }
                }
            }
        };

        viewDelegate.addTextWatcher(textWatcher,
            R.id.input_phone);

        viewDelegate.addTextWatcher(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // Four or more characters count as a complete SMS code.
                smsValid = !TextUtils.isEmpty(s.toString()) && s.toString().length() >= 4;
                viewDelegate.setLoginEnabled((phoneValid && smsValid && captchaValid));
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        }, R.id.input_sms);

        viewDelegate.addTextWatcher(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // Only exactly four characters pass, and only once captchaRequired has been set.
                captchaValid = captchaRequired && !TextUtils.isEmpty(s.toString()) && s.toString().length() == 4;
                viewDelegate.setLoginEnabled((phoneValid && smsValid && captchaValid));
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        }, R.id.input_grapcode);

        presenter = (HomePresenter) bindPresenter(new HomePresenter(this));

        if (!TextUtils.isEmpty(AccountManager.getPhone())) {
            // Prefills the last stored phone; setText runs the phone watcher, which groups the
            // digits and updates phoneValid.
            viewDelegate.setPhoneText(AccountManager.getPhone());
        }
        // A kickOut extra of 1 shows a dialog built from the title and content extras; -1 is the
        // default when the extra is absent.
        if (getIntent().getIntExtra("kickOut", -1) == 1) {
            viewDelegate.showKickOutDialog(getIntent().getStringExtra("kickTitle"), getIntent().getStringExtra("kickContent"));
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // Same kick-out check as onInit, for a launch that reaches this existing instance.
        if (intent.getIntExtra("kickOut", -1) == 1) {
            viewDelegate.showKickOutDialog(intent.getStringExtra("kickTitle"), intent.getStringExtra("kickContent"));
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                // validatePhone also stores the digits-only number in phone, which the request
                // then uses.
                if (!validatePhone()) {
                    return;
                }
                viewDelegate.showLoading(getString(R.string.dialog_loading), true);
                presenter.sendSms(phone);
                break;
            case R.id.grapcode_reload:
                refreshCaptcha();
                break;
            case R.id.login:
                if (!validateInputs()) {
                    return;
                }
                viewDelegate.showLoading(getString(R.string.dialog_loading), true);
                presenter.login(phone, smsCode);
                break;
            case R.id.login_protocol:
                WebViewActivity.start(this, "http://h5.jobapp.example/business/agreement", "示例用户协议");
                break;
            case R.id.phone_clear:
                viewDelegate.setPhoneText("");
                break;
            default:
                break;
        }
    }

    @Override protected void onRequestSuccess(int key, Object data, int position) {
        viewDelegate.dismissLoading();

        if (key == R.id.btn_send_sms) {
            viewDelegate.showToast(getString(R.string.toast_sms_send_succ));

            // The data returned by the send-SMS request is written straight into the code field.
            viewDelegate.setSmsText(((String) data));

            // 60 second countdown on the send button
            Observable.interval(1, TimeUnit.SECONDS).take(61).doOnSubscribe(disposable -> {
                // The send button stops taking clicks on subscription, before the first tick
                // arrives.
                viewDelegate.setSendSmsClickable(false);
            }).map(aLong -> 60 - aLong).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                viewDelegate.setSendSmsText(String.valueOf(aLong) + "s");
            }, throwable -> {

            }, () -> {
                // Runs after the 0s tick and makes the button clickable again with its normal
                // label.
                viewDelegate.setSendSmsClickable(true);
                viewDelegate.setSendSmsText(getString(R.string.login_sms_send));
            });
        } else
            if (key == R.id.login) {
                // Only the two from=app landing pages finish this activity; on the setup and
                // role-choice paths the login screen stays underneath.
                UserInfo userInfo = (UserInfo) data;
                // Type 1 with both statuses at 1 goes to the business landing page when business
                // info is complete and to the business setup path otherwise; any other status goes
                // to role choice.
                if (userInfo.getLastLoginType() == 1) {
                    if (userInfo.getEnterpriseStatus() == 1 &&
                        userInfo.getCustomerStatus() == 1) {
                        if (userInfo.isCompleteBusinessBaseInfo()) {
                            HomeActivity.start(this, "/business?from=app");
                            finish();
                        } else {
                            HomeActivity.start(this, "/business/baseInit");
                        }
                    } else {
                        HomeActivity.start(this, "/business/roleChoose");
                    }
                } else
                    if (userInfo.getLastLoginType() == 2) {
                        if (userInfo.getCustomerStatus() == 1 && userInfo.getEnterpriseStatus() == 1) {
                            if (userInfo.isCompleteCustomerBaseInfo()) {
                                HomeActivity.start(this, "/custom?from=app");
                                finish();
                            } else {
                                HomeActivity.start(this, "/custom/login");
                            }
                        } else {
                            HomeActivity.start(this, "/business/roleChoose");
                        }
                    } else {
                        HomeActivity.start(this, "/business/roleChoose");
                    }
                // Runs after every successful login, whichever page was opened, and clears the SMS
                // field and the failure state.
                resetSmsInput();
            }
    }

    @Override protected void onRequestFailure(int key, Object data, int subKey, String errorMsg) {
        viewDelegate.dismissLoading();

        // A subKey of 2 on a login failure shows the error as a dialog instead of a toast and is
        // not counted as a failure.
        if (key == R.id.login && subKey == 2) {
            viewDelegate.showKickOutDialog("账号被禁用", errorMsg);
        } else {
            viewDelegate.showToast(errorMsg);
            // Failures are counted only when LoginChecker.check passes; a captcha that is already
            // visible is just regenerated, and otherwise the counter decides whether to reveal it.
            if (key == R.id.login && LoginChecker.check(this)) {
                loginFailCount++;
                if (viewDelegate.isViewVisible(R.id.layout_captcha)) {
                    refreshCaptcha();
                } else {
                    showCaptchaIfNeeded();
                }
            }
        }
    }

    /**
     * Starts at 1, so the third counted failure raises it to 4 and showCaptchaIfNeeded reveals the
     * captcha; resetSmsInput sets it back to 0.
     */
    private int loginFailCount = 1;
    private boolean captchaRequired;
    private boolean phoneValid;
    private boolean smsValid;
    /**
     * Initialised from captchaRequired, which is still false at this point, so captchaValid starts
     * true and a hidden captcha does not block login.
     */
    private boolean captchaValid = !captchaRequired;

    public void showCaptchaIfNeeded() {
        // Acts only once: after captchaRequired is set, the condition fails until resetSmsInput
        // clears it.
        if (!captchaRequired && loginFailCount > 3) {
            captchaRequired = true;
            // Now that a captcha is required, captchaValid drops to false and the login button
            // turns off until four characters are typed.
            captchaValid = !captchaRequired;
            viewDelegate.setLoginEnabled((phoneValid && smsValid && captchaValid));
            refreshCaptcha();
            viewDelegate.setVisibility(R.id.layout_captcha, captchaRequired ? View.VISIBLE : View.GONE);
            viewDelegate.setVisibility(R.id.tv_captcha, !captchaRequired ? View.GONE : View.VISIBLE);
        }
    }

    private String captchaCode;

    /**
     * Draws a new four-character image into iv_grap_code and keeps its text in captchaCode, which
     * validateInputs compares against.
     */
    private void refreshCaptcha() {
        final AppCompatImageView iv_captcha = ((AppCompatImageView) viewDelegate.findView(R.id.iv_grap_code));
        captchaCode = Captcha.newBuilder()
            .backgroundColor(0xFFFFFF)
            .codeLength(4)
            .lineNumber(4)
            .fontSize(DensityUtils.sp2px(this, 17.0F))
            .size(DensityUtils.dip2px(this, 70.0F), DensityUtils.dip2px(this, 24.0F))
            .type(Captcha.TYPE.CHARS)
            .into(iv_captcha);
    }

    private void resetSmsInput() {
        // Clears only this state and the SMS field; the phone text and the captcha's visibility
        // are left as they are.
        captchaRequired = false;
        loginFailCount = 0;
        ((EditText) viewDelegate.findView(R.id.input_sms)).setText("");
    }

    private boolean validatePhone() {
        EditText input_phone = ((EditText) viewDelegate.findView(R.id.input_phone));
        // Grouping spaces are stripped, so phone holds digits only.
        phone = extractDigits(input_phone.getText().toString());

        if (TextUtils.isEmpty(phone)) {
            viewDelegate.showToast(getString(R.string.toast_login_input_phone_error_1));
            return false;
        } else
            if (phone.length() < 11) {
                viewDelegate.showToast(getString(R.string.toast_login_input_phone_error_2));
                return false;
            }
        return true;
    }

    private boolean validateInputs() {
        EditText input_sms = ((EditText) viewDelegate.findView(R.id.input_sms));
        EditText input_grapcode = ((EditText) viewDelegate.findView(R.id.input_grapcode));
        smsCode = input_sms.getText().toString();
        captchaInput = input_grapcode.getText().toString();

        // The phone is checked first, then the captcha if required, then the SMS code, so one
        // toast names the first problem found.
        if (!validatePhone()) {
            return false;
        }
        if (captchaRequired) {
            if (TextUtils.isEmpty(captchaInput)) {
                viewDelegate.showToast(getString(R.string.toast_login_input_captcha_error_1));
                return false;
            } else
                if (!captchaInput.equalsIgnoreCase(captchaCode)) {
                    viewDelegate.showToast(getString(R.string.toast_login_input_captcha_error_2));
                    return false;
                }
        }
        if (TextUtils.isEmpty(smsCode)) {
            viewDelegate.showToast(getString(R.string.toast_login_input_sms_error_1));
            return false;
        } else
            if (smsCode.length() < 4) {
                viewDelegate.showToast(getString(R.string.toast_login_input_sms_error_2));
                return false;
            }
        return true;
    }

    // Writes the digits of s into sb grouped as 3-4-4 with spaces; true if that differs from s
    private boolean formatPhone(String s, StringBuffer sb) {
        // A null buffer gives false, so the caller leaves the text untouched.
        if (sb == null) return false;

        String mobiles = extractDigits(s);
        for (int i = 0; i < mobiles.length(); i++) {
            String c = String.valueOf(mobiles.charAt(i)).trim();
            // Spaces go before digit index 3 and digit index 7, turning "13812345678" into "138
            // 1234 5678"; any digits after the eleventh join the last group.
            if (i == 3) {
                sb.append(" ");
            }
            if (i == 7) {
                sb.append(" ");
            }
            sb.append(c);
        }

        return !sb.toString().equals(s);
    }

    // Keeps only the digit characters of s
    private String extractDigits(String s) {
        StringBuffer mobiles = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            try {
                // trim turns a space into an empty string, which Integer.valueOf rejects like any
                // non-digit, so that character is skipped after its stack trace is printed.
                String c = String.valueOf(s.charAt(i)).trim();
                Integer.valueOf(c);
                mobiles.append(c);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mobiles.toString();
    }
}
