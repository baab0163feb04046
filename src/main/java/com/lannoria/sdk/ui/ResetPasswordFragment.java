package com.lannoria.sdk.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.common.CountDownTimerUtils;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

/**
 * 找回密码：绑定的手机号收短信验证码，验证码和新密码一起提交；成功后记住该账号和新密码，
 * 回到登录页时填入
 */
public class ResetPasswordFragment extends BaseFragment
{
    // 验证码用途：找回密码
    private static final String TYPE_RESET_PASSWORD = "ZHMM";

    private TextView tvGetVerCode;
    private EditText etPhoneNumber;
    private EditText etVerCode;
    private EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.cysdk_fragment_reset_password, container, false);

        int[] viewIds = new int[] { R.id.btn_reset_password, R.id.fa_back, R.id.iv_cancel };
        for (int i = 0; i < viewIds.length; i++)
            root.findViewById(viewIds[i]).setOnClickListener(this);

        tvGetVerCode = (TextView)root.findViewById(R.id.btn_reset_get_ver_code);
        tvGetVerCode.setOnClickListener(this);

        etVerCode = (EditText)root.findViewById(R.id.et_reset_ver_code);
        etPassword = (EditText)root.findViewById(R.id.et_reset_password);

        etPhoneNumber = (EditText)root.findViewById(R.id.et_reset_phone);
        // The phone field takes at most 11 characters: digits and a decimal point, no sign.
        // isMobile still decides validity before anything is sent.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhoneNumber.setKeyListener(new DigitsKeyListener(false, true));
        FontAwesomeText faPhoneDeletion = (FontAwesomeText)root.findViewById(R.id.fa_reset_phone_deletion);
        setTextInputWatch(etPhoneNumber, faPhoneDeletion);

        setVisibility(root.findViewById(R.id.fa_back));

        // 倒计时未结束时接着显示
        tvGetVerCode.setTag(10002);
        // The tag is this button's key in mHashMap. If a remaining time is still stored under it,
        // the countdown restarts from that value, ticking every 1000 ms.
        if (mHashMap.containsKey(tvGetVerCode.getTag()))
            new CountDownTimerUtils(tvGetVerCode, mHashMap, mHashMap.get(tvGetVerCode.getTag()), 1000).start();

        return root;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        // Read once for both buttons, and both paths check it with isMobile before any request.
        final String phoneNumber = etPhoneNumber.getText().toString();

        if (id == R.id.btn_reset_get_ver_code)
        {
            if (!LannoRiaSDK.getInstance().isMobile(phoneNumber))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_mobile, Toast.LENGTH_SHORT).show();
                return;
            }

            new ZenRequestApi().getVerCode(phoneNumber, TYPE_RESET_PASSWORD, new IZenRequestCallback()
            {
                @Override
                public <T> void onFinished(T data, JSONObject extraData) {
                    // The 60-second countdown (60000 ms, 1000 ms ticks) starts only after the code
                    // request succeeds, not when the button is tapped.
                    new CountDownTimerUtils(tvGetVerCode, mHashMap, 60000, 1000).start();
                }

                @Override
                public void onError(String s) {

                }
            });
        }
        else if (id == R.id.btn_reset_password)
        {
            final String verCode = etVerCode.getText().toString();
            final String password = etPassword.getText().toString();

            if (!LannoRiaSDK.getInstance().isMobile(phoneNumber))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_mobile, Toast.LENGTH_SHORT).show();
                return;
            }

            // The code is only checked for being non-empty before it is posted.
            if (TextUtils.isEmpty(verCode))
            {
                Toast.makeText(getActivity(), R.string.cysdk_invalid_vercode, Toast.LENGTH_SHORT).show();
                return;
            }

            // On false, nothing is sent.
            if (!checkPassword(password))
                return;

            // This uses the same type value as the getVerCode request above.
            new ZenRequestApi().postVerCode(phoneNumber, TYPE_RESET_PASSWORD, verCode, password, new IZenRequestCallback()
            {
                @Override
                public <T> void onFinished(T data, JSONObject extraData) {
                    // 服务器返回该手机号的账号，记住账号和新密码，登录页回来时填入
                    zenToast(extraData.optString("msg"));
                    // The account name comes from the reply, not from the input, because the user
                    // typed a phone number. The password is the one just entered.
                    AccountHelper.getIntance().saveAccountSp(extraData.optString("username"), password);
                    ContainerActivity activity = (ContainerActivity)getActivity();
                    // The reply can arrive after the fragment has left its activity. The account
                    // is still saved, but no navigation happens.
                    if (activity == null)
                        return;
                    // Set before going back, so the page shown next sees the flag.
                    activity.setLogoutTextChanged(true);
                    activity.onBackPressed();
                }

                @Override
                public void onError(String s) {

                }
            });
            // The keyboard is hidden once the request is sent, without waiting for the reply.
            AndroidUtils.hideSoftInput(v);
        }
    }
}
