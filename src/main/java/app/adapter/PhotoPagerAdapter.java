package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.PhotoFragmentFactory;

import java.util.ArrayList;

/**
 * Turns each string in the list into a fragment page built by PhotoFragmentFactory.
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<String> fragments;

	public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		// A new fragment is created for each call; the list itself is never copied.
		return PhotoFragmentFactory.newInstance(fragments.get(i));
	}
}
