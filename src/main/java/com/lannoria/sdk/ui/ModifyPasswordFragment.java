/*
 * Lets the user enter a new password and submit it through BaseFragment.updateUserInfo with
 * LoginService.MODIFY_PASSWORD, after checkPassword accepts it. Icons link to the phone-binding
 * and account-name screens. Each link applies the same rules as LoginFragment: binding only when
 * the mobile is empty or "0", and renaming only when upUserName is not 1.
 */
package com.lannoria.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lannoria.sdk.R;
import com.lannoria.sdk.common.LoginService;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;
import com.melrevo.utils.AndroidUtils;

public class ModifyPasswordFragment extends BaseFragment
{
    private LinearLayout bind_phone_number_password;
    private EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cysdk_fragment_modify_password, container, false);

        int[] viewIds = new int[] { R.id.btn_modify_password, R.id.fa_bind_mobile, R.id.fa_modify_account, R.id.fa_back, R.id.iv_cancel };
        for (int i = 0; i < viewIds.length; i++)
            root.findViewById(viewIds[i]).setOnClickListener(this);

        bind_phone_number_password = (LinearLayout)root.findViewById(R.id.bind_phone_number_password);

        etPassword = (EditText)root.findViewById(R.id.et_modify_password);
        etPassword.setOnEditorActionListener(this);
        FontAwesomeText faModifyPasswordDeletion = (FontAwesomeText)root.findViewById(R.id.fa_modify_password_deletion);
        setTextInputWatch(etPassword, faModifyPasswordDeletion);

        setVisibility(root.findViewById(R.id.fa_back));

        return root;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_modify_password)
        {
            String password = etPassword.getText().toString();
            // A password rejected by checkPassword sends nothing and keeps the keyboard open.
            if (checkPassword(password))
            {
                updateUserInfo(LoginService.MODIFY_PASSWORD, password, R.string.cysdk_modify_password_in_progress);
                AndroidUtils.hideSoftInput(v);
            }
        }
        else if (id == R.id.fa_bind_mobile)
        {
            // Treats "0" like an empty mobile, so the bind screen opens only when no real number
            // is stored.
            if (TextUtils.isEmpty(mUserInfo.getMobile()) || mUserInfo.getMobile().equals("0"))
            {
                if (mStack != null)
                {
                    mStack.push(BindPhoneFragment.class, "BindPhone");
                    mStack.commit();
                }
            }
            else
                zenToast(String.format(getString(R.string.cysdk_bind_mobile_already), mUserInfo.getMobile()));
        }
        else if (id == R.id.fa_modify_account)
        {
            // An upUserName of 1 means the account name was already changed once, so the user gets
            // a toast instead of the editor.
            if (mUserInfo.getUpUserName() != 1)
            {
                if (mStack != null)
                {
                    mStack.push(ModifyAccountFragment.class, "ModifyAccount");
                    mStack.commit();
                }
            }
            else
            {
                // The toast is posted through runOnMainThread rather than shown directly, though
                // this click already arrives on the UI thread.
                AndroidUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getActivity(), getString(R.string.cysdk_modify_account_already), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
