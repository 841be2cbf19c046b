package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.PhotoFragmentFactory;

import java.util.ArrayList;

/**
 * Turns each URL in the list into a fragment page built by PhotoFragmentFactory.
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<String> urls;

	public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> urls) {
		super(fm);
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Fragment getItem(int i) {
		// A new fragment is created for each call; the list itself is never copied.
		return PhotoFragmentFactory.newInstance(urls.get(i));
	}
}
