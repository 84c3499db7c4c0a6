package com.jalnero.library_base.ui.webview.webjs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name under which the page passes a @NativeApi method's parameter. A missing required one fails the
 * call; a missing optional one is null (0 / false for primitives). type is the class the value is read as,
 * where the parameter's own type is too vague (e.g. ArrayList).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface JsParam {
    String name();

    boolean required() default true;

    Class<?> type() default Object.class;
}
