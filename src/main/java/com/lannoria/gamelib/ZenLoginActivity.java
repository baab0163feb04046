package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lannoria.common.utils.PermissionAlert;
import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.common.view.UserPrivacyAgreementAlert;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.zgsdk.R;

/**
 * 启动页：隐私协议（服务器开关要求时）、首次启动的权限说明与插件初始化、权限申请，然后进入游戏
 */
public abstract class ZenLoginActivity extends Activity {
    /** 是否由第三方 SDK 游戏大厅拉起 */
    protected boolean mIsFromThirdSDKGameHall;

    private final PermissionUtils.PermissionCallbacks mPermissionCallbacks = new PermissionUtils.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(String[] permission) {
            realStartGameActivity();
        }

        @Override
        public void onPermissionsDenied(String[] deniedPermission) {
            // The callbacks are passed on so a subclass can request the permissions again.
            dealWithPermissionDenied(deniedPermission, this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportConstant.reportData(5, 5002, "");
        mIsFromThirdSDKGameHall = getIntent().getBooleanExtra("fromGameCenter", false);
        // Only a stored value of exactly 1 shows the agreement first; a missing key reads as 0 and
        // goes straight to permissions.
        if (getSharedPreferences("ZG_LOGIN_ACTIVITY_DELAYTIME", MODE_PRIVATE).getInt("privacyPolicy", 0) == 1) {
            showPrivacyAgreement();
        } else {
            requestGamePermissions();
        }
    }

    private void showPrivacyAgreement() {
        final UserPrivacyAgreementAlert.UserPrivacyViewClickCallback accept = new UserPrivacyAgreementAlert.UserPrivacyViewClickCallback() {
            @Override
            public void onClick() {
                requestGamePermissions();
            }
        };
        UserPrivacyAgreementAlert.UserPrivacyViewClickCallback openProtocol = new UserPrivacyAgreementAlert.UserPrivacyViewClickCallback() {
            @Override
            public void onClick() {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(GameSDKJava.sGameBaseInfo.getLannoriaPrivacyProtocolUrl())));
            }
        };
        // The first callback is the decline action: it opens a reconfirm dialog where declining
        // again finishes the activity and accepting resumes with permissions.
        UserPrivacyAgreementAlert.UserPrivacyAgreementDialog(this, new UserPrivacyAgreementAlert.UserPrivacyViewClickCallback() {
            @Override
            public void onClick() {
                UserPrivacyAgreementAlert.ReconfirmDialog(ZenLoginActivity.this, new UserPrivacyAgreementAlert.UserPrivacyViewClickCallback() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, accept);
            }
        }, accept, openProtocol, openProtocol);
    }

    /**
     * 首次启动且开启权限说明时，先显示说明，回答后再初始化插件（只一次）；否则直接申请权限
     */
    private void requestGamePermissions() {
        if (!GameSDKJava.sGameBaseInfo.isOpenPermissionDialog()) {
            PermissionUtils.requestPermissions(this, mPermissionCallbacks, buildPermissionList());
            return;
        }
        PermissionAlert.showPermissionDialogTips(this, getString(R.string.cysdk_permission_dialog_tips),
                new PermissionUtils.PermissionCallbacks() {
                    private void initPlugins() {
                        // This guard runs plugin init at most once, even if both permission
                        // callbacks arrive or the tips dialog is shown again.
                        if (GameSDKJava.sGameBaseInfo.isOpenPermissionDialog()) {
                            GameSDKJava.sGameBaseInfo.setOpenPermissionDialog(false);
                            // commit() writes synchronously, so the first-launch flag is stored
                            // before plugin init starts.
                            getSharedPreferences("Permission_Tips", MODE_PRIVATE).edit().putBoolean("isFirstTips", false).commit();
                            ((GameApp) getApplication()).doPlguinInit();
                        }
                    }

                    @Override
                    public void onPermissionsGranted(String[] permission) {
                        initPlugins();
                        mPermissionCallbacks.onPermissionsGranted(permission);
                    }

                    @Override
                    public void onPermissionsDenied(String[] deniedPermission) {
                        // Plugins are initialised on denial too, so they start whatever the user
                        // answers.
                        initPlugins();
                        mPermissionCallbacks.onPermissionsDenied(deniedPermission);
                    }
                }, buildPermissionList());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without forwarding the system result, PermissionUtils would never fire the granted or
        // denied callbacks.
        PermissionUtils.dealRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected abstract String[] buildPermissionList();

    protected abstract Intent buildGameIntent();

    protected abstract void dealWithPermissionDenied(String[] perms, PermissionUtils.PermissionCallbacks permissionCallback);

    protected void realStartGameActivity() {
        startActivity(buildGameIntent());
        // Finishing here keeps Back from the game from returning to this launch screen.
        finish();
    }
}
