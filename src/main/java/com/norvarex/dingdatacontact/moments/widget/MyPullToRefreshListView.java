/*
 * A vertical layout that wraps a ListView with a header row and lets the user drag the list down,
 * when it is scrolled to the top, to start a refresh. onInterceptTouchEvent decides when to take
 * over a drag. onTouchEvent and updateHeaderOnMove then turn finger travel into header height, and
 * updatePullHeight picks the release or pull state from that height. changeState updates the
 * arrow, spinner and text, then tells the OnChangeStateListener. The owner ends a refresh with
 * onRefreshComplete, and the child views come from onFinishInflate, so inflation must finish
 * before any state change.
 */
package com.norvarex.dingdatacontact.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DateUtils;
import com.norvarex.dingdatacontact.R;

public class MyPullToRefreshListView extends LinearLayout {
	// / 刷新头收起状态
	public static final int STATE_DONE = 0;
	// / 指示键松开状态
	public static final int STATE_RELEASE = 1;
	// / 指示键松开刷新状态
	public static final int STATE_PULL = 2;
	// / 指示键正在刷新状态
	public static final int STATE_REFRESHING = 3;

	private ListView list;
	private RelativeLayout refreshView;
	private TextView tipsText;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	/**
	 * Pull height that separates the release state from the pull state; init scales it to pixels
	 * by screen density, so at density 2 it becomes 120.
	 */
	private int refreshThreshold = 60;
	/**
	 * Header height last passed to setRefreshViewHeight, not counting basePadding;
	 * updatePullHeight branches on this stored value rather than on the incoming height.
	 */
	private int headerHeight = 45;
	private boolean arrowFlipped;
	private OnChangeStateListener stateListener;
	private Context context;
	private int state;
	/**
	 * Extra header height in dp added under every explicit height; setRefreshViewHeight multiplies
	 * it by density.
	 */
	private int basePadding = 45;
	/**
	 * Finger Y at ACTION_DOWN, captured in onInterceptTouchEvent and used as the origin of every
	 * later pull distance.
	 */
	private int downY;
	private float lastTouchY;
	private boolean intercepting = false;
	/**
	 * Half the finger travel from downY at the latest move, used as the start offset of the
	 * snap-back animation on release.
	 */
	private int pullDistance;

	public MyPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Starts a refresh from code, repeating what a finger release in the pull state does.
	 */
	public void releaseToRefresh() {
		changeState(STATE_PULL);
		// changeState has just stored state, so this holds unless the state listener changed it
		// during its callback.
		if (state == STATE_PULL) {
			// Slides the whole layout from headerHeight/density pixels down back to its rest
			// position over 300 ms.
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,
					0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					headerHeight
							/ context.getResources().getDisplayMetrics().density,
					Animation.ABSOLUTE, 0);
			ta.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
					android.R.anim.accelerate_interpolator));
			ta.setDuration(300);
			startAnimation(ta);
			list.setFocusable(false);
			list.setSelected(false);
			arrowImage.clearAnimation();
			// Moves to STATE_REFRESHING, which swaps the arrow for the spinner and fixes the
			// header at 100 plus the padding.
			showRefreshing();
		}

	}

	private void updateHeaderOnMove(MotionEvent event) {
		int y;
		// Batched samples are replayed oldest first, so the header follows every point of a fast
		// drag, not just the last one.
		int historySize = event.getHistorySize();
		if (historySize > 0) {
			for (int i = 0; i < historySize; i++) {
				y = (int) event.getHistoricalY(i);
				// 更新暴露出来的刷新头size
				updatePullHeight((y - downY) / 2);
				pullDistance = (y - downY) / 2;
			}
		}
		y = (int) event.getY();
		// 更新暴露出来的刷新头size
		updatePullHeight((y - downY) / 2);
		pullDistance = (y - downY) / 2;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called by the owner when loading ends; restores list focus and collapses the header to its
	 * 45 dp resting size.
	 */
	public void onRefreshComplete() {
		list.setFocusable(true);
		list.setSelected(true);
		changeState(STATE_DONE);
		// 顶部刷新下来的指示头向上滑动隐藏动画
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 80,
				Animation.ABSOLUTE, 1);
		// The animation moves the layout from 80 px below its place up to 1 px over 600 ms, so the
		// header appears to slide shut.
		ta.setDuration(600);
		ta.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.accelerate_decelerate_interpolator));
		startAnimation(ta);
	}

	public ListView getList() {
		return list;
	}

	/**
	 * 开始刷新
	 */
	public void showRefreshing() {
		changeState(STATE_REFRESHING);
	}

	@Override
	public void onFinishInflate() {
		// Header views and the list are looked up by id here, so changeState and
		// setRefreshViewHeight must not run before inflation ends.
		super.onFinishInflate();
		// 初始化顶部更新头
		refreshView = (RelativeLayout) findViewById(R.id.refresh_view);
		tipsText = (TextView) findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		arrowImage.setImageResource(R.drawable.arrow_down);
		// 获取listview控件，并取消其选中和焦点
		list = (ListView) findViewById(R.id.lv_weibo);
		list.setSelected(false);
		list.setFocusable(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// offset is the Y change since the previous intercepted event; lastTouchY is updated even
		// while refreshing, so the next delta stays short.
		float offset = lastTouchY;
		lastTouchY = ev.getY();
		offset = lastTouchY - offset;

		// if state is refreshing, just ignore the touch events,当前正处用刷新中状态
		if (state == STATE_REFRESHING)
			return false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull may start only at the very top: first item visible and its top edge at 0, or
			// no children at all, plus a downward step of more than 5 px or a pull already under
			// way.
			if (list.getFirstVisiblePosition() != 0)// 显示的项不是第一项
				break;
			if (list.getChildCount() != 0 && list.getChildAt(0).getTop() != 0)// 有孩子节点&
																				// 第一个孩子节点的距离顶部的距离不等于0
				break;
			// 向下滑动超过5，或者已处于下拉状态
			if (offset > 5 || state == STATE_RELEASE || state == STATE_PULL)
				intercepting = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("onInterceptTouchEvent.ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("onInterceptTouchEvent.ACTION_CANCEL");
			break;
		default:
			break;
		}

		// The flag is cleared as it is used, so true is returned for one event; the framework then
		// routes the rest of the gesture to onTouchEvent without asking again.
		if (intercepting) {
			intercepting = !intercepting;
			return true;
		} else
			return false;
	}

	// exhibition the arrow and do animations
	private void flipArrow(boolean flip) {
		// When the requested value differs from arrowFlipped, the down arrow is reset and rotated
		// from -180 back to 0; otherwise flip is stored and the arrow turns from 0 to -180.
		if (arrowFlipped != flip) {
			arrowImage.setImageResource(R.drawable.arrow_down);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(reverseFlipAnimation);
		} else {
			arrowFlipped = flip;
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
		}
	}

	/**
	 * Views are updated first, then state is stored, and only then is the listener told, so it
	 * receives the new value.
	 */
	private void changeState(int nextState) {
		switch (nextState) {
		case STATE_DONE:
			// 1 is the collapse sentinel of setRefreshViewHeight: the header returns to 45 dp and
			// headerHeight keeps its old value.
			setRefreshViewHeight(1);
			break;
		case STATE_RELEASE: // 松开刷新
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setText(context
					.getString(R.string.continuetorefresh));
			flipArrow(true);
			break;
		case STATE_PULL: // 开始刷新
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setText(context
					.getString(R.string.starttorefresh));
			flipArrow(false);

			break;
		case STATE_REFRESHING: // 刷新中
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText(context.getString(R.string.refreshloading));
			setRefreshViewHeight(100);
			break;
		}
		state = nextState;
		notifyStateChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true for every action, so once a drag arrives here the whole gesture stays with
		// this layout.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			updateHeaderOnMove(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			System.out.println("onTouchEvent.ACTION_CANCEL" + "--"
					+ pullDistance + "--" + headerHeight);
			// Released past the threshold: slide back and start refreshing, as releaseToRefresh
			// does.
			if (state == STATE_PULL) {
				TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,
						0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
						headerHeight
								/ context.getResources().getDisplayMetrics().density,
						Animation.ABSOLUTE, 0);
				ta.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
						android.R.anim.accelerate_interpolator));
				ta.setDuration(300);
				startAnimation(ta);
				list.setFocusable(false);
				list.setSelected(false);
				arrowImage.clearAnimation();
				showRefreshing();
			} else if (state == STATE_RELEASE) {
				// Released short of the threshold: slide the layout from the last pull distance
				// back to 0 over 200 ms and collapse the header.
				TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
						pullDistance, Animation.ABSOLUTE, 0);
				ta.setDuration(200);
				ta.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
						android.R.anim.accelerate_decelerate_interpolator));
				startAnimation(ta);
				changeState(STATE_DONE);
			} else {
				changeState(STATE_DONE);
			}
			break;
		}
		return true;
	}

	private void updatePullHeight(int height) {
		// Upward or zero travel leaves the header untouched.
		if (height <= 0)
			return;
		// From a quarter of the threshold up to just below it means the release state; at
		// threshold 120 that is 30 to 119.
		if (refreshThreshold / 4 <= headerHeight
				&& headerHeight < refreshThreshold) {
			setRefreshViewHeight(height);
			if (state == STATE_DONE) {
				tipsText.setText(R.string.continuetorefresh);
				// From STATE_DONE the state is set directly, without changeState, so the arrow
				// does not animate and the listener is not called.
				state = STATE_RELEASE;
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else if (state != STATE_RELEASE) {
				changeState(STATE_RELEASE);
			}
		} else if (headerHeight > refreshThreshold) {
			// The excess past the threshold is squeezed: at threshold 120, a height of 240 gives
			// 120 + 120*120*2.45/240 = 267, and no height can exceed 120 + 120*2.45 = 414.
			if (height > refreshThreshold)
				height = (int) (refreshThreshold + (height - refreshThreshold)
						* refreshThreshold * 2.45f / height);
			setRefreshViewHeight(height);
			if (state != STATE_PULL) {
				changeState(STATE_PULL);
			}
		} else {
			// Reached when headerHeight is below a quarter of the threshold or exactly equal to
			// it.
			setRefreshViewHeight(height);
			// A pull that shrinks back below the threshold no longer refreshes on release.
			if (state == STATE_PULL) {
				changeState(STATE_RELEASE);
			}
		}
	}

	/**
	 * Passes this view and the current state; nothing is sent while no listener is set.
	 */
	private void notifyStateChanged() {
		if (stateListener != null) {
			stateListener.onChangeState(this, state);
		}
	}

	public void setOnChangeStateListener(
			OnChangeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public interface OnChangeStateListener {
		void onChangeState(MyPullToRefreshListView listView, int state);
	}

	private void init(Context context) {
		state = STATE_DONE;
		this.context = context;
		// Scales the dp threshold to pixels once; the compound assignment truncates the product to
		// int.
		refreshThreshold *= context.getResources().getDisplayMetrics().density;
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Both rotations pivot on the arrow's centre, last 250 ms and keep their end pose through
		// fillAfter.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);
	}

	public void setRefreshViewHeight(int height) {
		if (height == 1) {
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, DateUtils.dp2px(context, 45));
			refreshView.setLayoutParams(lp);
		} else {
			// Layout height is the requested height plus basePadding in pixels: at density 2, a
			// height of 50 becomes 140.
			headerHeight = height;
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (height + basePadding
							* context.getResources().getDisplayMetrics().density));
			refreshView.setLayoutParams(lp);
		}
	}

}
