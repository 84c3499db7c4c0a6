/*
 * Shows a context menu for a chat message, choosing the layout from the type of the message passed
 * as the "message" extra, and reports the chosen action through the result code. The copy and
 * delete handlers set their code and finish, while any touch the menu views do not handle closes
 * it with no result.
 */
package com.jalnero.fasttopost.hx;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.Message;
import com.jalnero.fasttopost.R;

// all possible context menu for chat activity
public class ContextMenuActivity extends DemoBaseActivity {
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The extra must be present; types other than text, image, location and voice set no
        // layout.
        Message message = getIntent().getParcelableExtra("message");
        switch (message.getType()) {
            case TXT:
                setContentView(R.layout.em_context_menu_for_text);
                break;
            case IMAGE:
                setContentView(R.layout.em_context_menu_for_image);
                break;
            case LOCATION:
                setContentView(R.layout.em_context_menu_for_location);
                break;
            case VOICE:
                setContentView(R.layout.em_context_menu_for_voice);
                break;
        }

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the menu views do not consume reach here and close the menu without a result
		// code.
		finish();
		return true;
	}

	/**
	 * Takes a View so a layout can bind it as an onClick handler; the caller tells copy from
	 * delete by the result code.
	 */
	public void copy(View view) {
		setResult(RESULT_CODE_COPY);
		finish();
	}


	public void delete(View view) {
		setResult(RESULT_CODE_DELETE);
		finish();
	}

}
