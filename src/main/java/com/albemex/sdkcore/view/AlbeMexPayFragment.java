/*
 * Payment screen. onCreateView binds the views, shows the order amount from the pay manager's
 * shared payModel, sets its orderType and then wires the buttons. Each payment button writes a
 * platform id and a product id onto that same payModel and asks the pay manager to create the
 * order. The model must therefore already hold the amount and other order data when the fragment
 * opens. For the wx and alipay buttons the ids come from AlbeMexTool with built-in fallbacks,
 * while the albemex button uses fixed constants.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.enmu.AlbeMexPayType;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexPayItem;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;

import java.text.DecimalFormat;

public class AlbeMexPayFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageButton pay_close_button;
    public Button wx_pay_btn;
    public Button ali_pay_btn;
    public Button albemex_pay_btn;
    public TextView money;
    public Button pay_item_button;
    private Button reCharge_button;

    /**
     * Creates a new instance of this fragment with the given parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AlbeMexPayFragment.
     */
    public static AlbeMexPayFragment newInstance(String param1, String param2) {
        AlbeMexPayFragment fragment = new AlbeMexPayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Assumes the buttons are already bound; onCreateView calls it only after looking the views
     * up.
     */
    public void button_action() {
        pay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPlatform.getInstance().presentController.closeViewController();
            }
        });

        wx_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields of the shared payModel are overwritten before createOrder, so the
                // order uses whichever button was tapped last.
                AlbeMexPayManager.getInstance().payModel.payPlatform = getPlatform("wx");
                AlbeMexPayManager.getInstance().payModel.payProduct = getProduct("wx");
                AlbeMexPayManager.getInstance().createOrder();
            }
        });

        ali_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPayManager.getInstance().payModel.payProduct = getProduct("alipay");
                AlbeMexPayManager.getInstance().payModel.payPlatform = getPlatform("alipay");
                AlbeMexPayManager.getInstance().createOrder();
            }
        });

        albemex_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbeMexPayManager.getInstance().payModel.payProduct = AlbeMexPayType.ORDER_PAY_TYPE_ALBEMEX;
                AlbeMexPayManager.getInstance().payModel.payPlatform = AlbeMexPayType.PAY_PLATFORM_CHANNEL_ALBEMEX;
                AlbeMexPayManager.getInstance().createOrder();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        pay_close_button = view.findViewById(R.id.pay_close_button);
        wx_pay_btn = view.findViewById(R.id.btn_wx_pay);
        ali_pay_btn = view.findViewById(R.id.btn_ali_pay);
        albemex_pay_btn = view.findViewById(R.id.btn_albemex_pay);
        money = view.findViewById(R.id.pay_money_number_textView);

        // amountTotal is in cents
        float price = (float) (AlbeMexPayManager.getInstance().payModel.amountTotal * 0.01);
        // Example: an amountTotal of 1999 becomes 19.99 and displays as ￥19.99. The pattern keeps
        // two decimals and at least one integer digit, so 500 shows as ￥5.00 and 5 as ￥0.05.
        DecimalFormat df = new DecimalFormat("#0.00");
        String formatPrice = df.format(price);
        money.setText("￥" + formatPrice);

        AlbeMexPayItem item = (AlbeMexPayItem) NSUserDefault.readObject(AlbeMexPayManager.getInstance().context, "app_pay_info");
        // Set before any button can be tapped, so every order created from this screen carries
        // orderType 1.
        AlbeMexPayManager.getInstance().payModel.orderType = 1;
        button_action();
        return view;
    }

    /**
     * Example: getPlatform("wx") with nothing configured gets an empty string, falls back to "6"
     * and returns 6. A configured value that is not an integer is non-empty, so it skips the
     * fallback, fails to parse and gives -1. A pay code other than wx or alipay also ends at -1.
     */
    public int getPlatform(String payCode) {

        String res = "";

        if ("wx".equals(payCode)) {
            res = AlbeMexTool.getPayPlatform(getActivity(), "wx");
        } else if ("alipay".equals(payCode)) {
            res = AlbeMexTool.getPayPlatform(getActivity(), "alipay");
        }

        // fall back to default platform ids when none is configured
        if (res.isEmpty()) {
            if ("wx".equals(payCode)) {
                res = "6";
            } else if ("alipay".equals(payCode)) {
                res = "1";
            }
        }
        int platform = -1;
        try {
            platform = Integer.parseInt(res);
        } catch (NumberFormatException exception) {
        }


        return platform;
    }

    /**
     * Uses the same lookup, fallback and -1 rule as getPlatform, with product fallbacks of 16 for
     * wx and 7 for alipay.
     */
    public int getProduct(String payCode) {
        String res = "";
        if ("wx".equals(payCode)) {
            res = AlbeMexTool.getPayProduct(getActivity(), "wx");

        } else if ("alipay".equals(payCode)) {
            res = AlbeMexTool.getPayProduct(getActivity(), "alipay");
        }

        // fall back to default product ids when none is configured
        if (res.isEmpty()) {
            if ("wx".equals(payCode)) {
                res = "16";
            } else if ("alipay".equals(payCode)) {
                res = "7";
            }
        }
        // Stays -1 when parsing throws, because the exception is swallowed.
        int product = -1;
        try {
            product = Integer.parseInt(res);

        } catch (NumberFormatException exception) {
        }
        return product;
    }


}
