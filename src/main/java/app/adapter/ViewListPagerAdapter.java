/*
 * Uses a fixed list of views as pages and each view is its own page key. instantiateItem adds the
 * view to the pager and returns it, destroyItem removes it, and pages are matched by identity.
 * State saving and the update hooks do nothing.
 */
package app.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewListPagerAdapter extends ObservablePagerAdapter{
	private List<View> views ;
	
	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(View view, int position, Object obj) {
		((ViewPager)view).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// A null pager, list or list entry yields a null page key instead of adding anything.
		if (view == null || views == null || views.get(position) == null) {
			return null;
		}
		((ViewPager)view).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Page keys are the views themselves, so identity comparison is enough.
		return view == obj;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
