/*
 * Base fragment for screens hosted in ContainerActivity: on creation it takes the fragment stack
 * and SDK callback from the activity, the user info and config from singletons, and maps input
 * fields to the button that the keyboard's Done action should press. It provides the shared back
 * and cancel click handling, input checks, login, account and password updates, clear-button
 * watchers, and toasts posted to the main thread.
 */
package com.lannoria.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lannoria.sdk.IZenCallback;
import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaErrorCode;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.account.ZenUserInfo;
import com.lannoria.sdk.common.FragmentStack;
import com.lannoria.sdk.common.LoginService;
import com.lannoria.sdk.common.LannoRiaConfig;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;
import com.melrevo.utils.AndroidUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 所有Fragment的父类
 */
public class BaseFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    protected final String TAG = "FRAGMENT";

    /**
     * Static, so the map is shared by every fragment instance for the life of the process.
     */
    protected static HashMap<Integer, Long> mHashMap = new HashMap<>();
    protected static HashMap<String, String> mUsercacheMap = new HashMap<>();

    protected FragmentStack mStack;
    protected IZenCallback mCallback;
    protected ZenUserInfo mUserInfo;
    protected LannoRiaConfig mConfig;

    /**
     * Maps an input field id to the id of the button pressed on Done; a lookup that finds nothing
     * returns 0.
     */
    protected SparseIntArray mActionDoneArray = new SparseIntArray();

    public BaseFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a ContainerActivity, or these casts throw ClassCastException.
        mStack = ((ContainerActivity) getActivity()).getStack();
        mCallback = ((ContainerActivity) getActivity()).getSdkCallback();

        mUserInfo = AccountHelper.getIntance().getUserInfo();
        mConfig = LannoRiaSDK.getInstance().getConfig();

        initArray();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done the keyboard is hidden and the mapped button is clicked; for example, Done in
        // et_login_password calls onClick with btn_login, and a subclass's onClick override
        // receives that click.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            int id = mActionDoneArray.get(v.getId());
            if (id != 0) {
                onClick(getView().findViewById(id));
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown while handling the click, such as a missing activity, is printed
        // and swallowed.
        try {
            int id = view.getId();
            AndroidUtils.hideSoftInput(view);
            if (id == R.id.fa_back) {
                getActivity().onBackPressed();
            } else if (id == R.id.iv_cancel) {
                // The cancel message tells the SDK callback whether an account switch or a first
                // login was abandoned.
                if (LannoRiaSDK.getInstance().getHasLogin()) {
                    mCallback.onCancel("cancel switch account");
                } else {
                    mCallback.onCancel("cancel login");
                }
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制后退按钮的显示
     *
     * @param back 后退按钮
     */
    protected void setVisibility(View back) {
        // The back button shows only when the stack holds more than one fragment; INVISIBLE keeps
        // its space.
        if (mStack != null && mStack.size() > 1) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 给输入框加监听器
     *
     * @param tv 输入框
     * @param fa 清空按钮
     */
    protected void setTextInputWatch(final TextView tv, final FontAwesomeText fa) {
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button hides when the field is empty and shows only while that field
                // has focus.
                if (s.toString().length() == 0) {
                    fa.setVisibility(View.GONE);
                } else {
                    if (tv.isFocused()) {
                        fa.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty value, which hides the
                // button again.
                tv.setText(null);
            }
        });
    }

    /**
     * 验证账号合法性
     *
     * @param s 用户输入的账号
     */
    protected boolean checkAccount(String s) {
        return checkInput(s, R.string.cysdk_invalid_account);
    }

    /**
     * 验证密码合法性
     *
     * @param s 用户输入的密码
     */
    protected boolean checkPassword(String s) {
        return checkInput(s, R.string.cysdk_invalid_password);
    }

    private boolean checkInput(String s, int res) {

        boolean isEmpty = TextUtils.isEmpty(s);
        // More bytes than characters means a multi-byte character in the default charset, which
        // rejects the input.
        boolean isValid = s.getBytes().length > s.length();
        boolean isEnglishAndNumber = !s.matches("^[0-9a-zA-Z@]*$");
        // Input passes only when it is non-empty, single-byte, and made only of digits, letters
        // and "@"; "user@1" passes, while "a b" fails on the space.
        if (!isEmpty && !isValid && !isEnglishAndNumber) {
            return true;
        }

        zenToast(getString(res) + "");
        return false;
    }

    /**
     * 登陆
     *
     * @param username 账号
     * @param password 密码
     */
    protected void loginAccount(String username, String password) {

        String msg = "登录中，请稍候……";
        // On success the result text goes to the SDK callback and the host activity closes; cancel
        // is ignored and errors show a retry toast.
        AccountHelper.getIntance().login(getActivity(), false, true, username, password, msg, new IZenCallback() {
            @Override
            public void onSuccess(Object object) {

                mCallback.onSuccess(object.toString());
                getActivity().finish(); //通知上一层，结束自身
            }

            @Override
            public void onCancel(String result) {

            }

            @Override
            public void onError(LannoRiaErrorCode errCode, Object description) {

                zenToast(String.format(getString(R.string.cysdk_login_fail_tryagain)));
            }
        });
    }

    protected void updateUserInfo(final LoginService service, String columnValue, int columnName) {

        String url = null;
        // The service picks the request name; any other service returns before sending a request.
        if (service == LoginService.MODIFY_ACCOUNT) {
            url = "upName";
        } else if (service == LoginService.MODIFY_PASSWORD) {
            url = "upPwd";
        } else {
            return;
        }

        new ZenRequestApi().updateUserInfo(getActivity(), url, columnValue, String.valueOf(columnName), new IZenRequestCallback() {
            @Override
            public <T> void onFinished(T data, JSONObject json) {

                if (service == LoginService.MODIFY_ACCOUNT) {

                    // The response data is the new account name, which renames the stored account
                    // entry, updates the cached user info and sets the up-user-name flag to 1.
                    String account = json.optString("data");
                    AccountHelper.getIntance().replaceAccountSp(mUserInfo.getUsername(), account);
                    mUserInfo.setUsername(account);
                    mUserInfo.setUpUserName(1);
                    zenToast(String.format(getString(R.string.cysdk_modify_account_success), account));
                } else if (service == LoginService.MODIFY_PASSWORD) {

                    // For a password change the returned data is saved under the current username
                    // and shown in the toast.
                    String password = json.optString("data");
                    AccountHelper.getIntance().savePasswordSp(mUserInfo.getUsername(), password);
                    zenToast(String.format(getString(R.string.cysdk_modify_password_success), password));
                }

                // A successful update simulates a back click, but only while the fragment still
                // has a view.
                if (getView() != null) {
                    onClick(getView().findViewById(R.id.fa_back)); //模拟点击事件
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 填装Toast的动作
     */
    protected void zenToast(final String msg) {

        // Empty messages are dropped; the toast is posted to the main thread and uses the current
        // activity as its context.
        if (!TextUtils.isEmpty(msg)) {

            AndroidUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 每次初始化应该添加对应的Done样式
     */
    private void initArray() {

        // Each field id is paired with the button to press on Done; fields missing from a layout
        // never produce an editor action, so their entries have no effect.
        mActionDoneArray.put(R.id.et_login_password, R.id.btn_login);//登录按钮
        mActionDoneArray.put(R.id.et_phone_number, R.id.btn_user_reg);//注册按钮
        mActionDoneArray.put(R.id.et_modify_account, R.id.btn_modify_account);//修改账号按钮
        mActionDoneArray.put(R.id.et_modify_password, R.id.btn_modify_password);//修改密码按钮
    }

}
