/*
 * Shows the two modal dialogs of a privacy-agreement flow. The first has refuse and accept buttons
 * plus two underlined links to the user and privacy protocols. The second is a follow-up
 * confirmation with two buttons. Both dialogs come from buildDialog, which blocks cancelling by
 * outside touch and swallows every key, so the buttons are the user's only way to close them. A
 * button click runs the caller's callback and then dismisses the dialog; a link click only runs
 * its callback and leaves the dialog open.
 */
package com.lannoria.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.zgsdk.R;

public class UserPrivacyAgreementAlert {

    /**
     * 第一次隐私协议窗口
     *
     * @param activity                     activity
     * @param refuseClickListener          拒绝按钮的回调
     * @param acceptClickListener          同意并继续按钮的回调
     * @param userProtocolClickListener    用户许可安协议
     * @param privacyProtocolClickListener 安全与隐私条款
     */
    public static void UserPrivacyAgreementDialog(Activity activity, final UserPrivacyViewClickCallback refuseClickListener, final UserPrivacyViewClickCallback acceptClickListener, final UserPrivacyViewClickCallback userProtocolClickListener, final UserPrivacyViewClickCallback privacyProtocolClickListener) {
        final AlertDialog dialog = buildDialog(activity);
        dialog.show();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace a layout set earlier. The findViewById calls below depend on
        // this layout.
        dialog.setContentView(R.layout.zg_user_privacy_agreement_dialog);

        Button refuse = (Button) dialog.findViewById(R.id.zg_upad_blue_btn);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and must not be null, or the click throws
                // before the dialog closes.
                refuseClickListener.onClick();
                dialog.dismiss();
            }
        });

        Button accept = (Button) dialog.findViewById(R.id.zg_upad_orange_btn);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptClickListener.onClick();
                dialog.dismiss();
            }
        });

        TextView user_protocol = (TextView) dialog.findViewById(R.id.zg_upad_user_protocol);
        // setFlags replaces the whole paint flag set with the underline flag alone, rather than
        // adding to it.
        user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not dismissed, so the dialog stays on screen after the protocol callback.
                userProtocolClickListener.onClick();
            }
        });

        TextView privacy_protocol = (TextView) dialog.findViewById(R.id.zg_upad_privacy_protocol);
        privacy_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacy_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyProtocolClickListener.onClick();
            }
        });

    }

    /**
     * 弹二次确认窗
     *
     * @param activity            activity
     * @param refuseClickListener 以例如（切回去）按钮的回调
     * @param acceptClickListener 以后再说按钮的回调
     */
    public static void ReconfirmDialog(Activity activity, final UserPrivacyViewClickCallback refuseClickListener, final UserPrivacyViewClickCallback acceptClickListener) {
        final AlertDialog dialog = buildDialog(activity);
        dialog.show();
        // Same ordering as the first dialog: show first, then the layout, then the view lookups.
        dialog.setContentView(R.layout.zg_user_privacy_agreement_reconfirm_dialog);
        Button refuse = (Button) dialog.findViewById(R.id.zg_upadrc_blue_btn);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseClickListener.onClick();
                dialog.dismiss();
            }
        });

        Button accept = (Button) dialog.findViewById(R.id.zg_upadrc_orange_btn);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptClickListener.onClick();
                dialog.dismiss();
            }
        });
    }

    private static AlertDialog buildDialog(Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The no-title feature must be requested before content is set, so it is done here, before
        // show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the next two calls, this leaves the dialog closable only through its
        // buttons or a dismiss call.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key event, Back included, so hardware keys neither
                // close nor reach the dialog.
                return true;
            }
        });
        return dialog;
    }

    public interface UserPrivacyViewClickCallback {
        /**
         * Takes no arguments; the caller tells the callbacks apart by which instance is passed for
         * which control.
         */
        void onClick();
    }
}
