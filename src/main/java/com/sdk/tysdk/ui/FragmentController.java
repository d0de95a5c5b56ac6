/*
 * Adds a fixed list of fragments to one container and switches between them by hiding all and
 * showing one; each transaction is committed allowing state loss.
 */
package com.sdk.tysdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public final class FragmentController {

	private FragmentManager fragmentManager = null;
	private FragmentActivity activity;
	private int containerId;
	private static FragmentController controller;
	private ArrayList<Fragment> fragments;

	public FragmentController(int containerId, FragmentActivity activity,
			ArrayList<Fragment> fragments) {
		super();
		this.containerId = containerId;
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.fragments = fragments;
		InitFragment(fragments);
	}

	/**
	 * Fragments already added are removed and re-added in the same transaction, so every fragment
	 * ends up in this container.
	 */
	private void InitFragment(ArrayList<Fragment> fragments) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (!fragment.isAdded()) {
				ft.add(containerId, fragment);
			} else {
				ft.remove(fragment);
				ft.add(containerId, fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hiding and showing are separate commits; an out-of-range index throws from the list after
	 * the hide was already committed.
	 */
	public void showFragment(int index) {
		hideFragment();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(fragments.get(index));
		ft.commitAllowingStateLoss();
	}

	public void hideFragment() {
		// Skips the work when the activity is finishing or the list is null or empty.
		if (activity.isFinishing()) {
			return;
		}
		if (null == fragments || fragments.size() == 0)
			return;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (null != fragment) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}


}
