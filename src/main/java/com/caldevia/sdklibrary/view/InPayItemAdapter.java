package com.caldevia.sdklibrary.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;

import java.util.ArrayList;

/**
 * 支付方式列表，行布局与 sdkcore 的支付列表共用 fragment_pay_list_item
 */
public class InPayItemAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<InPayItem> list;

    public InPayItemAdapter(Activity activity, ArrayList<InPayItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_pay_list_item, parent, false);
        }
        InPayItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.pay_item_name)).setText(item.name);
        ((ImageView) convertView.findViewById(R.id.pay_item_icon)).setImageResource(
                activity.getResources().getIdentifier(item.icon, "mipmap", activity.getPackageName()));
        convertView.findViewById(R.id.pay_item_selected_img).setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.pay_item_content).setBackgroundResource(
                item.isSelected ? R.drawable.pay_item_selected : R.drawable.pay_item_normal);
        return convertView;
    }
}
