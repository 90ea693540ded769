/*
 * Shows the payment screen: the current order price from InPayManager.payModel, two pay buttons
 * and a close button. Each pay button takes a fixed entry of InPayManager.payItems, saves it under
 * "app_pay_info" through AndroidUserDefault, and asks InPayManager to create an order with
 * PAYTYPE_WXPAY or PAYTYPE_ALIPAY. Closing goes through PluginManager's presentController.
 */
package com.caldevia.sdklibrary.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkEnum.InPayType;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;

import java.text.DecimalFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InPayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InPayFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageButton pay_close_button;
    private ListView pay_item_listView;
    private ImageButton back_button;
    private Button reCharge_button;
    public Button pay_item_button;
    public Button wx_pay_btn;
    public Button ali_pay_btn;
    public TextView money;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InPayFragment.
     */
    public static InPayFragment newInstance(String param1, String param2) {
        InPayFragment fragment = new InPayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Listeners are attached to views found in onCreateView, so this must run after those lookups,
     * or the button fields are still null.
     */
    public void button_action(){
        pay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.getInstance().presentController.closeViewController();
            }
        });
        wx_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires payItems to hold at least one entry (at least two for the other
                // button); otherwise get throws IndexOutOfBoundsException.
                InPayItem item = InPayManager.getInstance().payItems.get(0);
                //保存本地
                AndroidUserDefault.saveObject(PluginManager.getInstance().activity,"app_pay_info",item);
                //开始请求支付
                InPayManager.getInstance().createOrder(InPayManager.PAYTYPE_WXPAY,InPayType.ORDER_TYPE_WHL_CHANNEL);
            }
        });

        ali_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as above, but with entry 1 and PAYTYPE_ALIPAY; both buttons write the
                // same "app_pay_info" key, so the last tap wins.
                InPayItem item = InPayManager.getInstance().payItems.get(1);
                //保存本地
                AndroidUserDefault.saveObject(PluginManager.getInstance().activity,"app_pay_info",item);
                //开始请求支付
                InPayManager.getInstance().createOrder(InPayManager.PAYTYPE_ALIPAY,InPayType.ORDER_TYPE_WHL_CHANNEL);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_in_pay, container, false);

        pay_close_button = view.findViewById(R.id.pay_close_button);
        wx_pay_btn = view.findViewById(R.id.btn_wx_pay);
        ali_pay_btn = view.findViewById(R.id.btn_ali_pay);
        // money is rewritten only when payModel exists; otherwise it keeps the text set by the
        // layout.
        money = view.findViewById(R.id.pay_money_number_textView);

        //获取请求支付返回的参数进行展示目前参数（金额，货币符号）
        if (InPayManager.getInstance().payModel != null) {
            // price is an integer string in hundredths of the unit; for example, "648" becomes
            // 6.48f, is formatted below as "6.48", and is prefixed with the currency symbol. A
            // non-numeric price makes Integer.valueOf throw NumberFormatException.
            float priceFloat = (float) (Integer.valueOf(InPayManager.getInstance().payModel.price) * 0.01);

            //小数点后保留两位
            DecimalFormat formatter = new DecimalFormat("#0.00");
            String priceString = formatter.format(priceFloat);
            String currency_symbol = getString(R.string.albemex_g_currency_symbol);
            money.setText(currency_symbol + priceString);
        }

        button_action();
        return view;
    }

}
