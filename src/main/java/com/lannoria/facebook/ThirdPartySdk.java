/*
 * Connects Facebook login, account binding, friend listing, game-request invites and token checks
 * to the platform plugin adapter, and passes app start-up, init and guest login to the core SDK
 * instance registered under ZEN_GAME. A Facebook login first reuses a current token if a Graph me
 * request still accepts it; otherwise it opens the Facebook login dialog, whose result comes back
 * through onActivityResult to the shared callbackManager. With a user id and token, it builds a
 * request map and adds the Google Play install referrer, which is cached in SharedPreferences
 * after the first fetch. It then adds the profile picture and name from the Graph API and hands
 * the map to loginAuth. init must run before login or invites, because it creates callbackManager
 * and the preferences handle.
 */
package com.lannoria.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAdapter;
import com.lannoria.service.RequestUtils;
import com.lannoria.zgsdk.IApplication;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkAdapter implements IApplication {

    private static final String LOG_TAG = "FACEBOOK";
    private static final String ZG_SDK_TAG = "ZEN_GAME";
    private static ThirdPartySdk sInstance;
    private CallbackManager callbackManager;
    /**
     * Counts install-referrer reconnection attempts. It is static and only ever incremented, so
     * the limit of five retries holds for the whole process, not per login.
     */
    private static int getReferrerUrlCount = 0;
    /**
     * Server path passed to RequestUtils.getHostUrl to form the login endpoint.
     */
    private String FACEBOOK_LOGIN = "v3/pay/facebook/loginX";
    /**
     * Set only when the Facebook login dialog reports success. A login that reuses a still-valid
     * token leaves it unchanged, and checkBindState reads it.
     */
    private boolean hadFbLogin = false;
    private static final String FB_LOGIN_TAG = "FB_LOGIN";
    private static final String GUEST_LOGIN_TAG = "GUEST_LOGIN";
    InstallReferrerClient referrerClient;
    /**
     * Last install referrer read from the cache or from Play; it stays empty until one is found.
     */
    private String mReferrerUrl = "";
    /**
     * Profile picture URL and display name from the last Graph profile response. They persist
     * across logins, so a response without a picture keeps the earlier URL.
     */
    private String fbHeadUrl = "";
    private String fbNickName = "";
    /**
     * Preferences handle set in init. login365you and getReferrerUrl read and write the cached
     * referrer through it, so init must come first.
     */
    SharedPreferences sp;

    public ThirdPartySdk(String tag) {
        super(tag);
        // mType and mInitOnline belong to the adapter base and are fixed here for this plugin.
        mType = 913;
        mInitOnline = false;
    }

    /**
     * Lazy singleton guarded by the class lock. The tag matters only on the first call; later
     * calls return the existing instance whatever tag they pass.
     */
    public static synchronized ThirdPartySdk getInstance(String tag) {

        if (sInstance == null) {
            sInstance = new ThirdPartySdk(tag);
        }

        return sInstance;
    }

    @Override
    public void initApp(Application application) {
        // App start-up is handled entirely by the core SDK instance registered under ZEN_GAME.
        com.lannoria.sdk.ThirdPartySdk.getInstance(ZG_SDK_TAG).initApp(application);
    }

    @Override
    public void init(Context context, IPluginCallback callback, JSONObject extra) {
        ZGLog.e(LOG_TAG, "facebook init");
        // Opens the preference file holding the cached referrer in private mode (0).
        sp = context.getSharedPreferences("googlePlayReferre", 0);
        try {
            // callbackManager receives both login and game-request dialog results via
            // onActivityResult, and a fresh one is created on each init.
            callbackManager = CallbackManager.Factory.create();
            // The core SDK always receives a JSON object, never null.
            if (extra == null) {
                extra = new JSONObject();
            }
            com.lannoria.sdk.ThirdPartySdk.getInstance(ZG_SDK_TAG).init(context, callback, extra);
        } catch (Exception e) {
            // Any failure here, including from creating the CallbackManager, is only printed; this
            // method does not notify the callback.
            e.printStackTrace();
        }
    }

    @Override
    public void login(final Context context, final IPluginCallback callback, final JSONObject extra) {
        // extra must be non-null because optString is called on it directly. A missing key yields
        // an empty string, which the next check catches.
        final String loginStyle = extra.optString("loginstyle");
        if (TextUtils.isEmpty(loginStyle)) {
            callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, "loginstyle is null!");
        } else {
            // Only the two tag values are accepted. For example, loginstyle "FB_LOGIN" starts a
            // Facebook login without binding, and any other value fails with LOGIN_SDK_FAILURE.
            switch (loginStyle) {
                case FB_LOGIN_TAG:
                    fbLogin(context, callback, false);
                    break;
                case GUEST_LOGIN_TAG:
                    guestLogin(context, callback, extra);
                    break;
                default:
                    callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, "incorrect loginstyle:" + loginStyle);
                    break;
            }
        }
    }

    /**
     * Reuses the current Facebook token when it is still good, otherwise opens the login dialog.
     * isBind is carried through so the server request is marked as a bind.
     */
    private void fbLogin(final Context context, final IPluginCallback callback, boolean isBind) {
        ZGLog.e(LOG_TAG, "facebook login");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if it is present and neither it nor its data access has expired.
        // Even then, the Graph call below must accept it before it is reused.
        boolean isLoggedIn = accessToken != null && !accessToken.isDataAccessExpired() && !accessToken.isExpired();
        if (isLoggedIn) {
            isTokenExpireWithGraph(accessToken, new FacebookTokenCallback() {
                @Override
                public void success() {
                    login365you(context, accessToken, callback, isBind, true);
                }

                @Override
                public void error() {
                    ZGLog.e(LOG_TAG, "facebook token已经过期");
                    // A token rejected by Graph falls back to the interactive login dialog, the
                    // same as a locally expired one.
                    goToFacebookLogin(context, callback, isBind);
                }
            });
        } else {
            ZGLog.e(LOG_TAG, "facebook token已经过期");
            goToFacebookLogin(context, callback, isBind);
        }
    }

    /**
     * The context must be an Activity because of the cast. A ClassCastException or any other
     * thrown error lands in the catch and is reported as LOGIN_SDK_FAILURE.
     */
    private void goToFacebookLogin(final Context context, final IPluginCallback callback, boolean isBind) {
        try {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(loginManager.getDefaultAudience());
            loginManager.setLoginBehavior(loginManager.getLoginBehavior());
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add("public_profile");
            // For app id 35080 only public_profile is requested. Every other app also asks for
            // user_friends and user_photos, and getAllFriend later depends on user_friends.
            if (!ZGBaseConfigHelper.getInstance().getAppId().equals("35080")) {
                permissionList.add("user_friends");
                permissionList.add("user_photos");
            }
            loginManager.logInWithReadPermissions((Activity) context, permissionList);
            // Registered on the shared callbackManager; the dialog result comes back through
            // onActivityResult, which forwards it here.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Records that an interactive Facebook login succeeded, which checkBindState
                    // reports as 0.
                    hadFbLogin = true;
                    ZGLog.e(LOG_TAG, "facebook login onSuccess result " + loginResult.toString());
                    final AccessToken accessToken = loginResult.getAccessToken();
                    // A success without a token is treated as a failure and reported under the
                    // same code as other login errors.
                    if (accessToken == null) {
                        ReportConstant.reportData(5, 5019, "facebook");
                        callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, "accessToken is null");
                        return;
                    }
                    ZGLog.e(LOG_TAG, String.valueOf(accessToken.getPermissions()));
                    // Continues to the server login exactly as the reused-token path does.
                    login365you(context, accessToken, callback, isBind, true);
                }

                @Override
                public void onCancel() {
                    ZGLog.e(LOG_TAG, "facebook login onCancel");
                    ReportConstant.reportData(5, 5020, "facebook");
                    // Cancelling maps to LOGIN_CANCLE rather than a failure, so the caller can
                    // tell the two apart.
                    callback.onFinished(ZGErrorCode.LOGIN_CANCLE, "用户取消");
                }

                @Override
                public void onError(FacebookException error) {
                    // error may be null, in which case an empty message is used.
                    String errorMsg = "";
                    if (error != null) {
                        errorMsg = error.getMessage();
                    }
                    ZGLog.e(LOG_TAG, "facebook login onError: " + errorMsg);
                    ReportConstant.reportData(5, 5019, "facebook");
                    callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, "登录失败:" + errorMsg);
                }
            });
        } catch (Exception e) {
            ZGLog.e(LOG_TAG, "facebook login onError：" + e.toString());
            ReportConstant.reportData(5, 5019, "facebook");
            callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, e.toString());
        }
    }

    /**
     * Turns a Facebook token into the server login request map. Both callers here pass login_bool
     * true, so the referrer and profile steps always run.
     */
    private void login365you(final Context context, final AccessToken accessToken, final IPluginCallback callback, final boolean isBind, boolean login_bool) {
        final String userId = accessToken.getUserId();
        final String token = accessToken.getToken();
        ZGLog.e(LOG_TAG, "userId: " + userId);
        // An empty user id or token ends the login as a failure before any network work.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            ReportConstant.reportData(5, 5019, "facebook");
            callback.onFinished(ZGErrorCode.LOGIN_SDK_FAILURE, "userId or token is null");
            return;
        }
        ReportConstant.reportData(5, 5018, "facebook");
        Map<String, Object> map = new HashMap<>();
        map.put("thirdUserId", userId);
        map.put("thirdToken", token);
        if (!login_bool) {
            return;
        }
        // The referrer is fetched from Play only when none is cached. Once getReferrerUrl stores
        // it, later logins reuse it and skip the referrer service.
        String referrer = sp.getString("referrerUrl", "");
        if (isBind) {
            // Bind requests carry action=bind; plain logins send no action key.
            map.put("action", "bind");
        }

        if (referrer.isEmpty()) {
            getReferrerUrl(context, map, callback, isBind);
        } else {
            ZGLog.e(LOG_TAG, "referrerUrl = " + referrer);
            mReferrerUrl = referrer;
            map.put("referrerUrl", referrer);
            loginAuthWithPicture(context, callback, map, isBind);
        }
    }

    /**
     * Reads the Play install referrer into map asynchronously, then continues with
     * loginAuthWithPicture. Every branch ends in that call unless a retry is pending, so login
     * proceeds even with no referrer.
     */
    private void getReferrerUrl(final Context context, final Map map, final IPluginCallback callback, final boolean isBind) {
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            mReferrerUrl = response.getInstallReferrer();
                            map.put("referrerUrl", mReferrerUrl);
                            ZGLog.e(LOG_TAG, "referrerUrl = " + mReferrerUrl);
                            // Only a successful read is cached and passed to the game through
                            // sendInviteParams. A RemoteException skips all of this, but login
                            // still continues below.
                            sp.edit().putString("referrerUrl", mReferrerUrl).apply();
                            sendInviteParams(mReferrerUrl);
                            referrerClient.endConnection();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Retries share the static counter. The first reply and five retried
                        // replies reconnect; the sixth SERVICE_UNAVAILABLE reply, with the counter
                        // at 5, falls through to login without a referrer.
                        if (getReferrerUrlCount < 5) {
                            // The return keeps the fall-through login call from running while the
                            // retry is pending.
                            referrerClient.startConnection(this);
                            getReferrerUrlCount++;
                            return;
                        }
                        break;
                    // FEATURE_NOT_SUPPORTED and unlisted codes go straight to login without a
                    // referrer.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        break;
                }
                // Reached for every response code, unless a retry has been started above.
                loginAuthWithPicture(context, callback, map, isBind);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A dropped connection uses the same counter: it reconnects while under five
                // attempts, otherwise login continues without a referrer.
                if (getReferrerUrlCount < 5) {
                    referrerClient.startConnection(this);
                    getReferrerUrlCount++;
                } else {
                    loginAuthWithPicture(context, callback, map, isBind);
                }
            }

        };
        try {
            // If starting the connection throws, login continues at once without a referrer.
            referrerClient.startConnection(installReferrerStateListener);
        } catch (Exception e) {
            e.printStackTrace();
            loginAuthWithPicture(context, callback, map, isBind);
        }
    }

    /**
     * Passes the referrer string to the game through reflection. This needs the class
     * com.lannoria.gamelib.PlatEX with a declared sGameEngine field and a public static
     * sendInviteParams(String). Returns true only when the invoke completes; a missing class,
     * field or method throws, and the catch returns false.
     */
    public boolean sendInviteParams(String parmaStr) {
        ZGLog.e("devlog", "回传邀请参数");
        try {
            Class<?> _class = Class.forName("com.lannoria.gamelib.PlatEX");
            if (_class == null) {
                ZGToast.showToast("PlatEx类找不到");
                return false;
            }
            // The field is looked up only as a presence check, and its value is not read.
            Field field = _class.getDeclaredField("sGameEngine");
            if (field == null) {
                ZGLog.i("devlog", "reflect field is null");
                return false;
            }
            Class[] paremeterTypes = new Class[]{String.class};
            Object[] objects = new Object[]{parmaStr};
            Method sendInviteParams = _class.getMethod("sendInviteParams", paremeterTypes);
            sendInviteParams.invoke(null, objects);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adds the profile picture and name from the Graph API to map, then sends the server login.
     * The server reply's JSON is passed to callback as SUCCEED.
     */
    private void loginAuthWithPicture(final Context context, final IPluginCallback callback, final Map<String, Object> map, final boolean isBind) {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject fbUser,
                            GraphResponse response) {
                        // A failed Graph call gives a null fbUser. The map then lacks headUrl and
                        // fbNickName, but the login request still goes out.
                        if (fbUser != null) {
                            JSONObject faceBookPictureJson = fbUser.optJSONObject("picture");
                            if (faceBookPictureJson != null) {
                                JSONObject faceBookPictureJson2 = faceBookPictureJson.optJSONObject("data");
                                if (faceBookPictureJson2 != null) {
                                    // The URL sits at picture.data.url. If picture or data is
                                    // missing, fbHeadUrl keeps its earlier value (initially
                                    // empty), and that value goes into map.
                                    fbHeadUrl = faceBookPictureJson2.optString("url");
                                }
                            }
                            fbNickName = fbUser.optString("name");
                            map.put("headUrl", fbHeadUrl);
                            map.put("fbNickName", fbNickName);
                            Log.e("devlog", "login map headUrl = " + fbHeadUrl + ", fbNickName = " + fbNickName);
                        }
                        if (fbUser != null) {
                            ZGLog.e("devlog", "picture 原始 json = " + fbUser.toString());
                        }
                        // The endpoint comes from RequestUtils for the FACEBOOK_LOGIN path. map
                        // carries thirdUserId, thirdToken and any referrer, bind action and
                        // profile entries added earlier.
                        loginAuth(context, callback, RequestUtils.getHostUrl(FACEBOOK_LOGIN), map, new LoginCallback() {
                            @Override
                            public void onFinished(JSONObject loginResult, IPluginCallback pluginCallback) {
                                callback.onFinished(ZGErrorCode.SUCCEED, loginResult.toString());
                            }

                            @Override
                            public void onError(String errMsg) {
                            }
                        }, isBind);
                    }
                });
        // The field list must include picture and name, which onCompleted reads; the other fields
        // only appear in the logged JSON.
        Bundle parameters = new Bundle();
        parameters.putString(
                "fields",
                "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name"
        );
        request.setParameters(parameters);
        try {
            request.executeAsync();
        } catch (Exception e) {
            // If the request cannot be queued, the same server login runs at once without profile
            // data.
            loginAuth(context, callback, RequestUtils.getHostUrl(FACEBOOK_LOGIN), map, new LoginCallback() {
                @Override
                public void onFinished(JSONObject loginResult, IPluginCallback pluginCallback) {
                    callback.onFinished(ZGErrorCode.SUCCEED, loginResult.toString());
                }

                @Override
                public void onError(String errMsg) {
                }
            }, isBind);
        }
    }

    private static void guestLogin(Context context, IPluginCallback callback, JSONObject extra) {
        // Guest login is delegated entirely to the core SDK with the original extra.
        com.lannoria.sdk.ThirdPartySdk.getInstance(ZG_SDK_TAG).login(context, callback, extra);
    }

    @Override
    public void logout(Context context, IPluginCallback callback) {
        super.logout(context, callback);
        // Clears the Facebook session after the base logout, so the next fbLogin finds no current
        // token and opens the dialog.
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    @Override
    public void switchAccount(Context context, IPluginCallback callback) {
        // Account switching is not offered: only a toast is shown, and the callback is not
        // invoked.
        ZGToast.showToast("No support for the time being");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Before init, callbackManager is null and results are dropped. Afterwards, both login and
        // invite dialog results are routed through it.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void appendQueryParameter(Map<String, Object> map) {
        // Adds the Facebook SDK version label to query maps; appendInitParameter adds the same key
        // and value to init maps.
        map.put("facebookSdkVersion", "8.1.0");
    }

    @Override
    public void appendInitParameter(Map<String, Object> map) {
        map.put("facebookSdkVersion", "8.1.0");
    }

    @Override
    public void bind(final Context context, final IPluginCallback callback, JSONObject extra) {
        // Runs the base bind first, then a Facebook login with isBind true, so the server request
        // carries action=bind.
        super.bind(context, callback, extra);
        fbLogin(context, callback, true);
    }

    @Override
    public String getSupportAccountSwitch() {
        return "2";
    }

    @Override
    public int checkBindState(Context context, IPluginCallback callback, JSONObject extra) {
        // Returns 0 after an interactive Facebook login succeeded in this process and 1 otherwise.
        // Nothing resets the flag, so a 0 lasts until the process ends.
        int result = hadFbLogin ? 0 : 1;
        return result;
    }

    public void getFbFriendList(IPluginCallback callback, String param) {
        // When param does not yield a JSON object (string2JSON returns null), the full friend list
        // is returned, the same as isPage false.
        final JSONObject jsonObject = JSONUtils.string2JSON(param);
        if (jsonObject != null) {
            final boolean isFriendWithPage = jsonObject.optBoolean("isPage", false);
            // isPage true goes to getFriendsWithPage, which takes no callback.
            if (isFriendWithPage) {
                getFriendsWithPage();
            } else {
                getAllFriend(callback);
            }
        } else {
            getAllFriend(callback);
        }
    }

    private void getAllFriend(final IPluginCallback callback) {
        GraphRequest request;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Requires the user_friends permission on the current token, which goToFacebookLogin
        // requests except for app id 35080. Otherwise the callback gets ERROR at once.
        if (accessToken != null && accessToken.getPermissions().contains("user_friends")) {
            request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + AccessToken.getCurrentAccessToken().getUserId() + "/friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // An error response can give a null body. The resulting
                            // NullPointerException, or a missing data array, is caught and
                            // reported as ERROR instead of the list.
                            JSONObject res = response.getJSONObject();
                            if (callback != null) {
                                try {
                                    JSONArray friends = res.getJSONArray("data");
                                    // On success the callback receives the data array serialized
                                    // as a JSON array string.
                                    callback.onFinished(ZGErrorCode.SUCCEED, friends.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onFinished(ZGErrorCode.ERROR, "get friend list failed");
                                }
                            }
                        }
                    });
            request.executeAsync();
        } else {
            callback.onFinished(ZGErrorCode.ERROR, "no permission : user_friends");
        }
    }

    private void getFriendsWithPage() {
    }

    /**
     * Shows the Facebook game-request dialog. context must be an Activity, and callbackManager
     * must exist from init for the result to arrive.
     */
    public void inviteFriends(final Context context, final IPluginCallback callback, String param) {
        String titleStr = "";
        String messageStr = "";
        try {
            // param must be a JSON object with title and message. A parse error or missing key
            // stops reading at that point and leaves the rest empty, so {"title":"Hi"} keeps the
            // title "Hi" and uses the default message.
            JSONObject jsonObject = new JSONObject(param);
            titleStr = jsonObject.getString("title");
            messageStr = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty values fall back to fixed English defaults.
        String title = titleStr.isEmpty() ? "invite friends" : titleStr;
        String msg = messageStr.isEmpty() ? "Come play this level with me" : messageStr;

        GameRequestDialog requestDialog = new GameRequestDialog((Activity) context);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String requestId = result.getRequestId();
                // Recipients are stored via List.toString, so requestedFriend is a bracketed
                // comma-separated string, not a JSON array.
                List<String> requestRecipients = result.getRequestRecipients();

                JSONObject re = new JSONObject();
                try {
                    re.put("requestID", requestId);
                    re.put("requestedFriend", requestRecipients.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinished(ZGErrorCode.SUCCEED, re.toString());
            }

            @Override
            public void onCancel() {
                // Cancel and error both report to the callback, but the error detail from Facebook
                // is not passed on.
                callback.onFinished(ZGErrorCode.CANCEL, "user cancel invite operation");
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFinished(ZGErrorCode.ERROR, "facebook invite friends function has unknown error");
            }
        });

        GameRequestContent requestContent = new GameRequestContent.Builder().setMessage(msg).setTitle(title).build();
        requestDialog.show(requestContent);
    }

    /**
     * Reports through IZGCallback: onFinished when a current, unexpired token is also accepted by
     * Graph, and onError otherwise.
     */
    public void isTokenExpire(String param, final IZGCallback callback) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            // isLoggedIn holds true when the token or its data access has expired, and that case
            // reports onError with no Graph call.
            boolean isLoggedIn = accessToken == null || accessToken.isDataAccessExpired() || accessToken.isExpired();
            if (isLoggedIn) {
                callback.onError(ZGErrorCode.ERROR, "");
            } else {
                isTokenExpireWithGraph(accessToken, new FacebookTokenCallback() {
                    @Override
                    public void success() {
                        callback.onFinished("");
                    }

                    @Override
                    public void error() {
                        callback.onError(ZGErrorCode.ERROR, "");
                    }
                });
            }
        } else {
            callback.onError(ZGErrorCode.ERROR, "");
        }
    }

    /**
     * Treats the token as valid when a Graph me request with it returns a user object; a null
     * result, such as for a rejected or expired token, calls error. The request runs
     * asynchronously, so callers get the answer only through the callback.
     */
    private void isTokenExpireWithGraph(AccessToken accessToken, final FacebookTokenCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject user,
                            GraphResponse response) {
                        if (user != null) {
                            callback.success();
                        } else {
                            callback.error();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString(
                "fields",
                "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name"
        );
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Two-way result for isTokenExpireWithGraph; one of the two methods is called per completed
     * request.
     */
    private interface FacebookTokenCallback {
        void success();

        void error();
    }
}
