package com.renvinor.puzzle.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.renvinor.puzzle.R;

public class AndroidUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Dismisses a dialog that is still showing; one whose window is already gone is left alone.
     */
    public static void safeDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window has already been removed.
            }
        }
    }

    /**
     * Opens the store's search for the given name.
     */
    public static void getMore(Context context, String name) {
        startView(context, "market://search?q=" + Uri.encode(name));
    }

    public static void contactDeveloper(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in the store.
     */
    public static void launchGooglePlay(Context context) {
        startView(context, "market://details?id=" + context.getPackageName());
    }

    private static void startView(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
