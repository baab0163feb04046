/*
 * Shows short messages in two ways: standard Android toasts built from the SDK's context, and a
 * custom banner view added straight to the window manager at the top of the screen. The public
 * methods that touch views hand that work to the main thread through AndroidUtils.runOnMainThread,
 * so callers may use them from background threads. The banner is held in the static tipsView. Each
 * show call first removes any earlier banner, inflates a layout chosen by orientation, adds it,
 * fills its text through showText, slides it in and schedules its removal after six seconds. The
 * dismiss methods and that timer take the tracked banner down again.
 */
package com.lannoria.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.common.view.widget.AutoScrollTextView;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * 友好的ToastUI提示
 *
 */
@Keep
public class ZGToast
{
    /**
     * The banner currently handed to the window manager, or null when none is tracked. It is
     * shared by every call and is read and written both on the caller's thread and on the main
     * thread.
     */
    static View tipsView;

    /**
     * 长时间显示Toast
     *
     * @param strId
     */
    public static void showToast(int strId)
    {
        // The string lookup and its error handling happen in the int,int overload.
        showToast(strId, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param text
     */
    public static void showToast(final String text)
    {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * 在屏幕底部显示toast
     * @param text
     */
    public static void showToastCustomPx(final String text,int dp)
    {
        // Delegates to the three-argument overload, which places the toast at the bottom of the
        // screen.
        showToast(text, Toast.LENGTH_LONG,dp);
    }

    /**
     * 该方法支持在子线程中运行
     *
     * @param strId
     * @param duration
     */
    public static void showToast(final int strId, final int duration)
    {
        try
        {
            // The string is looked up on the calling thread. A missing resource id is caught and
            // printed, so no toast appears and nothing is thrown.
            showToast(ZGSDK.getInstance().getContext().getString(strId), duration);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 该方法支持在子线程中运行
     *
     * @param text
     * @param duration
     */
    public static void showToast(final String text, final int duration)
    {
        // Null or empty text returns here, before any work is queued on the main thread.
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        AndroidUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The context comes from the SDK singleton, so the caller does not have to supply
                // one.
                Toast.makeText(ZGSDK.getInstance().getContext(), text, duration).show();
            }
        });
    }

    /**
     * 该方法支持在子线程中运行
     *
     * @param text
     * @param duration
     */
    public static void showToast(final String text, final int duration, final int dp)
    {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        AndroidUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {

            	Toast toast = Toast.makeText(ZGSDK.getInstance().getContext(), text, duration);
            	// The offset from the bottom edge comes from a dimension resource. getDimension
            	// returns it in pixels, and the cast truncates it to an int.
            	toast.setGravity(Gravity.BOTTOM, 0, (int)ZGSDK.getInstance().getContext().getResources().getDimension(R.dimen.cy_standard_80dp));
                toast.show();
            }
        });

    }

    /**
     * Shows the banner through the window manager of the given context. The window params set no
     * type, unlike showCustomSystemToast. Inflation and params are prepared on the calling thread,
     * and only the add and setup are posted to the main thread.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showCustomToast(final Context context, final String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        // Removal of the old overlay is posted to the main thread, but tipsView is reassigned here
        // at once. The posted removal acts on the view captured when dismiss was called.
        dismiss(context);

        // Any orientation other than portrait, including an undefined one, keeps the default
        // layout.
        int layoutId = R.layout.cy_layout_pay_tips;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            layoutId = R.layout.cy_layout_pay_tips_portrait;
        }
        // The view is inflated without a parent, so its root layout params are dropped. The
        // WindowManager params below decide its size.
        tipsView = LayoutInflater.from(context).inflate(layoutId, null);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_TOUCH_MODAL lets touches outside the banner reach the windows behind it.
        // NOT_FOCUSABLE keeps key input and the keyboard with the app.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The banner spans the full width, wraps its height and is pinned to the top centre. The
        // TRANSLUCENT format keeps transparent pixels in the layout.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;

        AndroidUtils.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
                // If adding the view or setting it up throws, the exception is printed below and
                // tipsView keeps the inflated view.
                try
                {
                    WindowManager windowManager = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(tipsView, params);

                    // Orientation is read again at run time to choose the text limit in showText.
                    int orientation = context.getResources().getConfiguration().orientation;
                    boolean isVertical = (orientation == Configuration.ORIENTATION_PORTRAIT);

                    showText(text, isVertical);
                    // Tapping the banner removes it at once, without the slide-out animation.
                    tipsView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            dismiss(context);
                        }
                    });
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        // Slides the banner from 700 px above its resting place down to 0 over 600
                        // ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", -700f, 0f);
                        animator.setDuration(600);
                        animator.start();
                    }
                    // shownView pins this banner so that the timer acts only if no newer banner
                    // has replaced it. For example, if a second banner is shown 3 s later,
                    // tipsView differs from shownView and the first timer does nothing.
                    final View shownView = tipsView;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (tipsView == shownView)
                            {
                                // This overload also clears every callback pending on the handler.
                                // The handler is created fresh here, so only this timer is on it.
                                dismiss(context, handler);
                            }
                        }
                    }, 6 * 1000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }
    
    /**
     * Follows the same flow as showCustomToast, but adds a TYPE_SYSTEM_ALERT window through the
     * application context's window manager. Such a window needs the system alert window
     * permission.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showCustomSystemToast(final Context context, final String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        dismiss(context);

        int layoutId = R.layout.cy_layout_pay_tips;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            layoutId = R.layout.cy_layout_pay_tips_portrait;
        }
        tipsView = LayoutInflater.from(context).inflate(layoutId, null);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        AndroidUtils.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(tipsView, params);

                    int orientation = context.getResources().getConfiguration().orientation;
                    boolean isVertical = (orientation == Configuration.ORIENTATION_PORTRAIT);

                    showText(text, isVertical);
                    tipsView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            dismiss(context);
                        }
                    });
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", -700f, 0f);
                        animator.setDuration(600);
                        animator.start();
                    }
                    final View shownView = tipsView;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (tipsView == shownView)
                            {
                                dismiss(context, handler);
                            }
                        }
                    }, 6 * 1000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Slides the banner up by 700 px over 600 ms and removes it through dismiss when the animation
     * ends. Before HONEYCOMB it removes the banner at once. tipsView is checked on the caller's
     * thread, but the animation uses whatever tipsView holds when the runnable runs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void dismissCustomToast(final Context context)
    {
        if (tipsView != null)
        {
            AndroidUtils.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", 0f, -700f);
                        animator.setDuration(600);
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener()
                        {

                            @Override
                            public void onAnimationStart(Animator arg0)
                            {
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0)
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0)
                            {
                                dismiss(context);
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0)
                            {
                            }
                        });
                    }
                    else
                    {
                        dismiss(context);
                    }
                }
            });
        }
    }

    /**
     * Works on the calling thread and is not posted to the main thread. Its only callers here run
     * on the main looper. It acts on tipsView as it is at the time of the call.
     */
    public static void dismiss(final Context context, final Handler handler)
    {
        try
        {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (tipsView != null)
        {
            try
            {
                AutoScrollTextView autoScrollTextView = (AutoScrollTextView) tipsView.findViewById(R.id.astv_tips);
                if (autoScrollTextView != null)
                {
                    autoScrollTextView.stopAutoScroll();
                }
                // If removeView throws, the exception is printed and tipsView stays set.
                tipsView.setVisibility(View.GONE);
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(tipsView);
                tipsView = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the current banner on the caller's thread and removes that exact view on the main
     * thread. tipsView is cleared only if it still points at that view, so a banner shown between
     * the capture and the removal stays tracked. With no banner, the posted runnable does nothing.
     */
    public static void dismiss(final Context context)
    {
        final View view = tipsView;
        AndroidUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (view != null)
                {
                    try
                    {
                        AutoScrollTextView autoScrollTextView = (AutoScrollTextView) view.findViewById(R.id.astv_tips);
                        if (autoScrollTextView != null)
                        {
                            autoScrollTextView.stopAutoScroll();
                        }
                        view.setVisibility(View.GONE);

                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.removeView(view);
                        if (tipsView == view)
                        {
                            tipsView = null;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The limit is 13 characters in portrait and 20 otherwise. Longer text goes to the
     * auto-scrolling view in chunks of that size; shorter text goes to the plain TextView. This
     * needs tipsView to be set and its layout to contain both ids. For example, 30 characters in
     * portrait scroll as chunks of 13, 13 and 4.
     */
    private static void showText(String text, boolean isVertical)
    {
        int maxLength = 20;
        if (isVertical)
        {
            maxLength = 13;
            if (text.length() > maxLength)
            {
                AutoScrollTextView autoScrollTextView = (AutoScrollTextView) tipsView.findViewById(R.id.astv_tips);
                autoScrollTextView.setVisibility(View.VISIBLE);
                autoScrollTextView.setTextList(split(text, maxLength));
                autoScrollTextView.startAutoScroll();
            }
            else
            {
                TextView textView = (TextView) tipsView.findViewById(R.id.tv_tips);
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
        else
        {
            if (text.length() > maxLength)
            {
                AutoScrollTextView autoScrollTextView = (AutoScrollTextView) tipsView.findViewById(R.id.astv_tips);
                autoScrollTextView.setVisibility(View.VISIBLE);
                autoScrollTextView.setTextList(split(text, maxLength));
                autoScrollTextView.startAutoScroll();
            }
            else
            {
                TextView textView = (TextView) tipsView.findViewById(R.id.tv_tips);
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * Cuts the text into pieces of count characters plus a shorter remainder. For 30 characters
     * and a count of 13, 30/13 = 2 gives [0,13) and [13,26), and 30%13 = 4 adds [26,30). Empty
     * text gives an empty list. A count of 0 throws ArithmeticException, which is swallowed, so
     * the list comes back empty.
     */
    private static ArrayList<String> split(String text, int count)
    {
        ArrayList<String> list = new ArrayList<String>();
        try
        {
            for (int i = 0; i < text.length() / count; i++)
            {
                list.add(text.substring(i * count, (i + 1) * count));
            }
            if (text.length() % count > 0)
            {
                list.add(text.substring(text.length() / count * count,
                        text.length()));
            }
        }
        catch (Exception e)
        {
        }
        return list;
    }

}
