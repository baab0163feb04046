/*
 * Stand-in for the Cocos2d-x engine's Activity (org.cocos2dx.lib): no native engine, nothing is
 * rendered. initWithLayout puts onCreateView()'s GL view into the FrameLayout with that id.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public void initWithLayout(int frameLayoutId) {
        FrameLayout frameLayout = (FrameLayout) findViewById(frameLayoutId);
        mGLSurfaceView = onCreateView();
        frameLayout.addView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
