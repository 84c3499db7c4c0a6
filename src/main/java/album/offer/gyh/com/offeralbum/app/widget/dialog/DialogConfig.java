/*
 * Holds the title, message and two click listeners for a two-button dialog. All values are set
 * once in the constructor and returned as given. Each listener receives an int, whose meaning is
 * set by the code that calls it.
 */
package album.offer.gyh.com.offeralbum.app.widget.dialog;

/**
 * <p>Texts and button callbacks of a two-button message dialog.</p>
 */
public class DialogConfig {

    public interface OnClickListener {
        void onClick(int which);
    }

    /**
     * Final fields, so a config cannot change after it is built. A dialog needs a new config to
     * show other text.
     */
    private final String mTitle;
    private final String mMessage;
    private final OnClickListener mLeftClickListener;
    private final OnClickListener mRightClickListener;

    public DialogConfig(String title, String message, OnClickListener leftClickListener, OnClickListener rightClickListener) {
        this.mTitle = title;
        this.mMessage = message;
        this.mLeftClickListener = leftClickListener;
        this.mRightClickListener = rightClickListener;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public OnClickListener getLeftClickListener() {
        return mLeftClickListener;
    }

    public OnClickListener getRightClickListener() {
        return mRightClickListener;
    }
}
