/*
 * Hosts the SDK's account screens as fragments in a title-less, transparent window that does not
 * close on outside touches. onCreate builds a FragmentStack over R.id.rl_sdk and takes the
 * caller's callback out of ActivityCallbackManager using the id in the intent. Fragments reach the
 * stack and the callback through getStack and getSdkCallback. onSaveInstanceState and onCreate
 * pass the stack state through the saved-instance bundle. The logoutTextChanged flag is a signal
 * the fragments share: it is set elsewhere, and LogoutFragment reads it and clears it.
 */
package com.lannoria.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannoria.sdk.IZenCallback;
import com.lannoria.sdk.R;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.common.ActivityCallbackManager;
import com.lannoria.sdk.common.FragmentStack;

public class ContainerActivity extends FragmentActivity
{
    /** 存放callback*/
    private IZenCallback mCallback;
    /**
     * Null after onDestroy, which is why the fragments check mStack for null before pushing.
     */
    private FragmentStack mStack;
    private boolean logoutTextChanged;

    @Override
    public void onBackPressed()
    {
        // Pops the top screen first; only when pop reports false does the default back handling
        // run and close the activity.
        if (!mStack.pop(true))
            super.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Below API 11 setFinishOnTouchOutside does not exist; onTouchEvent covers that case
        // instead.
        if (Build.VERSION.SDK_INT >= 11) // 3.0以上处理dialog点击外面消失问题
            setFinishOnTouchOutside(false);

        setContentView(R.layout.cysdk_activity_container);

        initFragmentStack(savedInstanceState);


        Intent it = getIntent();
        if (it != null)
        {
            // A missing extra gives 0. The callback is removed as it is read, so each id yields it
            // at most once.
            long callbackId = it.getLongExtra("callback_id", 0);
            if (ActivityCallbackManager.isCallbackExist(callbackId))
                mCallback = ActivityCallbackManager.removeCallback(callbackId);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mStack = null;
    }

    private void initFragmentStack(Bundle state)
    {
        mStack = FragmentStack.forContainer(this, R.id.rl_sdk, new FragmentStack.Callback()
        {
            @Override
            public void onStackChanged(int stackSize, Fragment frag) {
            }
        });

        if (state == null)
        {
            // With no saved state, the first screen depends on the stored user: an empty user id
            // opens LogoutFragment, any other id opens LoginFragment.
            if (TextUtils.isEmpty(AccountHelper.getIntance().getUserInfo().getUserId()))
                mStack.replace(LogoutFragment.class, "Logout");
            else
                mStack.replace(LoginFragment.class, "Login");

            mStack.commit();
        }
        else
        {
            //App没有被完全杀掉
            mStack.restoreState(state);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Writes the stack into the same bundle that onCreate later passes to restoreState.
        mStack.saveState(outState);
        super.onSaveInstanceState(outState);
    }


    public FragmentStack getStack()
    {
        return mStack;
    }

    /**
     * 获取SDK调用方的回调接口.
     * @return  SDK调用方传递进来的回调接口.
     */
    public IZenCallback getSdkCallback()
    {
        return this.mCallback;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (Build.VERSION.SDK_INT < 11 && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A down press outside the window is consumed, so older devices keep the dialog open
            // just as setFinishOnTouchOutside(false) does on newer ones.
            if (isOutOfBounds(this, event))
                return true;
        }
        return super.onTouchEvent(event);

    }

    private boolean isOutOfBounds(Activity context, MotionEvent event)
    {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // The window is treated as the decor view's bounds widened by the touch slop on every
        // side. For example, with slop 16 and width 600, x = 620 is outside because it exceeds
        // 616, while x = 610 is inside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public boolean isLogoutTextChanged()
    {
        return logoutTextChanged;
    }

    public void setLogoutTextChanged(boolean logoutTextChanged)
    {
        this.logoutTextChanged = logoutTextChanged;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //拦截返回键按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            return true;

        return super.onKeyDown(keyCode, event);
    }
}
