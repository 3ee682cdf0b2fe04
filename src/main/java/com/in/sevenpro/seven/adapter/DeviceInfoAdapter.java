/*
 * Feeds a ListView from one mixed list: String entries become section headers, InfoItem entries
 * become name/value rows, and an InfoItem named "button" is drawn as a button. The list passed in
 * is kept by reference, so callers that change it must call notifyDataSetChanged for the rows to
 * refresh. getItemViewType decides each position's row kind, and getView, getViewTypeCount and
 * isEnabled all rely on that numbering.
 */
package com.in.sevenpro.seven.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.in.sevenpro.seven.fragment.InfoItem;
import com.sevenin.seven.R;

import java.util.ArrayList;

public class DeviceInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries must be String or InfoItem; anything that is not an InfoItem is treated as a header
     * and cast to String when drawn.
     */
    private ArrayList<Object> items;
    private LayoutInflater inflater;

    public DeviceInfoAdapter(Context context, ArrayList<Object> items) {
        super();
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // item rows, header rows and button rows
        return 3;
    }

    /**
     * Returns 0 for a plain InfoItem, 2 for an InfoItem named exactly "button", and 1 for
     * everything else. These values must stay between 0 and getViewTypeCount() - 1 for ListView
     * recycling to work.
     */
    @Override
    public int getItemViewType(int position) {

        if (getItem(position) instanceof InfoItem) {
            String name = ((InfoItem) getItem(position)).getName();
            if (name.equals("button"))
                return 2;
            else
                return 0;

        }

        return 1;
    }

    /**
     * Only plain item rows react to taps; header and button rows are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) == 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        int type = getItemViewType(position);
        // A recycled view is reused as it is, which works because ListView only hands back a view
        // of the same type as this position.
        if (convertView == null) {
            switch (type) {
                case 0:
                    vi = inflater.inflate(R.layout.row_item, parent, false);
                    break;
                case 1:
                    vi = inflater.inflate(R.layout.row_header, parent, false);
                    break;
                case 2:
                    vi = inflater.inflate(R.layout.row_button, parent, false);
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case 0: {
                InfoItem item = (InfoItem) getItem(position);
                TextView name = (TextView) vi.findViewById(R.id.nameLabel);
                TextView value = (TextView) vi.findViewById(R.id.addressLabel);

                name.setText(item.getName());
                // An empty value shows placeholder text instead of a blank cell.
                value.setText(item.getValue().equals("") ? "Unknow" : item.getValue());
                break;
            }
            case 1:
                TextView title = (TextView) vi.findViewById(R.id.headerTitle);
                title.setText((String) getItem(position));
                break;
            case 2:
                Button mbutton = (Button) vi.findViewById(R.id.button_in_list);
                mbutton.setText(((InfoItem) getItem(position)).getValue());
                mbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;


        }

        return vi;
    }

}
