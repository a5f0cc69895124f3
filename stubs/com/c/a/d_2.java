package com.c.a;

import android.app.Activity;
import android.view.View;

import com.c.a.f.annotation.d;

import java.lang.reflect.Field;

/**
 * Stand-in for the view injector of the view-injection and HTTP library the app was built with,
 * which no registry serves: fills each field annotated with @d(a = id) with the view of that id,
 * looked up in the activity's window or in the given view.
 */
public class d_2 {
    public static void a(Activity activity) {
        a(activity, activity.getWindow().getDecorView());
    }

    public static void a(Object target, View view) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                d binding = field.getAnnotation(d.class);
                if (binding != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view.findViewById(binding.a()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
