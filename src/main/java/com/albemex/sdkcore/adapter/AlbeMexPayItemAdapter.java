/*
 * Binds a list of AlbeMexPayItem entries to the rows of a list view, one row per item in list
 * order. getView inflates fragment_pay_list_item only for rows that are not being recycled, caches
 * their four child views in a ViewHolder stored as the row tag, then paints the row from the item.
 * The selected flag picks both the check mark's visibility and the background drawable. The name
 * sets the label, and the icon name is resolved to a mipmap id through getResource.
 */
package com.albemex.sdkcore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexPayItem;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbeMexPayItemAdapter extends BaseAdapter {

    public static final String[] mapKey = new String[] {
            "image",
            "text_file_info",
            "file_info",
            "image_select"
    };

    private Context context;

    private LayoutInflater layoutInflater = null;

    private ArrayList<AlbeMexPayItem> list;

    // 选中的文件
    private HashSet<AlbeMexPayItem> selectFileSet = null;

    private AlbeMexPayItem currentFi = null;  //当前默认的支付渠道

    public AlbeMexPayItemAdapter(Context context, ArrayList<AlbeMexPayItem> list) {

        this.context = context;
        // Kept by reference, not copied, so getCount, getItem and getView always read the caller's
        // current list, and every position must be below its current size.
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so a given item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // 当View为null时再初始化，提高效率
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_pay_list_item, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets the else branch reuse the already found child
            // views of a recycled row instead of searching the layout again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbeMexPayItem payItem = list.get(position);

        // Both branches set visibility and background because a recycled row still shows the
        // previous item's state. Setting only the selected case would leave a highlight on rows
        // that are not selected.
        if (payItem.isSelected) {
            viewHolder.selected_img.setVisibility(View.VISIBLE);
            viewHolder.content_layout.setBackgroundResource(R.drawable.pay_item_selected);
        }else{
            viewHolder.selected_img.setVisibility(View.INVISIBLE);
            viewHolder.content_layout.setBackgroundResource(R.drawable.pay_item_normal);
        }
        viewHolder.tx.setText(payItem.name);
        viewHolder.imgView.setImageResource(getResource(payItem.icon));

        return convertView;
    }

    class ViewHolder {
        public TextView tx = null;
        public ImageView imgView = null;
        public RelativeLayout content_layout;
        public ImageView selected_img;

        public ViewHolder() {
        }

        /**
         * Each lookup gives null if the id is missing from fragment_pay_list_item, and getView
         * uses all four fields without checks.
         */
        public ViewHolder(View view) {
            this.tx = (TextView) view.findViewById(R.id.pay_item_name);
            this.imgView = (ImageView) view.findViewById(R.id.pay_item_icon);
            this.content_layout = (RelativeLayout) view.findViewById(R.id.pay_item_content);
            this.selected_img = (ImageView) view.findViewById(R.id.pay_item_selected_img);
        }
    }

    /**
     * Looks imageName up in the package of the context held by the AlbeMexPayManager singleton,
     * not the adapter's own context. That manager must therefore hold a context before any row is
     * bound.
     */
    public int getResource(String imageName) {
        //如果没有在"mipmap"下找到imageName,将会返回0
        Context context = AlbeMexPayManager.getInstance().context;
        int resId = AlbeMexPayManager.getInstance()
                .context
                .getResources()
                .getIdentifier(imageName,"mipmap", context.getPackageName());
        return resId;
    }

    public AlbeMexPayItem getCurrentFi() { return currentFi; }
}
