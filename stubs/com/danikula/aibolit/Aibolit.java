/*
 * Stand-in for the Aibolit injection library, which no registry serves; written from this
 * project's callers. See README.md.
 */
package com.danikula.aibolit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.danikula.aibolit.annotation.InjectOnClickListener;
import com.danikula.aibolit.annotation.InjectOnItemClickListener;
import com.danikula.aibolit.annotation.InjectService;
import com.danikula.aibolit.annotation.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets an activity's content view, then fills its @InjectView fields by view id and its
 * @InjectService fields through the registered resolvers, and binds its @InjectOnClickListener and
 * @InjectOnItemClickListener methods to the views with those ids.
 */
public class Aibolit {

    private static final List<ServicesResolver> RESOLVERS = new ArrayList<ServicesResolver>();

    public static void addServicesResolver(ServicesResolver resolver) {
        RESOLVERS.add(resolver);
    }

    public static void setInjectedContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectView.class)) {
                    set(activity, field, findView(activity, field.getAnnotation(InjectView.class).value()));
                } else if (field.isAnnotationPresent(InjectService.class)) {
                    set(activity, field, resolveService(field.getType()));
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(InjectOnClickListener.class)) {
                    bindOnClick(activity, method, method.getAnnotation(InjectOnClickListener.class).value());
                } else if (method.isAnnotationPresent(InjectOnItemClickListener.class)) {
                    bindOnItemClick(activity, method, method.getAnnotation(InjectOnItemClickListener.class).value());
                }
            }
        }
    }

    /**
     * The resolver registered last is asked first.
     */
    private static Object resolveService(Class<?> serviceClass) {
        for (int i = RESOLVERS.size() - 1; i >= 0; i--) {
            Object service = RESOLVERS.get(i).resolve(serviceClass);
            if (service != null) {
                return service;
            }
        }
        throw new IllegalStateException("No resolver for service: " + serviceClass);
    }

    private static View findView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("No view with id 0x" + Integer.toHexString(id) + " in " + activity);
        }
        return view;
    }

    private static void bindOnClick(final Activity activity, final Method method, int viewId) {
        method.setAccessible(true);
        findView(activity, viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoke(activity, method, view);
            }
        });
    }

    private static void bindOnItemClick(final Activity activity, final Method method, int viewId) {
        method.setAccessible(true);
        ((AdapterView<?>) findView(activity, viewId)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                invoke(activity, method, parent, view, position, id);
            }
        });
    }

    private static void set(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot inject " + field, e);
        }
    }

    private static void invoke(Object target, Method method, Object... args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + method, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
