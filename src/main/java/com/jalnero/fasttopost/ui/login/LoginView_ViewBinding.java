/*
 * Fills the four widget fields of a LoginView from its layout. Each id is looked up as required
 * and cast to TextView or EditText, so a missing view or one of another type fails during binding.
 * unbind nulls all four fields and throws if called a second time.
 */
package com.jalnero.fasttopost.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;

public class LoginView_ViewBinding implements Unbinder {
    private LoginView target;

    public LoginView_ViewBinding(LoginView target, View source) {
        this.target = target;

        target.loginProtocol = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'loginProtocol'", TextView.class);
        target.sendSms = Utils.findRequiredViewAsType(source, R.id.btn_send_sms, "field 'sendSms'", TextView.class);
        target.input_sms = Utils.findRequiredViewAsType(source, R.id.input_sms, "field 'input_sms'", EditText.class);
        target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", EditText.class);
    }

    @Override
    public void unbind() {
        LoginView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginProtocol = null;
        target.sendSms = null;
        target.input_sms = null;
        target.input_phone = null;
    }
}
