/*
 * A no-title dialog with a message text view, inflated from album_dialog_loading. It cannot be
 * cancelled, so the code that shows it must also dismiss it.
 */
package album.offer.gyh.com.offeralbum.app.widget.dialog;

import album.offer.gyh.com.offeralbum.R;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

/**
 * <p>A spinner with a message, which the user cannot dismiss.</p>
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.album_dialog_loading);
        // The back key and touches outside the dialog do not close it.
        setCancelable(false);
        // The layout must contain this id. Otherwise the field is null and the setters below
        // throw.
        mMessage = findViewById(R.id.album_tv_dialog_message);
    }

    /**
     * @param textSize message text size in sp
     */
    public void setupViews(int textSize) {
        // The size is in sp, so it follows the user's font scale. For example, 14 gives 14sp.
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
