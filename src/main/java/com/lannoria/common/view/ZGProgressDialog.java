/*
 * Shows a skinned loading dialog made of a rotating outer circle, a frame-by-frame dot animation
 * and a text image. These are chosen by the configured loading skin and the TextStyle passed in.
 * onCreate inflates cy_progress_dialog, applies the skin 0 or 1 images and starts the dots.
 * onStart starts the rotation and restarts the dots, and onStop clears the rotation and stops the
 * dots. Touching outside does not cancel it.
 */
package com.lannoria.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.zgsdk.R;
import com.melrevo.annotation.Keep;

/**
 * 自定义进度条对话框
 */
@Keep
public class ZGProgressDialog extends ProgressDialog {
    
    public enum TextStyle { IsLoading, PicLoading };

    /**
     * 外层动画
     */
    private ImageView iv_loading_circle;
    
    /**
     * 中心动画
     */
    private ImageView iv_loading_center;
    
    /**
     * 点点动画
     */
    private ImageView iv_loading_diandian;
    
    /**
     * 文本区
     */
    private ImageView iv_progress_text;
    
    /**
     * 动画
     */
    private Animation animation;
    
    /**
     * 帧动画
     */
    private AnimationDrawable animationDrawable;
    
    /**
     * 圈圈布局
     */
    private FrameLayout fy_loading_circle;
    
    /** 文本风格 */
    private TextStyle textStyle;

    /**
     * 构造
     *
     * @param ctx
     * @param style
     */
    public ZGProgressDialog(Context ctx, TextStyle style) {
        // onCreate switches on style, so it must be non-null whenever the skin is 0 or 1, or the
        // switch throws NullPointerException.
        super(ctx, R.style.CYProgressDialog);
        textStyle = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cy_progress_dialog);
        ZGBaseConfigHelper.getInstance().getBaseInfo();
        setCanceledOnTouchOutside(false);
        fy_loading_circle = (FrameLayout) findViewById(R.id.fy_loading_circle);
        iv_loading_circle = (ImageView) findViewById(R.id.iv_loading_circle);
        iv_loading_center = (ImageView) findViewById(R.id.iv_loading_center);
        iv_loading_diandian = (ImageView) findViewById(R.id.iv_loading_diandian);
        iv_progress_text = (ImageView) findViewById(R.id.iv_progress_text);
        
        // Skin 0 keeps the layout's circle, center and dot images and only picks the text image.
        // Skin 1 replaces all four. Any other value leaves the layout's images as they are.
        switch (ZGBaseConfigHelper.getInstance().getBaseInfo().getmLoadingSkin()) {
            case 0 :
                switch (textStyle) {
                    case IsLoading:
                        iv_progress_text.setImageResource(R.drawable.cy_progress_text_loading);
                        break;
                    case PicLoading:
                        iv_progress_text.setImageResource(R.drawable.cy_progress_text_pic);
                        break;
                }
                break;
            case 1 :
                iv_loading_circle.setImageResource(R.drawable.cy_progress_circle_skin1);
                iv_loading_center.setImageResource(R.drawable.cy_progress_center_skin1);
                iv_loading_diandian.setBackgroundResource(R.drawable.cy_progress_round_anim_skin1);
                switch (textStyle) {
                    case IsLoading:
                        iv_progress_text.setImageResource(R.drawable.cy_progress_text_loading_skin1);
                        break;
                    case PicLoading:
                        iv_progress_text.setImageResource(R.drawable.cy_progress_text_pic_skin1);
                        break;
                }
                break;
        }
        
        // setFillAfter keeps the rotation's final transformation applied after it ends. The dot
        // view's background must be an AnimationDrawable, since it is cast here and in onStart;
        // skin 1 has already swapped it, so the skinned background is the one cast.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.cy_progress_circle_anim);
        animation.setFillAfter(true);
        animationDrawable = (AnimationDrawable) iv_loading_diandian.getBackground();
        animationDrawable.start();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // animation is null only before onCreate, which runs before the first onStart. The dots
        // are started again here because onStop stops them and clears the reference.
        if (null != animation) {
            iv_loading_circle.startAnimation(animation);
            animationDrawable = (AnimationDrawable) iv_loading_diandian.getBackground();
            animationDrawable.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        iv_loading_circle.clearAnimation();
        // The reference is cleared after stopping, and onStart assigns it again.
        animationDrawable.stop();
        animationDrawable = null;
    }

}
