/*
 * Builds viewer pages that each show one picture loaded from a URL and fitted inside the page. The
 * URL travels in the fragment's arguments bundle, so it is still there when the system recreates
 * the fragment.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Pages of the picture viewer: one picture, full size.
 */
public class PhotoFragmentFactory {

    public static Fragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide is bound to this fragment, so the load stops with the fragment's lifecycle.
            Glide.with(this).load(getArguments().getString("url")).into(image);
            return image;
        }
    }
}
