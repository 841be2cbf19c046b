/*
 * Shows wallet bills through a list adapter, one row per bill with its kind, amount text and
 * formatted time. setData swaps in a new list and redraws; the list is shown as given, with no
 * sorting or filtering.
 */
package app.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.dingdatacontact.Entity.WalletBean;
import com.norvarex.dingdatacontact.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the wallet detail list: the bill's kind, its signed amount and its time.
 */
public class WalletDetailAdapter extends BaseAdapter {

    private final Context context;
    private List<WalletBean.DataBean> list;
    /**
     * One formatter reused for every row, in the device's default time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public WalletDetailAdapter(List<WalletBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setData(List<WalletBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
        }
        // bill.time is in seconds and is multiplied by 1000 into milliseconds for Date, e.g. 90
        // becomes 90000; the amount is shown as the bill gives it.
        WalletBean.DataBean bill = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_kind)).setText(bill.kind);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(bill.amount);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(bill.time * 1000)));
        return convertView;
    }
}
