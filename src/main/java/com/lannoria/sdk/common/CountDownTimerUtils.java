/*
 * Drives a countdown on a TextView. Each tick disables the view, shows the remaining seconds
 * followed by a retry suffix with the digits in red, and records the time left in a
 * caller-supplied map keyed by the view's tag. Finishing removes the tag from the map and restores
 * the clickable retry text.
 */
package com.lannoria.sdk.common;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lannoria.sdk.R;
import com.lannoria.zgsdk.ZGSDK;

import java.util.HashMap;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * The constructor replaces this map with its argument, so the caller keeps the same map and a
     * recreated screen can find the time still left for a tag.
     */
    private HashMap<Integer, Long> hashMap = new HashMap<>();

    /**
     * @param textView          The TextView
     * @param hashMap           The HashMap
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done
     *                          and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, HashMap hashMap, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.hashMap = hashMap;
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //有可能中途跳转回来时，还在计时，对应生命周期关系原因，需要设置成不可点击
        if (hashMap.containsKey(mTextView.getTag())) {
            mTextView.setClickable(false);
            mTextView.setText(hashMap.get(mTextView.getTag()) / 1000
                    + ZGSDK.getInstance().getContext().getString(R.string.cysdk_s_tryagain));
            mTextView.setBackgroundResource(R.drawable.bg_count_timer_btn_press);
        } else {
            mTextView.setClickable(false);
            mTextView.setText(millisUntilFinished / 1000
                    + ZGSDK.getInstance().getContext().getString(R.string.cysdk_s_tryagain));
            mTextView.setBackgroundResource(R.drawable.bg_count_timer_btn_press);
        }
        // The tag's string form must parse as an integer, or valueOf throws.
        hashMap.put(Integer.valueOf(mTextView.getTag() + ""), millisUntilFinished);
        SpannableString s = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        //这里如果是一位数，需要颜色标红的就是当前一位，如果是两位，就要标红两位
        if (millisUntilFinished / 1000 < 10) {
            s.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(s);
    }

    @Override
    public void onFinish() {
        if (mTextView != null) {
            hashMap.remove(mTextView.getTag());
        }
        mTextView.setText(ZGSDK.getInstance().getContext().getString(R.string.cysdk_get_code_tryagain));
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.bg_count_timer_btn_normal);
    }
}
