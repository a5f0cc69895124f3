package com.toolkit.core;

import android.app.Activity;
import android.view.View;

import com.toolkit.core.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Stand-in for the view injector of the view-injection and HTTP library the app was built with,
 * which no registry serves: fills each field annotated with @ViewInject(id) with the view of that
 * id, looked up in the activity's window or in the given view.
 */
public class ViewInjector {
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View view) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject binding = field.getAnnotation(ViewInject.class);
                if (binding != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view.findViewById(binding.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
