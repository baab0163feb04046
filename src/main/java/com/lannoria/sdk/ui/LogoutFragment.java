/*
 * Account-and-password login screen. When it is created, and again on resume if
 * ContainerActivity's logoutTextChanged flag is set, it prefills both fields from the most recent
 * stored account. The login button validates the input through BaseFragment checks before calling
 * loginAccount, and the forgot-password link pushes the reset screen onto mStack.
 */
package com.lannoria.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.sdk.R;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;
import com.melrevo.utils.AndroidUtils;

public class LogoutFragment extends BaseFragment
{
    private AutoCompleteTextView actvAccount;
    private EditText etPassword;
    private TextView tv_mobile_register;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cysdk_fragment_logout, container, false);

        int[] viewIds = new int[] { R.id.btn_login, R.id.tv_forget_password, R.id.fa_back, R.id.iv_cancel };
        for (int i = 0; i < viewIds.length; i++)
            root.findViewById(viewIds[i]).setOnClickListener(this);

        actvAccount = (AutoCompleteTextView)root.findViewById(R.id.actv_login_account);

        etPassword = (EditText)root.findViewById(R.id.et_login_password);
        etPassword.setOnEditorActionListener(this);

        tv_mobile_register = (TextView)root.findViewById(R.id.tv_mobile_register);
        tv_mobile_register.setOnClickListener(this);

        setActvAccountText();

        FontAwesomeText faAccountDeletion = (FontAwesomeText)root.findViewById(R.id.fa_account_deletion);
        FontAwesomeText faPasswordDeletion = (FontAwesomeText)root.findViewById(R.id.fa_password_deletion);
        setTextInputWatch(actvAccount, faAccountDeletion);
        setTextInputWatch(etPassword, faPasswordDeletion);

        setVisibility(root.findViewById(R.id.fa_back));

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cast requires this fragment to be hosted by ContainerActivity. The flag is cleared
        // after the refresh, so one change triggers only one reload.
        if (getActivity() != null && ((ContainerActivity)getActivity()).isLogoutTextChanged())
        {
            setActvAccountText();
            ((ContainerActivity)getActivity()).setLogoutTextChanged(false);
        }
    }

    private void setActvAccountText()
    {
        // Index 0 is the account and index 1 the password; when there is no stored pair, both
        // fields keep their current text.
        String[] accounts = AccountHelper.getIntance().getRecentAccountSp();
        if (accounts != null)
        {
            actvAccount.setText(accounts[0]);
            etPassword.setText(accounts[1]);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_login)
        {
            String username = actvAccount.getText().toString();
            String password = etPassword.getText().toString();
            // The || stops at the first failing check, so the password is not checked when the
            // account is invalid. The keyboard is hidden only once a login is attempted.
            if (!checkAccount(username) || !checkPassword(password))
                return;

            loginAccount(username, password);
            AndroidUtils.hideSoftInput(v);
        }
        else if (id == R.id.tv_mobile_register)
        {
        }
        else if (id == R.id.tv_forget_password)
        {
            if (mStack != null)
            {
                mStack.push(ResetPasswordFragment.class, "ResetPassword");
                mStack.commit();
            }
        }
    }
}
