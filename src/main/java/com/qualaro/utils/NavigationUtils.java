package com.qualaro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.qualaro.robin.kotlin.MyApplicationKt;

import common.navigation.model.MenuItem;

/**
 * Opens what a menu item points at.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    /** Opens the item's value, such as a web link, with an ACTION_VIEW Intent titled by its name. */
    public static void navigate(FragmentActivity activity, Context context, MenuItem menuItem, String extra) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getValue()));
            intent.putExtra(Intent.EXTRA_TITLE, menuItem.getName());
            activity.startActivity(intent);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }
    }
}
