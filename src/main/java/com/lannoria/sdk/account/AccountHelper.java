/*
 * Keeps the logged-in user for the SDK, together with a per-game store of remembered accounts.
 * login sends the credentials through ZenRequestApi. On success the callback hands the raw result
 * to ZGSDK as a ZGUserInfo, records a ZenUserInfo through setUserInfo, reports to the caller and
 * then saves the account. On failure it shows the server message and, unless switching, reopens
 * the account-switch flow. The account methods all read and write one SharedPreferencesImpl file
 * named after the game type, holding the account list, the most recent account and one
 * AES-encrypted password per account.
 */
package com.lannoria.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.copy.sp.app.SharedPreferencesImpl;
import com.google.gson.Gson;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.sdk.IZenCallback;
import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.common.LannoRiaConfig;
import com.lannoria.sdk.common.LannoRiaSDKImp;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.security.AESUtils;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AccountHelper
{
    /**
     * Current user, shared by every caller of the single instance; getUserInfo fills it with an
     * empty object whenever it is null.
     */
    private ZenUserInfo mUserInfo;

    /**
     * Re-read from LannoRiaSDK at the start of each login; the success path skips the welcome
     * toast while it is null.
     */
    private LannoRiaConfig mConfig;

    private static AccountHelper sIntance;

    /**
     * Prefix for every key this class writes, so "*" + account holds that account's encrypted
     * password and "*save_previous" the import flag.
     */
    private final String SYMBOL           = "*";

    /**
     * Comma-separated account list in which every entry, the last included, ends with a comma,
     * e.g. "alice,bob,"; entries are appended, so the newest is last.
     */
    private final String ACCOUNTS         = "*accounts";

    /**
     * Name of the last saved login; getRecentAccountSp pairs it with its stored password.
     */
    private final String RECENT_ACCOUNT   = "*recent_account";

    private AccountHelper()
    {

    }

    /**
     * Lazily creates the one instance; synchronized so two threads calling it first cannot each
     * build their own.
     */
    public synchronized static AccountHelper getIntance()
    {
        if (null == sIntance)
        {
            sIntance = new AccountHelper();
        }
        return sIntance;
    }

    /**
     * Answers through callback: onSuccess gets the raw result JSON as text, while a failure shows
     * a toast and, when isSwitch is false, hands callback on to switchAccount.
     */
    public void login(final Context context, boolean byAccount, final boolean isSwitch, final String account, final String password,
            String extra, final IZenCallback callback)
    {
        mConfig = LannoRiaSDK.getInstance().getConfig();

        IZenRequestCallback requestCallback = new IZenRequestCallback()
        {

            @Override
            public <T> void onFinished(T data, JSONObject result)
            {

                // A finished request without user data counts as a failure when not switching, and
                // opens the switch-account screen with the same callback. When isSwitch is true
                // the else branch runs even with null data, so userInfo below may be null.
                if(data==null&&!isSwitch){
                    new LannoRiaSDKImp().switchAccount((Activity)context, callback);
                }else{

                    final ZenUserInfo userInfo = (ZenUserInfo)data;


                    // The full result JSON is also mapped onto ZGUserInfo with Gson and handed to
                    // ZGSDK, separately from the ZenUserInfo in data.
                    ZGUserInfo user = new Gson().fromJson(result.toString(), ZGUserInfo.class);
                    ZGSDK.getInstance().setUserInfo(user);

                    if (null != mConfig)
                    {
                        if (!mConfig.isHideWelcomeTips() && null != userInfo)
                        {
                            AndroidUtils.runOnMainThread(new Runnable()
                            {
                                public void run()
                                {
                                    Toast.makeText(context, String.format(context.getString(R.string.cysdk_login_success), userInfo.getUsername()),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    // Stored before onSuccess so code run from the callback sees the new user
                    // through getUserInfo. It also swaps a usable mobile number into the username
                    // first, and that is the name toSaveAccountSp saves when the passed-in
                    // credentials are empty.
                    setUserInfo(userInfo);

                    //返回账号信息
                    callback.onSuccess(result.toString());

                    // Saving runs after the callback; with null userInfo and empty credentials
                    // nothing is written.
                    toSaveAccountSp(context,userInfo,account,password);
                }


            }

            @Override
            public void onError(final String error)
            {
                try
                {

                    if (!TextUtils.isEmpty(error))
                    {
                        // The error text is read as JSON; its "data" field, when non-empty, is
                        // shown instead of the whole text. If parsing throws, the catch below
                        // prints the trace and no toast appears.
                        String data = JSONUtils.string2JSON(error).optString("data");
                        if (!TextUtils.isEmpty(data))
                        {
                            AndroidUtils.runOnMainThread(new Runnable()
                            {
                                public void run()
                                {
                                    Toast.makeText(context, "" + data, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else
                        {
                            AndroidUtils.runOnMainThread(new Runnable()
                            {
                                public void run()
                                {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Runs even after an exception, so a failed login outside of switching always
                    // returns to the switch-account flow.
                    if(!isSwitch){
                        LannoRiaSDKImp imp = new LannoRiaSDKImp();
                        imp.switchAccount((Activity)context, callback);
                    }
                }
            }
        };

        new ZenRequestApi().login(context, byAccount, account, password, extra, requestCallback);
    }

    /**
     * Falls back to the server's username and password when either passed value is empty, e.g.
     * account "" with username "alice" saves "alice" and the returned password.
     */
    private void toSaveAccountSp(Context context,ZenUserInfo userInfo,String account,String password){
        if ((TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) && null != userInfo)
        {
            account = userInfo.getUsername();
            password = userInfo.getPassword();
        }
        //保存账号信息
        saveAccountSp(account,password);
    }

    public void setUserInfo(ZenUserInfo userInfo)
    {
        // 如果手机号码不为空，则账号使用手机号码
        if (null != userInfo)
        {
            // A mobile of "0" counts as none, so the username is kept.
            String mobile = userInfo.getMobile();
            if (!TextUtils.isEmpty(mobile) && !mobile.equals("0"))
            {
                userInfo.setUsername(mobile);
            }
        }

        mUserInfo = userInfo;
    }

    public ZenUserInfo getUserInfo()
    {
        // Before any login, or after setUserInfo(null), this stores and returns an empty
        // ZenUserInfo whose fields are all defaults, so the result is never null.
        if (null == mUserInfo)
        {
            mUserInfo = new ZenUserInfo();
        }
        return mUserInfo;
    }

    public void saveAccountSp(String account, String password)
    {
        // Both values must be non-empty, or nothing is stored. The password is written first, then
        // the list and recent-account keys, each with its own commit.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
        {
            savePasswordSp(account, password);

            String gameType = LannoRiaSDK.getInstance().getGameType();
            // Every account method rebuilds this path from the current game type, so each game
            // type keeps a separate <gameType>_sdk.xml under the app files directory.
            String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";
            File file = new File(filePath);
            SharedPreferencesImpl sp = new SharedPreferencesImpl(file);

            String accounts = sp.getString(ACCOUNTS, "");
            // 账号列表以逗号分隔，按完整条目匹配
            if (TextUtils.isEmpty(accounts) || (("," + accounts).indexOf("," + account + ",") < 0))
            {
                // Worked case: list "alice,bob," with account "bob" gives ",alice,bob,", which
                // contains ",bob,", so nothing is appended; for account "bo" there is no match and
                // the list becomes "alice,bob,bo,".
                accounts += account + ",";
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(ACCOUNTS, accounts);
                editor.commit();
            }

            String recentAccount = sp.getString(RECENT_ACCOUNT, "");
            // Written only when it changes; an account already listed keeps its place in the list
            // but still becomes the recent one.
            if (!recentAccount.equals(account))
            {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(RECENT_ACCOUNT, account);
                editor.commit();
            }
        }
    }

    /**
     * Moves a stored login to a new name. The old password is decrypted under the old name and
     * re-saved under the new one, which appends it and marks it recent; only then is the old entry
     * removed. With no stored password for oldAccount, nothing changes.
     */
    public void replaceAccountSp(String oldAccount, String newAccount)
    {
        if (!TextUtils.isEmpty(oldAccount) && !TextUtils.isEmpty(newAccount))
        {
            String password = getPasswordSp(oldAccount);
            if (!TextUtils.isEmpty(password))
            {
                saveAccountSp(newAccount, password);
                deleteAccountSp(oldAccount);
            }
        }
    }

    public void deleteAccountSp(String account)
    {
        if (!TextUtils.isEmpty(account))
        {
            String gameType = LannoRiaSDK.getInstance().getGameType();
            String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";
            File file = new File(filePath);
            SharedPreferencesImpl sp = new SharedPreferencesImpl(file);

            String accounts = sp.getString(ACCOUNTS, "");
            SharedPreferences.Editor editor = sp.edit();
            if (!TextUtils.isEmpty(accounts) || (accounts.indexOf(account) > -1))
            {
                // 只移除完整匹配的条目
                accounts = ("," + accounts).replace("," + account + ",", ",").substring(1);
                // For "alice,bob," and account "alice", ",alice,bob," becomes ",bob,", and
                // dropping the first character leaves "bob,", keeping the trailing-comma form.
                editor.putString(ACCOUNTS, accounts);
                editor.commit();
            }

            // Drops that account's encrypted password; this runs even when the list was left
            // untouched.
            editor.remove(SYMBOL + account);
            editor.commit();
        }
    }

    /**
     * Returns the saved accounts newest first, or null rather than an empty list when none are
     * stored. split drops the trailing empty piece, so "alice,bob," gives [bob, alice].
     */
    public ArrayList<String> getAccountsSp()
    {
        String gameType = LannoRiaSDK.getInstance().getGameType();
        String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";

        File file = new File(filePath);
        SharedPreferencesImpl sp = new SharedPreferencesImpl(file);
        String accounts = sp.getString(ACCOUNTS, "");
        if (!TextUtils.isEmpty(accounts))
        {
            List<String> list = Arrays.asList(accounts.split(","));
            Collections.reverse(list);
            // Copied into an ArrayList because the Arrays.asList view cannot grow or shrink.
            return new ArrayList<String>(list);
        }
        return null;
    }

    /**
     * Returns {account, password} for the last saved login, or null when there is none or its
     * password entry is missing.
     */
    public String[] getRecentAccountSp()
    {
        String gameType = LannoRiaSDK.getInstance().getGameType();
        String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";
        File file = new File(filePath);

        SharedPreferencesImpl sp = new SharedPreferencesImpl(file);
        String account = sp.getString(RECENT_ACCOUNT, "");
        if (!TextUtils.isEmpty(account))
        {
            String password = getPasswordSp(account);
            if (!TextUtils.isEmpty(password))
            {
                return new String[] { account, password };
            }
        }
        return null;
    }

    /**
     * Imports a login kept under the unprefixed keys recent_account and recent_password into the
     * current scheme, at most once. The import needs an empty account list and an unset flag, and
     * the flag is set on every call.
     */
    public void savePreviousRecentAccountSp()
    {
        String gameType = LannoRiaSDK.getInstance().getGameType();
        String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";
        File file = new File(filePath);

        SharedPreferencesImpl sp = new SharedPreferencesImpl(file);
        if (null == getAccountsSp())
        {
            // 检查之前是否保存过记录
            if (!sp.getBoolean(SYMBOL + "save_previous", false))
            {
                String account = sp.getString("recent_account", "");
                String password = sp.getString("recent_password", "");
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
                {
                    saveAccountSp(account, password);
                }
            }
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SYMBOL + "save_previous", true);
        editor.commit();
    }

    public void savePasswordSp(String account, String password)
    {
        String gameType = LannoRiaSDK.getInstance().getGameType();
        String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";

        File file = new File(filePath);
        SharedPreferences.Editor editor = new SharedPreferencesImpl(file).edit();
        // AESUtils receives the account as second argument and getPasswordSp decrypts with the
        // same account, so a password is read back only under the name it was saved with.
        editor.putString(SYMBOL + account, AESUtils.encrypt(password, account));
        editor.commit();
    }

    public String getPasswordSp(String account)
    {
        String gameType = LannoRiaSDK.getInstance().getGameType();
        String filePath = ZGSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separatorChar + gameType + "_sdk.xml";
        File file = new File(filePath);
        SharedPreferencesImpl sp = new SharedPreferencesImpl(file);

        // Returns null for an empty account or when no password is stored; otherwise it returns
        // the value from AESUtils.decrypt.
        if (!TextUtils.isEmpty(account))
        {
            String password = sp.getString(SYMBOL + account, "");
            if (!TextUtils.isEmpty(password))
            {
                return AESUtils.decrypt(password, account);
            }
        }
        return null;
    }

}
