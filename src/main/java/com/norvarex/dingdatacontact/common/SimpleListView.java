/*
 * Wraps a ListView it creates and owns inside a SwipeRefreshLayout, and routes pull-to-refresh and
 * load-more through a single LoadListener. A pull calls onLoad(true). Scrolling to the end and
 * stopping, or tapping the footer, sets LOADING and calls onLoad(false). The caller ends either
 * kind of load with setAllLoaded, which stops the spinner and either resets the footer to
 * click-to-load or removes it. The shared loadMoreStatus keeps the two kinds of load from
 * overlapping. The footer exists only after the first non-null setAdapter call.
 */
package com.norvarex.dingdatacontact.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvarex.dingdatacontact.R;

public class SimpleListView extends SwipeRefreshLayout {
    /**
     * 加载更多的状态
     */
    public enum LoadMoreStatus {
        /**
         * 点击加载更多
         */
        CLICK_TO_LOAD,

        /**
         * 正在加载...
         */
        LOADING,

        /**
         * 全部加载结束
         */
        LOADED_ALL
    }

    /**
     * Kept so setEmptyView can check the current item count.
     */
    private ListAdapter adapter;
    private View emptyView;
    /**
     * Null until setAdapter builds it, so the scroll handler and setLoadMoreStatus skip footer
     * work before then.
     */
    private TextView footerView;
    private FloatListener floatListener;
    private ListView listView;
    private LoadListener loadListener;
    /**
     * Starts at CLICK_TO_LOAD so the first scroll to the end can trigger a load.
     */
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.CLICK_TO_LOAD;
    /**
     * Caller's listener, forwarded from the internal one; putting it on the ListView directly
     * would replace the internal listener.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * 列表滚动时顶部控件悬浮处理
     */
    public interface FloatListener {

        void hideFloat();

        void showFloat();
    }

    /**
     * 加载数据回调
     */
    public interface LoadListener {
        /**
         * @param isRefresh true刷新模式
         */
        void onLoad(boolean isRefresh);
    }

    public SimpleListView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // Layout attributes given to this view are also passed to the inner ListView.
        listView = new ListView(context, attributeSet);
        listView.setId(R.id.my_listview);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, layoutParams);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 标识是否滑到末尾
             */
            private boolean reachedEnd = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (footerView != null) {
                    // The footer shows only when the rows do not all fit on screen; headers and
                    // the footer count in totalItemCount. For example, 8 rows plus the footer give
                    // 9 in total; if all 9 are visible, the footer is hidden.
                    if (totalItemCount > visibleItemCount) {
                        footerView.setVisibility(VISIBLE);
                    } else {
                        footerView.setVisibility(GONE);
                    }
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The end is detected one row early so the footer row is not required. With total
                // 20, first 10 and visible 9, 19 >= 19 sets reachedEnd.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    reachedEnd = true;
                } else {
                    reachedEnd = false;
                }
                // Runs on every scroll callback, so the float listener gets repeated hide or show
                // calls, not just changes.
                if (firstVisibleItem >= 1) {
                    if (floatListener != null) {
                        floatListener.hideFloat();
                    }
                } else {
                    if (floatListener != null) {
                        floatListener.showFloat();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                // Load-more starts only when scrolling stops at the end, the status is
                // CLICK_TO_LOAD and no refresh is running. Switching to LOADING first blocks
                // repeat triggers until setAllLoaded.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && reachedEnd && loadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD && !isRefreshing()) {
                    setLoadMoreStatus(LoadMoreStatus.LOADING);
                    if (loadListener != null) {
                        loadListener.onLoad(false);
                    }
                }
            }
        });

        // Uses super because this class's own setOnRefreshListener override does nothing.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a load-more is refused. The spinner is stopped through super,
                // since this class's setRefreshing does nothing.
                if (loadMoreStatus != LoadMoreStatus.LOADING) {
                    if (loadListener != null) {
                        loadListener.onLoad(true);
                    }
                } else {
                    SimpleListView.super.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Updates the status and keeps the footer text in step with it; only the footer built in
     * setAdapter is touched.
     */
    private void setLoadMoreStatus(LoadMoreStatus loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
        if (footerView != null) {
            // LOADED_ALL removes the footer from the list rather than hiding it; any later status
            // puts it back.
            if (loadMoreStatus != LoadMoreStatus.LOADED_ALL && listView.getFooterViewsCount() == 0) {
                // Puts the footer back after an earlier LOADED_ALL removed it.
                listView.addFooterView(footerView);
            }
            if (loadMoreStatus == LoadMoreStatus.LOADED_ALL) {
                SimpleListView.this.listView.removeFooterView(footerView);
            } else if (loadMoreStatus == LoadMoreStatus.LOADING) {
                footerView.setVisibility(VISIBLE);
                footerView.setText("正在加载...");
            } else {
                footerView.setVisibility(VISIBLE);
                footerView.setText("点击加载更多");
            }
        }
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public void addFooterView(View view, Object data, boolean isSelectable) {
        listView.addFooterView(view, data, isSelectable);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        listView.addHeaderView(view, data, isSelectable);
    }

    /**
     * Completion call for both load kinds: it ends the refresh spinner and sets the footer state.
     * true means no further load-more is offered.
     */
    public void setAllLoaded(boolean isLoadedAll) {
        super.setRefreshing(false);
        setLoadMoreStatus(isLoadedAll ? LoadMoreStatus.LOADED_ALL : LoadMoreStatus.CLICK_TO_LOAD);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * A null adapter is ignored. The footer is built and attached only on the first call; later
     * calls reuse it.
     */
    public void setAdapter(final ListAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        adapter = listAdapter;
        if (footerView == null) {
            footerView = new TextView(getContext());
            footerView.setTextColor(0xff333333);
            footerView.setTextSize(14);
            footerView.setGravity(Gravity.CENTER);
            // Initial visibility mirrors the observer below: an empty adapter hides the footer and
            // shows the empty view.
            int count = listAdapter.getCount();
            footerView.setVisibility(count == 0 ? GONE : VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
            }
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap follows the same rule as scrolling to the end, so it does nothing
                    // while loading, after all items have loaded, or during a refresh.
                    if (loadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD && !isRefreshing()) {
                        setLoadMoreStatus(LoadMoreStatus.LOADING);
                        if (loadListener != null) {
                            loadListener.onLoad(false);
                        }
                    }
                }
            });
            // The footer height is four times the dp10 dimension.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp10) * 4);
            footerView.setLayoutParams(layoutParams);
            listView.addFooterView(footerView);
        }
        listView.setAdapter(listAdapter);
        // Keeps footer and empty-view visibility in step with the item count whenever the adapter
        // reports a data change.
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = listAdapter.getCount();
                footerView.setVisibility(count == 0 ? GONE : VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
                }
            }
        });
    }

    /**
     * A null view is ignored. The empty view is shown unless an adapter is set and has at least
     * one item.
     */
    public void setEmptyView(View view) {
        if (view != null) {
            this.emptyView = view;
            if (adapter != null && adapter.getCount() > 0) {
                this.emptyView.setVisibility(GONE);
            } else {
                this.emptyView.setVisibility(VISIBLE);
            }
        }
    }

    public void setFloatListener(FloatListener floatListener) {
        this.floatListener = floatListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Does nothing; refresh handling stays with the listener installed in init and is delivered
     * through LoadListener.
     */
    @Deprecated
    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {

    }

    /**
     * Does nothing; the spinner is ended through setAllLoaded, which calls the superclass method.
     */
    @Deprecated
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Only stores the listener; the internal scroll listener forwards both callbacks to it.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

}
