/*
 * Lists InPayManager.payItems in a ListView through InPayItemAdapter. Tapping a row saves that
 * item under "app_pay_info" with AndroidUserDefault and returns to the pay view; the back button
 * returns to the pay view without saving.
 */
package com.caldevia.sdklibrary.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;

import java.util.ArrayList;

public class InPayItemFragment extends Fragment {

    private ListView pay_item_listView;
    private ImageButton back_button;
    ArrayList<InPayItem> list = null;
    InPayItemAdapter adapter =null;
    /**
     * The parameters are ignored and the arguments bundle stays empty.
     */
    public static InPayItemFragment newInstance(String param1, String param2) {
        InPayItemFragment fragment = new InPayItemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_in_pay_item, container, false);
        pay_item_listView = view.findViewById(R.id.pay_item_listView);
        back_button = view.findViewById(R.id.pay_item_close_button);

        // list refers to the same ArrayList object as payItems, so the adapter is backed by the
        // manager's own list rather than a copy.
        list = InPayManager.getInstance().payItems;

        adapter = new InPayItemAdapter(PluginManager.getInstance().activity,list);
        pay_item_listView.setAdapter(adapter);

        button_action();
        return view;
    }

    private void button_action() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without touching the stored choice, so "app_pay_info" keeps its previous
                // value.
                PluginManager.getInstance().presentController.showPayView();
            }
        });
        pay_item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //需要保存当前的位置
                InPayItem item = InPayManager.getInstance().payItems.get(position);
                // Writes the same key that InPayFragment's pay buttons write, replacing any
                // earlier choice.
                AndroidUserDefault.saveObject(PluginManager.getInstance().activity, "app_pay_info", item);

                adapter.notifyDataSetChanged();

                PluginManager.getInstance().presentController.showPayView();
            }
        });
    }

}
