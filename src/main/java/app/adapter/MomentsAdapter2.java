/*
 * Turns a list of moments into album rows grouped by day. A date header is shown only when a row's
 * day differs from the previous row's, and the header text is worked out against today and
 * yesterday, which are computed once at construction. Rows with a nonzero id show emoji-parsed
 * text and up to four thumbnails in one of three layouts picked by picture count. A send-photo
 * button appears on the first row when the album belongs to the logged-in account and posts
 * message 67 to the supplied handler. Tapping a moment that has pictures opens a multi-image
 * viewer.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.moments.Entity.MomentsItem;
import com.norvarex.dingdatacontact.moments.Entity.Picture;
import com.netease.nim.uikit.GetChildAc;

import app.ui.UserHelper;
import app.util.DateUtils;
import app.util.EmojiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MomentsAdapter2 extends BaseAdapter {

	private String currentUserId;
	private final LayoutInflater inflater;
	private List<MomentsItem> items;
	private Context context;
	private Handler handler;
	private String today;
	private String yesterday;
	/**
	 * Thumbnail width in pixels, half of 100dp; for example, with 100dp at 300px each thumbnail is
	 * 150px wide.
	 */
	private int itemSize;

	public MomentsAdapter2(Context context, List<MomentsItem> items, Handler handler, DisplayMetrics dm, String currentUserId) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		this.itemSize = DateUtils.dp2px(context, 100)/2;
		this.currentUserId = currentUserId;
		this.items = items;
		this.handler = handler;
		// formatTime gets seconds here, so item createtime values are formatted in the same unit
		// below.
		today = DateUtils.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
		yesterday = DateUtils.getYesterdayDate("yyyy-MM-dd");
	}

	public void setItems(List<MomentsItem> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position,  View view,  ViewGroup container) {
		MomentViewHolder holder;
		final MomentsItem item = items.get(position);
		// A view is reused only if it was built for this very position; otherwise a fresh row is
		// inflated. This is why the send-photo setup below can run just once, at creation.
		if (view != null && ((MomentViewHolder) view.getTag()).position == position) {
			holder = (MomentViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.my_album_item, container,false);
			holder = new MomentViewHolder();
			holder.todayText = (TextView) view.findViewById(R.id.today);
			holder.monthText = (TextView) view.findViewById(R.id.moth);
			holder.yearText = (TextView) view.findViewById(R.id.year);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.time_layout);
			holder.headerLayout = (RelativeLayout) view.findViewById(R.id.headerlayout);
			holder.imageLayout = (LinearLayout) view.findViewById(R.id.img_layout);
			holder.headerImage = (ImageView) view.findViewById(R.id.header);
			holder.contentText = (TextView) view.findViewById(R.id.content);
			holder.picSizeText = (TextView) view.findViewById(R.id.pic_size);
			holder.sendPhoto = (ImageView) view.findViewById(R.id.send_photo);
			holder.movingLayout = (LinearLayout) view.findViewById(R.id.moving_layout);
			// Only the first row of the logged-in user's own album gets the send-photo button;
			// tapping it just posts message 67 to the handler.
			if (position == 0 && currentUserId.equals(UserHelper.getAccount())) {
				holder.sendPhoto.setVisibility(View.VISIBLE);
				holder.sendPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(67);
					}
				});
			} else {
				holder.sendPhoto.setVisibility(View.GONE);
			}
			holder.position = position;
			view.setTag(holder);
		}
		TextView todayTextView = holder.todayText; //时间

		String date = DateUtils.formatTime(item.createtime, "yyyy-MM-dd");
		String lastTime = "";
		// The first row has no predecessor, so its lastTime stays empty and it shows a header
		// whenever its formatted date is not empty.
		if (position > 0) {
			MomentsItem preItem = items.get(position - 1);
			lastTime = DateUtils.formatTime(preItem.createtime, "yyyy-MM-dd");
		}
		if (lastTime.equals(date)) {
			todayTextView.setText("");
			// INVISIBLE rather than GONE keeps the header's space, so rows without a header stay
			// aligned with those that have one.
			holder.timeLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.timeLayout.setVisibility(View.VISIBLE);
			if (date.equals(today)) {
				todayTextView.setText("今天");
			} else if (date.equals(yesterday)) {
				todayTextView.setText("昨天");
			} else {
				// A date in the current year shows its day in todayText and its month without a
				// leading zero, so a month field of 07 shows as 7 followed by 月. A date in another
				// year only sets yearText.
				if (today != null) {
					String[] todays = today.split("-");
					String[] dates = date.split("-");
					if (todays.length > 0 && dates.length > 0) {
						if (todays[0].equals(dates[0])) {
							todayTextView.setText(dates[2]);
							String s = dates[1];
							if (s.startsWith("0")) {
								s = s.substring(1);
							}
							holder.monthText.setText(s + "月");
						} else {
							holder.yearText.setText(dates[0]); 
						}
					}
				} else {
					todayTextView.setText(date);
				}
			}
		}
		// An id of 0 hides the whole content block; only nonzero ids get text, a click handler and
		// pictures.
		if (item.id != 0) {
			holder.movingLayout.setVisibility(View.VISIBLE);
			holder.contentText.setText(EmojiUtils.parseEmoji(context, item.content, "emoji_[\\d]{0,3}"));
			// The click sends the whole moment as "share" with start index 0 to the activity
			// resolved by GetChildAc; a moment without pictures ignores the tap.
			holder.movingLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					List<Picture> pictures = item.picture;
					if (pictures == null || pictures.size() <= 0) {
						return;
					}
					Intent intent = new Intent(context,
							GetChildAc.getParentAc("ShowMultiImageActivity"));
					intent.putExtra("share", items.get(position));
					intent.putExtra("pos", 0);
					context.startActivity(intent);
				}
			});
			holder.imageLayout.setTag(item.id);
			// Thumbnail views are added by code on each bind, so old ones are cleared first or
			// they would pile up when the same row is bound again.
			holder.imageLayout.removeAllViews();
			List<Picture> picListBean = item.picture;
			if (picListBean == null || picListBean.size() <= 0) {
				holder.headerLayout.setVisibility(View.GONE);
				holder.headerImage.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);
			} else {
				holder.headerLayout.setVisibility(View.VISIBLE);
				// At most four thumbnails are drawn, but the count label shows the full total;
				// seven pictures give four thumbnails and a label starting with 7.
				int size = picListBean.size() > 4 ? 4 : picListBean.size();
				holder.picSizeText.setText(picListBean.size()
						+context.getResources().getString(R.string.zhang));
				// One picture goes into the single header image, two become side-by-side cells
				// 100dp high, and three or four use stacked groups.
				if (size == 1) {
					holder.headerImage.setVisibility(View.VISIBLE);
					holder.imageLayout.setVisibility(View.GONE);
					RequestOptions options = new RequestOptions()
							.error(R.drawable.normal)
							.centerCrop();
					// Glide is given the application context, so these loads are not tied to the
					// hosting activity's lifecycle.
					Glide.with(context.getApplicationContext())
							.asBitmap()
							.load(picListBean.get(0).smallUrl)
							.apply(options)
							.into(holder.headerImage);
				} else if (size == 2) {
					holder.headerImage.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.VISIBLE);
					int cellPadding = DateUtils.dp2px(context, 2);
					int cellHeight = DateUtils.dp2px(context, 100);
					for (int i = 0; i < size; i++) {
						LinearLayout layout = new LinearLayout(context);
						layout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemSize, cellHeight);
						layout.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
						layout.setLayoutParams(params);
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						RequestOptions options = new RequestOptions()
								.error(R.drawable.normal)
								.centerCrop();
						Glide.with(context.getApplicationContext())
								.asBitmap()
								.load(picListBean.get(i).smallUrl)
								.apply(options)
								.into(imageView);
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						imageView.setLayoutParams(params1);
						layout.addView(imageView);
						holder.imageLayout.addView(layout);
					}
				} else {
					holder.headerImage.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.VISIBLE);
					// Groups hold two cells each, with n rounded up. For an odd count, group 0
					// holds only picture 0 in a 100dp-high cell.
					boolean isSigle = size % 2 != 0;
					int n = size / 2;
					if (isSigle)
						n++;
					int cellPadding = DateUtils.dp2px(context, 2);
					for (int i = 0; i < n; i++) {
						LinearLayout parent = new LinearLayout(context);
						parent.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						parent.setLayoutParams(params1);
						if (isSigle && i == 0) {
							int cellHeight = DateUtils.dp2px(context, 100);
							LinearLayout layout = new LinearLayout(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemSize, cellHeight);
							layout.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
							layout.setLayoutParams(params);
							ImageView imageView = new ImageView(context);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							RequestOptions options = new RequestOptions()
									.error(R.drawable.normal)
									.centerCrop();
							Glide.with(context.getApplicationContext())
									.asBitmap()
									.load(picListBean.get(0).smallUrl)
									.apply(options)
									.into(imageView);
							layout.addView(imageView);
							parent.addView(layout);
						} else {
							for (int j = 0; j < 2; j++) {
								// Index within the picture list; an odd count shifts it down by
								// one because picture 0 already sits in group 0. For three
								// pictures, group 1 gets indexes 1 and 2; for four, group 0 gets 0
								// and 1 and group 1 gets 2 and 3.
								int current = j + 2 * i;
								if (isSigle)
									current--;
								if (current < picListBean.size()) {
									View pic = inflater.inflate(R.layout.picture_item, null);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemSize, this.itemSize);
									pic.setLayoutParams(params);
									pic.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
									ImageView image = (ImageView) pic.findViewById(R.id.pic);
									// An empty smallUrl skips Glide and shows the default drawable
									// at once.
									if (!TextUtils.isEmpty(picListBean.get(current).smallUrl)) {
										image.setTag(picListBean.get(current).smallUrl);
										RequestOptions options = new RequestOptions()
												.error(R.drawable.normal)
												.centerCrop();
										Glide.with(context.getApplicationContext())
												.asBitmap()
												.load(picListBean.get(current).smallUrl)
												.apply(options)
												.into(image);
									} else {
										image.setImageResource(R.drawable.normal);
									}
									parent.addView(pic);
								}
							}
						}
						holder.imageLayout.addView(parent);
					}
				}
			}
		} else {
			holder.movingLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public final static class MomentViewHolder {
		public TextView todayText;
		public TextView monthText;
		public TextView yearText;
		public ImageView headerImage;
		public RelativeLayout headerLayout;
		public LinearLayout imageLayout;
		public TextView contentText;
		public TextView picSizeText;
		public ImageView sendPhoto;
		public LinearLayout timeLayout;
		public LinearLayout movingLayout;
		public int position;

		@Override
		public int hashCode() {
			// Adds up the hash codes of seven of the holder's views; position and the other fields
			// play no part.
			int hash = todayText.hashCode();
			hash += timeLayout.hashCode();
			hash += monthText.hashCode();
			hash += yearText.hashCode();
			hash += sendPhoto.hashCode();
			hash += movingLayout.hashCode();
			hash += headerLayout.hashCode();
			return hash;
		}
	}
}
