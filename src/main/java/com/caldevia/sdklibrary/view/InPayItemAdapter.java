/*
 * Feeds a list of pay methods to a list view. Each row gets the item's name, an icon looked up by
 * name among the mipmap resources, and a look for the selected or normal state. Rows are recycled,
 * so each call resets every part of the row.
 */
package com.caldevia.sdklibrary.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;

import java.util.ArrayList;

/**
 * 支付方式列表，行布局与 sdkcore 的支付列表共用 fragment_pay_list_item
 */
public class InPayItemAdapter extends ArrayAdapter<InPayItem> {

    public InPayItemAdapter(Activity activity, ArrayList<InPayItem> list) {
        super(activity, R.layout.fragment_pay_list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row keeps its views and just gets new values
        // below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.fragment_pay_list_item, null);
        }
        InPayItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.pay_item_name)).setText(item.name);
        ((ImageView) convertView.findViewById(R.id.pay_item_icon)).setImageResource(
                getContext().getResources().getIdentifier(item.icon, "mipmap", getContext().getPackageName()));
        // Both branches set a value, so a recycled row never keeps the previous item's selection
        // mark or background.
        convertView.findViewById(R.id.pay_item_selected_img).setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.pay_item_content).setBackgroundResource(
                item.isSelected ? R.drawable.pay_item_selected : R.drawable.pay_item_normal);
        return convertView;
    }
}
