/*
 * A single shared instance that implements the plugin callbacks and keeps a list of extension
 * plugin names read from the base config. initApp is the only callback here with a body: it
 * records the Application as the context and rebuilds the name list through buildExtPlugin. The
 * list is read again on each initApp call, so it always reflects the config at that moment.
 */
package com.lannoria.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannoria.platform.ZGBaseConfigHelper;

import java.util.ArrayList;

public class ExternalPluginDispatcher implements IExtPlugin {

    private static ExternalPluginDispatcher sInstance = null;

    private Context mContext;

    private ArrayList<String> mExtPlugin;

    private ExternalPluginDispatcher() {
    }

    /**
     * Creates the instance lazily on first use; synchronized so two threads calling at once cannot
     * each build their own instance.
     */
    public synchronized static ExternalPluginDispatcher getInstance() {
        if (null == sInstance)
            sInstance = new ExternalPluginDispatcher();
        return sInstance;
    }

    public void init(Context context) {

    }

    @Override
    public void initApp(Application application) {
        // The Application context lives as long as the process, so holding it does not pin any
        // single Activity in memory.
        mContext = application;
        buildExtPlugin();

        // When the config string is empty, buildExtPlugin returns with a new empty list, so this
        // returns early.
        if (null == mExtPlugin || mExtPlugin.isEmpty())
            return;

        for (String action : mExtPlugin) {
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onKillProcess(Activity activity) {

    }

    // Reads the comma-separated plugin list from the base config, skipping empty and "null" entries
    private void buildExtPlugin() {
        // The list is replaced before the empty check, so an empty config also drops names kept
        // from an earlier call and never leaves duplicates.
        mExtPlugin = new ArrayList<>();
        String plugin = ZGBaseConfigHelper.getInstance().getBaseInfo().getExtPlugin();
        if (TextUtils.isEmpty(plugin))
            return;
        // For example "a,,null,b" splits into "a", "", "null", "b" and only "a" and "b" are kept;
        // entries are not trimmed, so " b" keeps its leading space.
        String[] regexs = plugin.split(",");
        for (int i = 0; i < regexs.length; i++)
            if (!TextUtils.isEmpty(regexs[i]) && !regexs[i].equals("null"))
                mExtPlugin.add(regexs[i]);

    }

    public void onActivityLifecycle(String className, Class<?>[] parameterTypes, Object[] args) {
    }
}
