/*
 * Shows the logged-in account and a list of account services built from the current mUserInfo.
 * initLoginServices picks a bound or unbound variant of the mobile entry and an editable or
 * already-changed variant of the account entry, and always adds the password entry last. The item
 * listener opens the matching screen on mStack or shows a toast. The logout button swaps the whole
 * stack back to LogoutFragment.
 */
package com.lannoria.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.common.LoginService;
import com.lannoria.sdk.common.LoginServiceAdapter;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment
{
    public TextView tvAccount;

    /**
     * Counts taps on the username and is never reset here, so the channel toast appears on the
     * fifth tap and on every tap after it.
     */
    private int mClickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.cysdk_fragment_login, container, false);

        int[] viewIds = new int[] { R.id.btn_logout, R.id.iv_cancel };
        for (int i = 0; i < viewIds.length; i++)
            root.findViewById(viewIds[i]).setOnClickListener(this);

        tvAccount = (TextView)root.findViewById(R.id.tv_login_username);
        tvAccount.setOnClickListener(this);

        ListView lvLoginServices = (ListView)root.findViewById(R.id.lv_login_service);
        ArrayList<LoginService> loginServices = initLoginServices();
        LoginServiceAdapter loginServiceAdapter = new LoginServiceAdapter(loginServices);
        lvLoginServices.setAdapter(loginServiceAdapter);
        lvLoginServices.setOnItemClickListener(getOnItemClickListener());

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The name is refreshed on every resume, so a name changed on a pushed screen appears when
        // the user comes back.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUsername()))
            tvAccount.setText(mUserInfo.getUsername());
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_logout)
        {
            if (mStack != null)
            {
                // replace rather than push, so back does not return to this logged-in screen.
                mStack.replace(LogoutFragment.class, "Logout");
                mStack.commit();
            }
        }
        else if (R.id.tv_login_username == id)
        {
            mClickCount += 1;
            if (mClickCount > 4)
            {
                // Shows the "channel" value from the SDK's extra data.
                zenToast((String)LannoRiaSDK.getInstance().getExtData().get("channel"));
            }
        }
    }

    private ArrayList<LoginService> initLoginServices()
    {
        // The list always ends with three entries. The first branch yields HAS_MODIFY_ACCOUNT,
        // BIND_MOBILE_NUMBER, MODIFY_PASSWORD. For example, mobile "13800000000" with upUserName 0
        // yields HAS_BIND_MOBILE_NUMBER, MODIFY_ACCOUNT, MODIFY_PASSWORD.
        ArrayList<LoginService> loginServices = new ArrayList<LoginService>(3);

        // An unbound mobile, empty or "0", takes this branch only when upUserName is 1.
        if ((TextUtils.isEmpty(mUserInfo.getMobile()) || mUserInfo.getMobile().equals("0")) && mUserInfo.getUpUserName() == 1)
        {
            loginServices.add(LoginService.HAS_MODIFY_ACCOUNT);
            loginServices.add(LoginService.BIND_MOBILE_NUMBER);
        }
        else
        {
            // A mobile of "0" counts as unbound, the same as empty, here and in the click handler.
            if (!TextUtils.isEmpty(mUserInfo.getMobile()) && !mUserInfo.getMobile().equals("0"))
                loginServices.add(LoginService.HAS_BIND_MOBILE_NUMBER);

            else
                loginServices.add(LoginService.BIND_MOBILE_NUMBER);

            if (mUserInfo.getUpUserName() != 1)
            {
                loginServices.add(LoginService.MODIFY_ACCOUNT);
            }
            else
                loginServices.add(LoginService.HAS_MODIFY_ACCOUNT);
        }

        loginServices.add(LoginService.MODIFY_PASSWORD);
        return loginServices;

    }

    private AdapterView.OnItemClickListener getOnItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The switch has no default case; entries are only ever the five constants that
                // initLoginServices adds.
                LoginService loginService = (LoginService)(parent.getAdapter().getItem(position));
                switch(loginService)
                {
                    case BIND_MOBILE_NUMBER:
                        // The mobile is checked again at click time, so if the number got bound
                        // after the list was built, a toast appears instead of the bind screen.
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

                        break;
                    case MODIFY_ACCOUNT:
                        if (mUserInfo.getUpUserName() != 1)
                        {
                            if (mStack != null)
                            {
                                mStack.push(ModifyAccountFragment.class, "ModifyAccount");
                                mStack.commit();
                            }
                        }
                        else
                            zenToast(getString(R.string.cysdk_modify_account_already));

                        break;
                    case MODIFY_PASSWORD:
                        if (mStack != null)
                        {
                            mStack.push(ModifyPasswordFragment.class, "ModifyPassword");
                            mStack.commit();
                        }
                        break;
                    case HAS_BIND_MOBILE_NUMBER:
                        // The "already" entries only report state; the bound number is formatted
                        // into the message.
                        zenToast(String.format(getString(R.string.cysdk_bind_mobile_already), mUserInfo.getMobile()));
                        break;
                    case HAS_MODIFY_ACCOUNT:
                        zenToast(getString(R.string.cysdk_modify_account_already));
                        break;
                }
            }
        };
    }
}
