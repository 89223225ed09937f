/*
 * Swaps fragments into a container view through the activity's support FragmentManager. The four
 * public methods differ only in whether they pass a tag and whether the change goes on the back
 * stack, and each one goes through performTransaction.
 */
package com.melnezo.app.base.navigator;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityNavigator {
  protected final FragmentActivity activity;

  public ActivityNavigator(FragmentActivity activity) {
    this.activity = activity;
  }

  public final void replaceFragment(@IdRes int containerViewId, Fragment fragment, Bundle bundle) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    performTransaction(fragmentManager, containerViewId, fragment, null, bundle, false, null);
  }

  public final void replaceFragmentWithTag(@IdRes int containerViewId, Fragment fragment, String tag, Bundle bundle) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    performTransaction(fragmentManager, containerViewId, fragment, tag, bundle, false, null);
  }

  public final void replaceFragmentAddToBackStack(@IdRes int containerViewId, Fragment fragment, Bundle bundle, String backStackName) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    performTransaction(fragmentManager, containerViewId, fragment, null, bundle, true, backStackName);
  }

  public final void replaceFragmentWithTagAddToBackStack(@IdRes int containerViewId, Fragment fragment, String tag, Bundle bundle, String backStackName) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    performTransaction(fragmentManager, containerViewId, fragment, tag, bundle, true, backStackName);
  }

  protected final void performTransaction(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment fragment, String tag, Bundle bundle,
                                          boolean addToBackstack, String backstackName) {
    // Arguments are set only for a non-null bundle, so passing null keeps whatever arguments the
    // fragment already has.
    if (bundle != null) {
      fragment.setArguments(bundle);
    }

    FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerViewId, fragment, tag);

    if (addToBackstack) {
      // Back-stack changes are executed right away, so the new fragment is in place and on the
      // stack when the call returns.
      transaction.addToBackStack(backstackName).commit();
      fragmentManager.executePendingTransactions();
    } else {
      // Without the back stack, commitAllowingStateLoss does not throw after the activity has
      // saved its state, but the change may be lost when that state is restored.
      transaction.commitAllowingStateLoss();
    }
  }
}
