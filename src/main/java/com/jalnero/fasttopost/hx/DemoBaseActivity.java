package com.jalnero.fasttopost.hx;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnero.fasttopost.util.DemoHelper;

/**
 * Base of the chat screens: tells DemoHelper while the screen is visible, so that new messages
 * raise no notification over the chat itself.
 */
public class DemoBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        DemoHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DemoHelper.getInstance().popActivity(this);
    }
}
