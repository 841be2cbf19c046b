/*
 * A BaseAdapter over the caller's list of server lines, binding each entry's name and URL into a
 * row. One selected position, set through setSelected, decides which row shows its mark, and
 * changing it redraws the visible rows.
 */
package app.common.base.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.dingdatacontact.Entity.DomainBean;
import com.norvarex.dingdatacontact.R;

import java.util.List;

/**
 * Rows of server lines, each with its name and URL; the line in use is marked.
 */
public class DomainAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; after changing the list the caller must call
     * notifyDataSetChanged.
     */
    private final List<DomainBean.DataBean> domains;
    /**
     * Starts at -1, so no row is marked until setSelected is called.
     */
    private int selected = -1;

    public DomainAdapter(Context context, List<DomainBean.DataBean> domains) {
        this.context = context;
        this.domains = domains;
    }

    /**
     * Marks the row at position as the line in use; -1 marks none.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return domains.size();
    }

    @Override
    public Object getItem(int position) {
        return domains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_domain, parent, false);
        }
        DomainBean.DataBean domain = domains.get(position);
        ((TextView) convertView.findViewById(R.id.domain_name)).setText(domain.getName());
        ((TextView) convertView.findViewById(R.id.domain_url)).setText(domain.getUrl());
        // Visibility is set both ways on every bind because a recycled row may still carry the
        // mark from the position it showed before.
        convertView.findViewById(R.id.domain_mark).setVisibility(position == selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
