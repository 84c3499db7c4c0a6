package com.jalnero.library_base.ui.widget.dialog;

/**
 * What a DialogManager dialog shows: title, content, the button texts (one button with setSingleButton) and
 * whether back or a touch outside closes it. T is left to the screens (they write `new DialogConfig<>()`).
 */
public class DialogConfig<T> {

    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean singleButton;
    private String title;
    private String content;
    private String confirmText;

    public DialogConfig<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogConfig<T> setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogConfig<T> setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public DialogConfig<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogConfig<T> setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogConfig<T> setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isSingleButton() {
        return singleButton;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
