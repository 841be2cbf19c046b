/*
 * Backs a grid of picked images in which each list entry becomes a square cell filled by Glide,
 * either from a local file or with a fixed add-button drawable. The cell side is derived once in
 * the constructor from the given width. New cells get a view holder stored as the view's tag. A
 * recycled cell only has its image loaded again.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvarex.dingdatacontact.R;

import app.util.DateUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private List<ImageItem> items;
    private final LayoutInflater inflater;
    private Context context;
    private boolean editable = false;
    /**
     * Pixel width left after subtracting 20dp from the width passed in; each cell's side is a
     * quarter of this value.
     */
    private int itemSize = 0;

    public ImageGridAdapter(Context context, List<ImageItem> items, int itemWidth) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        // Example: an itemWidth of 1080 with 20dp converting to 60px gives itemSize 1020, so each
        // cell is 255 by 255 pixels.
        this.itemSize = itemWidth - DateUtils.dp2px(context, 20);
    }

    @Override
    public int getCount() {

        // The list is held by reference, so changes the caller makes to it show up on the next
        // layout pass.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup group) {
        ImageViewHolder holder;
        // Inflation, view lookup, sizing and padding run only for a new cell; a recycled view
        // brings its holder from the tag.
        if (v == null) {
            v = inflater.inflate(R.layout.upload_img_item, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.header);
            holder.deleteButton = (ImageView) v.findViewById(R.id.deletebtn);
            holder.layout = (RelativeLayout) v.findViewById(R.id.piclayout);
            // The cell's root keeps its layout params from this first bind, so every cell shares
            // the size worked out in the constructor.
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize / 4, this.itemSize / 4));
            int padding = DateUtils.dp2px(context, 5);
            holder.layout.setPadding(padding, padding, padding, padding);
            v.setTag(holder);
        } else {
            holder = (ImageViewHolder) v.getTag();
        }
        // When type is 0, path is loaded as a local file path. Any other value shows the add-button
        // drawable. The image is set again on every bind, so a recycled cell never keeps an old
        // picture.
        if (items.get(position).type == 0) {
            Glide.with(context)
                    .load(Uri.fromFile(new File(
                            items.get(position).path))).into(holder.image);
        } else {
            Glide.with(context)
                    .load(R.drawable.smiley_add_btn_nor).into(holder.image);

        }
        return v;
    }
    /**
     * The holder is kept as the cell's tag so later binds skip the findViewById lookups.
     */
    public final static class ImageViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        private ImageView deleteButton;
    }
}
