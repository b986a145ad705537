package com.meldavio.airport.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldavio.greatcircle.R;

/**
 * provides a set of static helper function to manage fragments.
 */
public class FragmentHelper {

	/**
	 * replace the fragment in the content frame with the given fragment
	 * and add the transaction to the back stack.
	 * 
	 * @param activity activity instance
	 * @param newFragment new fragment instance
	 */
	public static void replaceFragment(FragmentActivity activity, Fragment newFragment) {
		// Always adds to the back stack.
		replaceFragmentWithBackStack(activity, newFragment, true);
	}
	
	/**
	 * replace the fragment in the content frame with the given fragment.
	 * 
	 * @param activity activity instance
	 * @param newFragment new fragment instance
	 * @param addToBackStack boolean flag to indicate whether this fragment should be added to the back stack or not.
	 */
	public static void replaceFragmentWithBackStack(FragmentActivity activity, Fragment newFragment, boolean addToBackStack) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//if a fragment of this class is already registered under its tag, replace without a tag
		boolean fragmentCreated = findFragmentByClass(activity, newFragment.getClass()) != null;
		if (fragmentCreated)
			transaction.replace(R.id.content_frame, newFragment);
		else
			transaction.replace(R.id.content_frame, newFragment, newFragment.getClass().getCanonicalName());

		if(addToBackStack)
			transaction.addToBackStack(null);
		
		// commit() is scheduled, not run at once, so a lookup right after may not see the new
		// fragment.
		transaction.commit();
	}
	
	/**
	 * A fragment from the factory is only returned, not added to the activity.
	 */
	public static Fragment findFragmentOrDefault(FragmentActivity activity, Class fragmentClass, FragmentFactory fragmentFactory) {
		Fragment resultFragment = findFragmentByClass(activity, fragmentClass);
		if (resultFragment == null)
			return fragmentFactory.createFragment();
		else
			return resultFragment;
	}
	
	/**
	 * Matches only fragments added with their canonical class name as tag, as
	 * replaceFragmentWithBackStack does.
	 */
	public static Fragment findFragmentByClass(FragmentActivity activity, Class fragmentClass) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		return fragmentManager.findFragmentByTag(fragmentClass.getCanonicalName());
	}

	public static void popAllBackStack(FragmentActivity activity) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Count is read once; each popBackStack() queues a pop, so the loop ends without waiting
		// for them to run.
		int backStackCount = fragmentManager.getBackStackEntryCount();
		while (backStackCount > 0) {
			fragmentManager.popBackStack();
			backStackCount--;
		}
	}
}
