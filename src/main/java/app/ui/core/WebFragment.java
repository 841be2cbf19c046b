/*
 * Shows a web page in a WebView and reacts to tab events sent over the default EventBus.
 * Registration follows visibility: it is on only while the fragment is resumed and not hidden, so
 * when several such pages sit in show/hide tabs, only the visible one obeys a home, back or
 * refresh event.
 */
package app.ui.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.norvarex.dingdatacontact.ExploreContentFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A web page loading its "url" argument, links opening in place; while it is the shown page it
 * takes ExploreContentFragment's home, back and refresh events.
 */
public class WebFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        url = getArguments().getString("url");
        webView = new WebView(getActivity());
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribe(!isHidden());
    }

    @Override
    public void onPause() {
        subscribe(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        subscribe(!hidden && isResumed());
    }

    private void subscribe(boolean on) {
        EventBus bus = EventBus.getDefault();
        // The isRegistered checks make repeated calls harmless; EventBus throws if one object is
        // registered twice.
        if (on && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (!on && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * With the default delivery mode this runs on the posting thread, so events must come from the
     * main thread for the WebView calls.
     */
    @Subscribe
    public void onTabEvent(ExploreContentFragment.TabEvent event) {
        switch (event.type) {
            case ExploreContentFragment.TYPE_HOME:
                // Home goes back to the first URL, not the current page.
                webView.loadUrl(url);
                break;
            case ExploreContentFragment.TYPE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case ExploreContentFragment.TYPE_REFRESH:
                webView.reload();
                break;
            default:
                break;
        }
    }
}
