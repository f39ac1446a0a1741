package com.briteTo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Helper methods for performing fragment transactions.
 */
public class FragmentNavigator {

    private static final String TAG = FragmentNavigator.class.getSimpleName();

    /**
     * This method use for clear the back stack and replace fragment
     * @param activity - activity
     * @param viewResourceId - integer viewResourceId
     * @param fragment - fragment
     */
    public static void clearAndReplace(FragmentActivity activity,
                                       int viewResourceId, Fragment fragment) {

        // Only this method skips a finishing activity; the other helpers always commit.
        if (activity.isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            // Pops every back stack entry at once, so the new fragment is left with nothing to go
            // back to. Once state has been saved the pop is logged and skipped.
            popBackStackSafely(fragmentManager);
            // commitAllowingStateLoss commits even after state is saved, but the change can be
            // lost when the activity is restored.
            fragmentManager.beginTransaction()
                    .replace(viewResourceId, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * This method use for replace with back stack.
     * @param activity - activity
     * @param resourceId - integer resourceId
     * @param baseFragment - base fragment
     */
    public static void replaceWithBackStack(final FragmentActivity activity,
                                            final int resourceId,
                                            final Fragment baseFragment) {
        // Back returns to the fragment that was replaced.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(resourceId, baseFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * This method use for add with back stack.
     * @param activity - activity
     * @param container - integer container id
     * @param fragment - fragment
     */
    public static void addWithBackStack(final FragmentActivity activity,
                                        final int container,
                                        final Fragment fragment) {
        // The earlier fragment stays in the container underneath, and Back removes the added one.
        activity.getSupportFragmentManager().beginTransaction()
                .add(container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * This method use for replace fragment
     * @param activity - activity
     * @param resource - integer resource
     * @param baseFragment - base fragment
     */
    public static void replaceFragment(final FragmentActivity activity,
                                       final int resource,
                                       final Fragment baseFragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(resource, baseFragment).commitAllowingStateLoss();
    }
    
    /**
     * This method use for replace fragment with tag
     * @param activity - activity
     * @param resource - integer resource
     * @param baseFragment - base fragment
     * @param tag - fragment tag
     */
    public static void replaceFragmentWithTag(final FragmentActivity activity,
                                       final int resource,
                                       final Fragment baseFragment,
                                       final String tag) {
        // The tag lets the fragment be found later with findFragmentByTag.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(resource, baseFragment, tag).commitAllowingStateLoss();
    }

    /**
     * This method use for pop the whole back stack.
     * @param fragmentManager - fragment manager
     */
    public static void popBackStackSafely(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            try
            {
                fragmentManager.popBackStackImmediate(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException ex)
            {
                // Logged and ignored, so a pop after state is saved leaves the stack as it was.
                AppLogger.warn(TAG, ex);
            }
        }
    }

    /**
     * This method use for add fragment.
     * @param activity - activity
     * @param viewResourceId - integer viewResourceId
     * @param fragment - fragment
     */
    public static void addFragment(final FragmentActivity activity,
                                   int viewResourceId, Fragment fragment) {
        // With no back stack entry, Back does not remove this fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .add(viewResourceId, fragment).commitAllowingStateLoss();
    }

    /**
     * This method use for replace fragment with animation.
     * @param activity - activity
     * @param viewResourceId - integer viewResourceId
     * @param paramFragment - param fragment
     * @param enter - enter animation
     * @param exit - exit animation
     * @param popenter - pop enter animation
     * @param popExit - pop exit animation
     */
    public static void replaceWithAnimation(final FragmentActivity activity,
                                            final int viewResourceId,
                                            final Fragment paramFragment,
                                            final int enter,
                                            final int exit,
                                            final int popenter,
                                            final int popExit) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // Set before replace, because custom animations apply only to operations added after them.
        transaction.setCustomAnimations(enter, exit, popenter, popExit);
        transaction.replace(viewResourceId, paramFragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
