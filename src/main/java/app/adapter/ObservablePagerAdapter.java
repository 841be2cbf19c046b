/*
 * Makes every core PagerAdapter callback abstract, so subclasses must supply each one, and adds a
 * single optional listener that hears about data changes.
 */
package app.adapter;

import android.os.Parcelable;
import android.view.View;

/**
 * Pager adapter whose data-change notice goes to its pager and to a single listener.
 */
public abstract class ObservablePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

	private OnDataChangedListener listener;
	
	@Override
	public abstract int getCount();
	@Override
	public abstract Object instantiateItem(View container, int position);
	@Override
	public abstract void destroyItem(View container, int position, Object object);
	@Override
	public abstract boolean isViewFromObject(View view, Object obj);
	@Override
	public abstract void startUpdate(View view);
	@Override
	public abstract void finishUpdate(View view);
	@Override
	public abstract void restoreState(Parcelable state, ClassLoader loader);
	@Override
	public abstract Parcelable saveState();
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_UNCHANGED tells the pager to keep every existing page in place on a data
		// change, so pages are never moved or dropped by it.
		return POSITION_UNCHANGED;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The pager refreshes first and the listener runs after; with no listener set, only the
		// pager is told.
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged();
		}
	}
	
	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}
	
	public interface OnDataChangedListener {
		void onDataChanged();
	}
	
}
