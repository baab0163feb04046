/*
 * Builds and shows AlertDialogs with custom layouts through a fluent Builder that writes every
 * choice into one AlertParams object. No view is touched until a show method runs. The dialog is
 * created with its window, cancel and back-key settings, shown, and only then does AlertParams
 * fill the shown layout, because that is when its views exist. apply fills the inflated view
 * (cy_dialog by default) and wires Button views, while applyGame replaces the content with
 * cy_dialog_game or mLayoutResID and wires StrokeGradientTextView views. Button click handlers
 * read the dismiss flags from AlertParams at click time, not when they are wired.
 */
package com.lannoria.common.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.common.view.widget.StrokeGradientTextView;
import com.lannoria.zgsdk.R;
import com.melrevo.annotation.Keep;

/**
 * 自定义对话框工具类
 */
@Keep
public class ZGDialog {

    /**
     * 对话框构建器
     */
    public static class Builder {

        /**
         * 参数
         */
        private final AlertParams P;

        /**
         * 构造
         *
         * @param context
         */
        public Builder(Context context) {
            // The Builder owns this single AlertParams. Every setter writes into it, and apply or
            // applyGame reads it after the dialog has been shown.
            P = new AlertParams(context);
        }

        /***
         * 设置标题
         *
         * @param titleId
         * @return Builder
         */
        public Builder setTitle(int titleId) {
            // The resource is resolved now through the Builder's context, so the text is fixed
            // when the setter is called rather than when the dialog is shown.
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        /***
         * 设置标题
         *
         * @param title
         * @return Builder
         */
        public Builder setTitle(CharSequence title) {
            // A null or empty title leaves the layout's own title text in place, because apply and
            // applyGame skip empty values.
            P.mTitle = title;
            return this;
        }

        /**
         * 设置消息
         *
         * @param messageId
         */
        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        /**
         * 设置消息
         *
         * @param message
         */
        public Builder setMessage(CharSequence message) {
            // Links in a Spanned message become clickable, since apply and applyGame give the
            // message view a LinkMovementMethod.
            P.mMessage = message;
            return this;
        }

        /**
         * 设置确定按钮
         *
         * @param textId
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(int textId, final View.OnClickListener listener) {
            // Delegates to the CharSequence overload, so the button counting lives in one place.
            setPositiveButton(P.mContext.getText(textId), listener);
            return this;
        }

        /**
         * 设置确定按钮
         *
         * @param text
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(CharSequence text, final View.OnClickListener listener) {
            // A button counts once, however often its setter is called. apply handles counts of
            // 1 (the neutral button) and 2 (negative and positive).
            if (P.mPositiveButtonText == null) {
                P.mButtonCount++;
            }
            // A later call replaces the text and listener but does not count again. If the text
            // passed is null, the field stays null, so the next call counts the button once more.
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         *
         * @param textId
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(int textId, final View.OnClickListener listener) {
            setNegativeButton(P.mContext.getText(textId), listener);
            return this;
        }

        /***
         * 设置取消按钮
         *
         * @param text
         * @param listener
         * @return
         */
        public Builder setNegativeButton(CharSequence text, final View.OnClickListener listener) {
            // Same counting as the positive button. Both apply and applyGame put the negative
            // button in button2.
            if (P.mNegativeButtonText == null) {
                P.mButtonCount++;
            }
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置空按钮
         *
         * @param textId
         * @param listener
         * @return Builder
         */
        public Builder setNeutralButton(int textId, final View.OnClickListener listener) {
            setNeutralButton(P.mContext.getText(textId), listener);
            return this;
        }

        /**
         * 设置空按钮
         *
         * @param text
         * @param listener
         * @return Builder
         */
        public Builder setNeutralButton(CharSequence text, final View.OnClickListener listener) {
            // When the count is exactly 1, apply and applyGame fill the single-button slot
            // (button1 or button0) from the neutral text and listener.
            if (P.mNeutralButtonText == null) {
                P.mButtonCount++;
            }
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        /***
         * 设置Cancel按钮是否隐藏
         *
         * @param hide
         * @return
         */
        public Builder setCancelButtonGone(boolean hide) {
            // Read by apply and applyGame to hide the close icon. The hidden icon still gets its
            // click handler.
            P.mCancelButtonGone = hide;
            return this;
        }

        /***
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            // Passed to Dialog.setCancelable in create. When false, the platform blocks cancelling
            // by the back key and by touching outside.
            P.mCancelable = cancelable;
            return this;
        }

        /**
         * @param cancel
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            // Passed to Dialog.setCanceledOnTouchOutside in create.
            P.mCancel = cancel;
            return this;
        }

        /**
         * 设置点击按钮后能否消失Dialog
         *
         * @param dismissable
         * @return
         */
        public Builder setDismissable(boolean dismissable) {
            // When false, clicking a button no longer closes the dialog. The close icon still
            // cancels it if mCancelDismissable is true.
            P.mDismissable = dismissable;
            return this;
        }

        /***
         * 设置取消
         *
         * @param onCancelListener
         * @return
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            // Fires when the dialog is cancelled. This includes the close icon, which calls
            // cancel(), but not the other buttons, which call dismiss().
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        /***
         * 设置布局ID
         *
         * @param layoutResID
         * @return
         */
        public Builder setLayoutResID(int layoutResID) {
            // Only applyGame reads mLayoutResID. show(int) takes its layout from its own argument
            // instead.
            P.mLayoutResID = layoutResID;
            return this;
        }

        /***
         * 设置右上角按钮的监听器
         *
         * @param cancelButtonListener
         * @return
         */
        public Builder setCancelButtonListener(View.OnClickListener cancelButtonListener) {
            // Runs when the close icon is clicked, before the dialog closes. The back-key handler
            // in create also calls it, with a null View, under the condition checked there.
            P.mCancelButtonListener = cancelButtonListener;
            return this;
        }

        /***
         * 其他支付方式
         *
         * @param show
         * @param morePayListener
         * @return
         */
        public Builder setMorePayType(boolean show, View.OnClickListener morePayListener) {
            // apply and applyGame attach this listener to the morePayType view when the layout has
            // one. showMoreInfoView can attach it again later.
            P.mMorePayTypeListener = morePayListener;
            P.mShowMorePayType = true;
            return this;
        }

        /**
         * 创建对话框
         *
         * @return
         */
        public AlertDialog create() {
            // Builds the dialog without a custom view. showGame uses this path, because applyGame
            // supplies the content with setContentView after the dialog is shown.
            return this.create(new AlertDialog.Builder(P.mContext));
        }

        @SuppressLint("InflateParams")
        public AlertDialog create(int layoutResID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(P.mContext);
            // A layoutResID of 0 selects cy_dialog. The parent is null because the view is handed
            // to the dialog builder rather than attached here.
            View v = LayoutInflater.from(P.mContext).inflate(layoutResID == 0 ? R.layout.cy_dialog : layoutResID, null);
            builder.setView(v);
            return this.create(builder);
        }

        public AlertDialog create(AlertDialog.Builder builder) {
            AlertDialog dialog = builder.create();
            // Requested before the dialog is first shown, since window features must be set before
            // the content is installed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(P.mCancelable);
            dialog.setCanceledOnTouchOutside(P.mCancel);
            dialog.setOnCancelListener(P.mOnCancelListener);
            // Back-key events arrive here before the default cancel handling. They are consumed
            // only when mCancelDismissable is false and a close listener is set. Otherwise
            // returning false lets normal back handling proceed, subject to mCancelable.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 返回键时执行右上角按钮的监听器
                    if (keyCode == KeyEvent.KEYCODE_BACK && !P.mCancelDismissable && P.mCancelButtonListener != null) {
                        // The listener gets null instead of a View, so it must not use its
                        // argument.
                        P.mCancelButtonListener.onClick(null);
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }

        /**
         * 构造对话框
         *
         * @return 对话框
         */
        public AlertDialog showGame() {
            // create() installs no view, so the content set by applyGame's setContentView is the
            // only content.
            AlertDialog dialog = this.create();
            dialog.show(); // 不调用 show 无法获取dialog加载的view
            P.applyGame(dialog); // 初始化布局
            return dialog;
        }

        /**
         * 构造对话框
         *
         * @return 对话框
         */
        public AlertDialog show(int layoutResID) {
            // The argument chooses the inflated layout, with 0 meaning cy_dialog. apply then needs
            // that layout to contain the IDs it looks up, such as ivFinish and buttonPanel.
            AlertDialog dialog = this.create(layoutResID);
            dialog.show(); // 不调用 show 无法获取dialog加载的view
            P.apply(dialog); // 初始化布局
            return dialog;
        }

        /**
         * 构造对话框
         *
         * @return 对话框
         */
        public AlertDialog show() {
            return show(0);
        }

        /**
         * 显示指定风格对话框
         *
         * @param style 风格，0：游戏中通用风格  其他：游戏外通用风格
         * @return 对话框
         */
        public AlertDialog showStyle(int style) {
            // Style 0 gives the in-game layout through showGame. Any other value gives cy_dialog
            // through show(), so setLayoutResID takes effect only with style 0.
            if (style == 0) {
                return showGame();
            }
            return show();
        }
    }

    /**
     * 对话框属性
     */
    public static class AlertParams {

        /***
         * 其他支付方式文本控件
         */
        TextView tvMorePayType;
        /**
         * 上下文对象
         */
        private final Context mContext;
        /**
         * 快捷对话框
         */
        public AlertDialog mDialog;
        /**
         * 动态布局ID
         */
        public int mLayoutResID = 0;
        /**
         * 标题
         */
        public CharSequence mTitle;
        /**
         * 消息内容
         */
        public CharSequence mMessage;
        /**
         * 确定按钮文本
         */
        public CharSequence mPositiveButtonText;
        /**
         * 确定按钮点击事件监听器
         */
        public View.OnClickListener mPositiveButtonListener;
        /**
         * 取消按钮文本
         */
        public CharSequence mNegativeButtonText;
        /**
         * 取消按钮点击事件监听器
         */
        public View.OnClickListener mNegativeButtonListener;
        /**
         * 空按钮文本
         */
        public CharSequence mNeutralButtonText;
        /**
         * 空按钮点击事件监听器
         */
        public View.OnClickListener mNeutralButtonListener;
        /**
         * 按钮数量
         */
        public int mButtonCount;
        /**
         * 隐藏Cancel按钮
         */
        public boolean mCancelButtonGone;
        /***
         * 是否可取消
         */
        public boolean mCancelable = true;
        /***
         * 是否点击空白区域可以取消的对话框
         */
        public boolean mCancel = true;
        /**
         * 点击按钮后是否可消失Dialog
         */
        public boolean mDismissable = true;
        /**
         * 点击右上角关闭按钮后是否可消失Dialog
         */
        public boolean mCancelDismissable = true;
        /***
         * 取消接口监听器
         */
        public DialogInterface.OnCancelListener mOnCancelListener;
        /***
         * 右上角按钮监听器
         */
        public View.OnClickListener mCancelButtonListener;
        /**
         * 更多支付方式监听
         */
        public View.OnClickListener mMorePayTypeListener;
        /**
         * 是否显示其他支付
         */
        public boolean mShowMorePayType;

        /**
         * 构造
         *
         * @param context
         */
        public AlertParams(Context context) {
            // The other fields start at their declared defaults: mCancelable, mCancel,
            // mDismissable and mCancelDismissable are true, mCancelButtonGone and mShowMorePayType
            // are false, and mButtonCount is 0.
            mContext = context;
        }

        /**
         * 填充
         *
         * @param dialog
         */
        public void apply(AlertDialog dialog) {
            // Stored so the click handlers created by setButton can close this dialog later.
            mDialog = dialog;
            // A non-empty title needs an alertTitle TextView in the layout; an empty one keeps the
            // layout's text.
            if (!TextUtils.isEmpty(mTitle)) {
                TextView textView = (TextView) mDialog.findViewById(R.id.alertTitle);
                textView.setText(mTitle);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView textView = (TextView) mDialog.findViewById(R.id.message);
                textView.setText(mMessage);
                //设置支持文本内链接
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            mDialog.findViewById(R.id.ivFinish).setVisibility(mCancelButtonGone ? View.GONE : View.VISIBLE);
            // The branch depends only on the count. A count of 2 puts negative in button2 and
            // positive in button3, and 1 puts the neutral button in button1. A count of 0 or 3,
            // for example all three setters called, leaves buttonPanel as the layout defines it.
            if (mButtonCount == 2) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
                setButton(R.id.button2, mNegativeButtonText, mNegativeButtonListener);
                setButton(R.id.button3, mPositiveButtonText, mPositiveButtonListener);
            } else if (mButtonCount == 1) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
                setButton(R.id.button1, mNeutralButtonText, mNeutralButtonListener);
            }
            // This runs even when mCancelButtonGone is true. A hidden close icon still gets a
            // handler, and since setButton makes it VISIBLE, the hidden state is applied again after.
            setButton(R.id.ivFinish, null, mCancelButtonListener);
            if (mCancelButtonGone) {
                mDialog.findViewById(R.id.ivFinish).setVisibility(View.GONE);
            }
            // Looked up even when mShowMorePayType is false, so showMoreInfoView can reveal it
            // later.
            tvMorePayType = (TextView) mDialog.findViewById(R.id.morePayType);
            if (mShowMorePayType && tvMorePayType != null) {
                // 下划线
                tvMorePayType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvMorePayType.setVisibility(View.VISIBLE);
                tvMorePayType.setOnClickListener(mMorePayTypeListener);
            }
        }

        /**
         * 填充
         *
         * @param dialog
         */
        public void applyGame(AlertDialog dialog) {
            mDialog = dialog;
            // Replaces the content the AlertDialog installed on show. The in-game layout
            // (mLayoutResID, or cy_dialog_game when it is 0) must therefore define tv_title,
            // contentPanel, iv_finish and the button IDs used below.
            mDialog.setContentView(mLayoutResID == 0 ? R.layout.cy_dialog_game : mLayoutResID);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView textView = (TextView) mDialog.findViewById(R.id.tv_title);
                textView.setText(mTitle);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView textView = (TextView) mDialog.findViewById(R.id.contentPanel);
                textView.setText(mMessage);
                //设置支持文本内链接
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Unlike setButton, setGtvButton leaves visibility alone, so this value stays in force
            // for the close icon.
            mDialog.findViewById(R.id.iv_finish).setVisibility(mCancelButtonGone ? View.GONE : View.VISIBLE);
            // Here positive fills button1 and negative fills button2, unlike apply's button3 and
            // button2. The panels and button0 are made visible explicitly because setGtvButton
            // does not do it.
            if (mButtonCount == 2) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.buttonPanel1).setVisibility(View.VISIBLE);
                setGtvButton(R.id.button1, mPositiveButtonText, mPositiveButtonListener);
                setGtvButton(R.id.button2, mNegativeButtonText, mNegativeButtonListener);
            } else if (mButtonCount == 1) {
                mDialog.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.button0).setVisibility(View.VISIBLE);
                setGtvButton(R.id.button0, mNeutralButtonText, mNeutralButtonListener);
            }
            setGtvButton(R.id.iv_finish, null, mCancelButtonListener);
            // In this layout the link is shown without the underline that apply adds.
            tvMorePayType = (TextView) mDialog.findViewById(R.id.morePayType);
            if (mShowMorePayType && tvMorePayType != null) {
                tvMorePayType.setVisibility(View.VISIBLE);
                tvMorePayType.setOnClickListener(mMorePayTypeListener);
            }
        }

        /**
         * 构建Button
         *
         * @param whichButton
         * @param text
         * @param listener
         */
        public void setButton(final int whichButton, CharSequence text,
                              final View.OnClickListener listener) {
            // The view must exist in the dialog's layout. When text is non-empty it must also be a
            // Button, because the cast happens only then; the close icon passes null text and is
            // never cast.
            View button = mDialog.findViewById(whichButton);
            button.setVisibility(View.VISIBLE);
            // The listener runs first. The dialog then closes when mDismissable is true, or, for
            // the close icon, when mCancelDismissable is true. For example, with mDismissable
            // false and mCancelDismissable true, buttons run their listener and stay open, while
            // the close icon cancels the dialog and fires the OnCancelListener.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    if ((whichButton == R.id.ivFinish && mCancelDismissable) || mDismissable) {
                        if (whichButton == R.id.ivFinish) {
                            mDialog.cancel();
                        } else {
                            mDialog.dismiss();
                        }
                    }
                }
            });
            // Empty text keeps the label the layout defines.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            ((Button) button).setText(text);
        }

        /**
         * 构建Button
         *
         * @param whichButton
         * @param text
         * @param listener
         */
        public void setGtvButton(final int whichButton, CharSequence text,
                                 final View.OnClickListener listener) {
            // Same click rules as setButton, keyed on iv_finish instead of ivFinish. Non-empty
            // text requires a StrokeGradientTextView.
            View button = mDialog.findViewById(whichButton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    if ((whichButton == R.id.iv_finish && mCancelDismissable) || mDismissable) {
                        if (whichButton == R.id.iv_finish) {
                            mDialog.cancel();
                        } else {
                            mDialog.dismiss();
                        }
                    }
                }
            });
            if (TextUtils.isEmpty(text)) {
                return;
            }
            ((StrokeGradientTextView) mDialog.findViewById(whichButton)).setText(text);
        }

        /**
         * 显示其他支付方式入口
         */
        public void showMoreInfoView() {
            // Does nothing until apply or applyGame has found a morePayType view. When that view
            // exists, it is shown and given the listener whatever mShowMorePayType holds.
            if (tvMorePayType != null) {
                tvMorePayType.setVisibility(View.VISIBLE);
                tvMorePayType.setOnClickListener(mMorePayTypeListener);
            }
        }
    }
}
