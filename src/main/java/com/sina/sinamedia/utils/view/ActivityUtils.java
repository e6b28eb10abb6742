/*
 * Runs one-operation fragment transactions (add, replace or remove) against a container id, each
 * committed on its own.
 */
package com.sina.sinamedia.utils.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment,
                                             int frameId) {
        // commit() runs the transaction later, not now, and throws if called after the activity
        // has saved its state.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment,
                                       int frameId) {
        // replace removes every fragment already in frameId before adding this one.
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
    }
}
