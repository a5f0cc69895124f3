/*
 * Runtime-retained annotation for fields, requiring an int position and a BindingType owner,
 * neither with a default.
 */
package com.toolkit.core.view.annotation;

import com.toolkit.core.view.BindingType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldBinding {
    int position();

    BindingType owner();
}
