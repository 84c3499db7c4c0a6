package com.jalnero.library_base.ui.webview.webjs;

/**
 * An answer that comes later: the method fills it in when its work is done and sends it with
 * function.call(json). An answer sent before the bridge has tied the result to the page's callback is
 * delivered when it does.
 */
public class AsyncNativeResult extends NativeResult<Object> {

    public final transient Function function = new Function();

    public static class Function {
        private Callback target;
        private String early;

        public synchronized void call(String json) {
            if (target == null) {
                early = json;
            } else {
                target.call(json);
            }
        }

        synchronized void bind(Callback target) {
            this.target = target;
            if (early != null) {
                target.call(early);
                early = null;
            }
        }
    }

    interface Callback {
        void call(String json);
    }
}
