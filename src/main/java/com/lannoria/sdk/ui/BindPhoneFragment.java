/*
 * Runs the phone-binding screen: the user enters a mobile number, requests a verification code,
 * then submits the code to bind that number to the current account. onCreateView wires the views
 * and restores the typed number and code from mUsercacheMap, so they survive the view being
 * rebuilt. onClick sends the two requests through ZenRequestApi and updates mUserInfo when binding
 * succeeds. The same screen also links to the password and account-name screens by pushing them
 * onto mStack.
 */
package com.lannoria.sdk.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.common.CountDownTimerUtils;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment
{
    private TextView tvGetVerCode;
    private EditText etVerCode;
    private EditText etPhoneNumber;
    private LinearLayout bind_phone_number_password;
    /**
     * Keys into mUsercacheMap for the cached phone number and verification code. They are written
     * when a request is sent and removed once binding succeeds.
     */
    private static final String BIND_PHONE = "bindphone";
    private static final String BIND_VERCODE = "bindvercode";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.cysdk_fragment_bind_phone, container, false);

        int[] viewIds = new int[] { R.id.btn_modify_password, R.id.fa_modify_password, R.id.fa_modify_account, R.id.fa_back, R.id.iv_cancel };
        for (int i = 0; i < viewIds.length; i++)
            root.findViewById(viewIds[i]).setOnClickListener(this);

        tvGetVerCode = (TextView)root.findViewById(R.id.btn_get_ver_code);
        tvGetVerCode.setOnClickListener(this);

        etVerCode = (EditText)root.findViewById(R.id.et_ver_code);

        bind_phone_number_password = (LinearLayout)root.findViewById(R.id.btn_set_new_psd);

        etPhoneNumber = (EditText)root.findViewById(R.id.et_bind_phone);
        etPhoneNumber.setOnEditorActionListener(this);
        // Caps input at 11 characters; isMobile still decides whether the number is accepted when
        // a button is pressed.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
        etPhoneNumber.setKeyListener(new DigitsKeyListener(false, true));
        FontAwesomeText faPhoneDeletion = (FontAwesomeText)root.findViewById(R.id.fa_bind_mobile_deletion);
        setTextInputWatch(etPhoneNumber, faPhoneDeletion);
        faPhoneDeletion.setOnClickListener(this);

        setVisibility(root.findViewById(R.id.fa_back));

        if (mUsercacheMap.containsKey(BIND_PHONE) && !TextUtils.isEmpty(mUsercacheMap.get(BIND_PHONE)))
            etPhoneNumber.setText(mUsercacheMap.get(BIND_PHONE));

        if (mUsercacheMap.containsKey(BIND_VERCODE) && !TextUtils.isEmpty(mUsercacheMap.get(BIND_VERCODE)))
            etVerCode.setText(mUsercacheMap.get(BIND_VERCODE));

        // Restoring cached text does not go through the deletion icon's watcher path here, so the
        // icon is shown explicitly when the field starts non-empty.
        if (!TextUtils.isEmpty(etPhoneNumber.getText().toString()))
            faPhoneDeletion.setVisibility(View.VISIBLE);

        // The tag is set before the lookup because the lookup key is getTag(). When mHashMap
        // already holds an entry under 10001, a new countdown starts from that stored value with
        // 1000 ms ticks, so a pending countdown resumes after the view is recreated.
        tvGetVerCode.setTag(10001);
        if (mHashMap.containsKey(tvGetVerCode.getTag()))
            new CountDownTimerUtils(tvGetVerCode, mHashMap, mHashMap.get(tvGetVerCode.getTag()), 1000).start();

        return root;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        // Both fields are read for every click, though only the two request branches use them.
        final String phoneNumber = etPhoneNumber.getText().toString();
        final String verCode = etVerCode.getText().toString();

        if (id == R.id.btn_modify_password)
        {
            // The number is checked first and the code second; each failure shows its own toast
            // and sends nothing.
            if (!LannoRiaSDK.getInstance().isMobile(phoneNumber))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_mobile, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(verCode))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_vercode, Toast.LENGTH_SHORT).show();
                return;
            }

            IZenRequestCallback callback = new IZenRequestCallback()
            {
                @Override
                public <T> void onFinished(T data, JSONObject extraData) {
                    zenToast(extraData.optString("msg"));
                    // On success the bound number becomes both the username and the mobile in
                    // mUserInfo. The cached inputs are then dropped, so a later visit starts
                    // empty.
                    mUserInfo.setUsername(phoneNumber);
                    mUserInfo.setMobile(phoneNumber);
                    mUsercacheMap.remove(BIND_PHONE);
                    mUsercacheMap.remove(BIND_VERCODE);
                    // The response may arrive after the fragment is detached, when getActivity()
                    // is null; in that case the back step is skipped.
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }

                @Override
                public void onError(String s) {

                }
            };

            ZenRequestApi zenRequestApi = new ZenRequestApi();
            zenRequestApi.postVerCode(phoneNumber, "BDSJ", verCode, "", callback);

            // The code is cached right after the request is sent, without waiting for the reply,
            // so it is restored if the view is rebuilt while the request is in flight.
            mUsercacheMap.put(BIND_VERCODE, verCode);
            AndroidUtils.hideSoftInput(v);
        }
        else if (id == R.id.fa_modify_password)
        {
            if (mStack != null)
            {
                mStack.push(ModifyPasswordFragment.class, "ModifyPassword");
                mStack.commit();
            }
        }
        else if (id == R.id.fa_modify_account)
        {
            // An upUserName of 1 marks the account name as already changed, so the toast is shown
            // instead of opening the editor.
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
                AndroidUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getActivity(), getString(R.string.cysdk_modify_account_already), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else if (id == R.id.btn_get_ver_code)
        {
            if (!LannoRiaSDK.getInstance().isMobile(phoneNumber))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_mobile, Toast.LENGTH_SHORT).show();
                return;
            }

            IZenRequestCallback callback = new IZenRequestCallback()
            {
                @Override
                public <T> void onFinished(T data, JSONObject extraData) {
                    // The countdown starts only after the server confirms the code was sent: 60000
                    // ms at 1000 ms ticks, i.e. 60 ticks.
                    new CountDownTimerUtils(tvGetVerCode, mHashMap, 60000, 1000).start();
                }

                @Override
                public void onError(String s) {

                }
            };

            ZenRequestApi zenRequestApi = new ZenRequestApi();
            zenRequestApi.getVerCode(phoneNumber, "BDSJ", callback);

            // The number is cached when the code is requested, so it is still there when the user
            // comes back to type the code.
            mUsercacheMap.put(BIND_PHONE, phoneNumber);
        }
        else if (id == R.id.fa_bind_mobile_deletion)
        {
            // Deleting the number also removes it from the cache, so it is not restored on the
            // next onCreateView.
            mUsercacheMap.remove(BIND_PHONE);
            etPhoneNumber.setText(null);
        }
    }
}
