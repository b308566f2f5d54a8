/*
 * Small static helpers shared by the app: filtering a list by a predicate, closing a Closeable,
 * judging whether the screen is tablet-sized, and showing simple alert dialogs.
 */
package com.renvinor.puzzle.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class Utils {

    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // Returns a new list in the input's order and leaves the input unchanged; an empty input
        // gives an empty list. For example, [1,2,3,4] with an even test gives [2,4].
        List<T> filtered = new LinkedList<T>();
        for (T object : list) {
            if (predicate.evaluate(object)) {
                filtered.add(object);
            }
        }

        return filtered;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean isTabletDevice(Context context) {
        // Below API 11 the method does not exist, so such devices are always reported as not
        // tablets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // test screen size, use reflection because isLayoutSizeAtLeast is only available since 11
            Configuration configuration = context.getResources().getConfiguration();
            try {
                Method isLayoutSizeAtLeast = configuration.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                // True only when the screen layout size is at least XLARGE; any reflection failure
                // is logged and falls through to false.
                return (Boolean) isLayoutSizeAtLeast.invoke(configuration, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            } catch (Exception x) {
                Log.e("test", "Cannot invoke method isLayoutSizeAtLeast", x);
            }
        }
        return false;
    }

    public static void showOkNoDialog(Context context, CharSequence title, CharSequence message, DialogInterface.OnClickListener okListener) {
        // Only the Yes button gets okListener; No has no listener and just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", okListener)
                .setNegativeButton("No", null)
                .show();
    }

    public static void showNotImplemented(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Not implemented")
                .setMessage("Feature is not implemented")
                .setPositiveButton("Ok", null)
                .show();
    }

    public interface Predicate<T> {
        boolean evaluate(T object);
    }


}
