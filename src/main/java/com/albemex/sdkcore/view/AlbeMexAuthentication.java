/*
 * A real-name verification form that takes a name and an ID number, checks that neither is empty
 * and hands both to AlbeMexLoginViewModel.auth. onCreateView inflates the layout, binds the
 * fields, and shows or hides the close button based on AlbeMexPayManager's isPayEvent flag. It
 * then wires the listeners. The close button asks the platform's presentController to close the
 * current view controller. What auth does with the values, and what happens after success, is
 * handled outside this fragment.
 */
package com.albemex.sdkcore.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.viewModel.AlbeMexLoginViewModel;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlbeMexAuthentication#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbeMexAuthentication extends Fragment {
    private EditText idCard_text;
    private EditText name_text;
    private Button auth_button;
    private ImageButton close_button;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public AlbeMexAuthentication() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are ignored.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AlbeMexAuthentication.
     */
    public static AlbeMexAuthentication newInstance(String param1, String param2) {
        AlbeMexAuthentication fragment = new AlbeMexAuthentication();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs all four views bound; onCreateView calls it only after the findViewById lookups.
     */
    public void button_action() {

        auth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the ID, and only for emptiness. With an empty name,
                // only the name prompt is shown and auth is not called; a name made only of spaces
                // passes.
                if (name_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入姓名");
                    return;
                }
                if (idCard_text.getText().toString().isEmpty()) {
                    AlbeMexTool.ShowMessage("请输入身份证号");
                    return;
                }
                // The raw field text is passed as is, with no trimming or format check on the ID
                // number.
                AlbeMexLoginViewModel.auth(
                        name_text.getText().toString(),
                        idCard_text.getText().toString()
                );
            }

        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not remove itself; closing is left to the platform's
                // presentController.
                AlbeMexPlatform.getInstance().presentController.closeViewController();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        idCard_text = (EditText) view.findViewById(R.id.auth_idCard_text);
        name_text = (EditText) view.findViewById(R.id.auth_name_text);
        auth_button = (Button) view.findViewById(R.id.auth_button);
        close_button = (ImageButton) view.findViewById(R.id.auth_close_button);
        // With isPayEvent false the close button is GONE and takes no layout space, leaving auth
        // as the only in-form action. With it true the user can close the form.
        if(AlbeMexPayManager.getInstance().isPayEvent == false){
            close_button.setVisibility(View.GONE);
        }else {
            close_button.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only after every view lookup above has run.
        button_action();
        return view;
    }
}
