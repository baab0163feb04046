package com.lannoria.sdk.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 容器中的 Fragment 栈：push 把新页面放到栈顶（下面的页面 detach），pop 回到上一页，
 * replace 清空栈换成新的根页面；push/replace 之后调用 commit 提交
 */
public class FragmentStack {
    private static final String STATE_TAGS = "fragment_stack_tags";

    public interface Callback {
        void onStackChanged(int stackSize, Fragment top);
    }

    private final FragmentManager mManager;
    private final int mContainerId;
    private final Callback mCallback;
    private final ArrayList<Fragment> mStack = new ArrayList<>();
    /**
     * One pending transaction is shared by push, replace and pop, so several steps go out in a
     * single commit, which then clears it.
     */
    private FragmentTransaction mTransaction;

    private FragmentStack(FragmentActivity activity, int containerId, Callback callback) {
        mManager = activity.getSupportFragmentManager();
        mContainerId = containerId;
        mCallback = callback;
    }

    public static FragmentStack forContainer(FragmentActivity activity, int containerId, Callback callback) {
        return new FragmentStack(activity, containerId, callback);
    }

    /**
     * The old top is detached rather than removed, so its instance stays in the manager and pop
     * can attach it again. Nothing happens until commit.
     */
    public void push(Class<? extends Fragment> cls, String tag) {
        if (!mStack.isEmpty()) {
            transaction().detach(peek());
        }
        add(cls, tag);
    }

    /**
     * All stacked pages are removed in the same pending transaction before the new root is added,
     * so the stack size becomes 1.
     */
    public void replace(Class<? extends Fragment> cls, String tag) {
        for (Fragment fragment : mStack) {
            transaction().remove(fragment);
        }
        mStack.clear();
        add(cls, tag);
    }

    /**
     * 弹出栈顶页面；只剩根页面时不弹，返回 false
     */
    public boolean pop(boolean commit) {
        // The root page is never popped, and an empty stack also returns false.
        if (mStack.size() <= 1) {
            return false;
        }
        // Remove the top from the list first, so that peek returns the page below it, which is
        // then re-attached.
        transaction().remove(mStack.remove(mStack.size() - 1));
        transaction().attach(peek());
        if (commit) {
            commit();
        }
        return true;
    }

    /**
     * The callback fires even when nothing was pending, with the current size and top (null when
     * the stack is empty).
     */
    public void commit() {
        if (mTransaction != null) {
            mTransaction.commit();
            mTransaction = null;
        }
        if (mCallback != null) {
            mCallback.onStackChanged(mStack.size(), peek());
        }
    }

    public int size() {
        return mStack.size();
    }

    public void saveState(Bundle outState) {
        // Tags are saved bottom to top, the same order restoreState rebuilds.
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment fragment : mStack) {
            tags.add(fragment.getTag());
        }
        outState.putStringArrayList(STATE_TAGS, tags);
    }

    /**
     * 页面由 FragmentManager 随 Activity 恢复，这里按保存的 tag 找回栈
     */
    public void restoreState(Bundle state) {
        // This appends to the current stack, so call it before any push or replace. Tags the
        // manager no longer holds are skipped, so the restored stack can be shorter.
        ArrayList<String> tags = state.getStringArrayList(STATE_TAGS);
        if (tags != null) {
            for (String tag : tags) {
                Fragment fragment = mManager.findFragmentByTag(tag);
                if (fragment != null) {
                    mStack.add(fragment);
                }
            }
        }
    }

    private void add(Class<? extends Fragment> cls, String tag) {
        // Created through the manager's FragmentFactory, the same path the manager uses when it
        // recreates fragments.
        Fragment fragment = mManager.getFragmentFactory().instantiate(cls.getClassLoader(), cls.getName());
        transaction().add(mContainerId, fragment, tag);
        mStack.add(fragment);
    }

    private Fragment peek() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    private FragmentTransaction transaction() {
        // Begun lazily, only on the first step after a commit.
        if (mTransaction == null) {
            mTransaction = mManager.beginTransaction();
        }
        return mTransaction;
    }
}
