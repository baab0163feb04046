package com.lannoria.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮流显示一组文字，每段停留 SCROLL_INTERVAL 毫秒
 */
public class AutoScrollTextView extends TextView {
    private static final long SCROLL_INTERVAL = 2000;
    private List<String> mTextList = new ArrayList<String>();
    private int mIndex;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTextList.isEmpty()) {
                return;
            }
            // mIndex only grows, so the modulo wraps it. For example, index 5 over 3 texts shows
            // item 2.
            setText(mTextList.get(mIndex % mTextList.size()));
            mIndex++;
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> textList) {
        // A null list becomes empty, which makes the runnable return without rescheduling and ends
        // the cycle.
        mTextList = textList == null ? new ArrayList<String>() : textList;
        mIndex = 0;
    }

    public void startAutoScroll() {
        // Removes any pending post first, so repeated starts never run two cycles at once.
        stopAutoScroll();
        mNext.run();
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
