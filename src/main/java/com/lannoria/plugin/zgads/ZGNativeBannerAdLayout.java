/*
 * Builds a native banner ad view by inflating zg_native_banner_ad_layout into itself and exposing
 * the child views as public fields. The constructor binds those fields, and setAdContentView then
 * fills them. It sets the title and description, loads the icon through the shared ImageLoader,
 * and sizes the icon, action button and logo for a large or small banner. The action button's
 * image depends on the ad type, and the button is hidden when isShowIcon is false.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannoria.zgsdk.R;

public class ZGNativeBannerAdLayout extends LinearLayout {

    public LinearLayout zg_native_ad_container;
    public TextView zg_title_tv ;
    public TextView zg_desc_tv  ;
    public ImageView  zg_icon_iv ;
    public ImageView zg_logo_iv  ;
    public ImageView zg_native_banner_ad_close;
    public ImageView  zg_native_banner_ad_click_but;
    public ImageView  zg_native_banner_logo_img;

    public ZGNativeBannerAdLayout(Context context) {
        super(context);
        // Attaches the inflated views as children of this layout, so the findViewById calls below
        // search them.
        LayoutInflater.from(context).inflate(R.layout.zg_native_banner_ad_layout, this);

        zg_native_ad_container = (LinearLayout) findViewById(R.id.zg_native_banner_ad_container);
        zg_title_tv = (TextView) findViewById(R.id.zg_native_banner_title_tv);
        zg_desc_tv = (TextView) findViewById(R.id.zg_native_banner_desc_tv);
        zg_icon_iv = (ImageView) findViewById(R.id.zg_native_banner_icon_iv);
        zg_logo_iv = (ImageView) findViewById(R.id.zg_native_banner_logo_img);
        zg_native_banner_ad_close = (ImageView) findViewById(R.id.zg_native_banner_ad_close);
        zg_native_banner_ad_click_but = (ImageView) findViewById(R.id.zg_native_banner_ad_click_but);
        // This looks up the same id as zg_logo_iv, so both fields refer to one ImageView.
        zg_native_banner_logo_img = (ImageView) findViewById(R.id.zg_native_banner_logo_img);




    }


    /**
     * A null or empty title or description becomes "", clearing text left from an earlier ad.
     * isLarge selects the larger size set for the icon, button and logo.
     */
    public void setAdContentView(Activity activity,String title, String desc, String iconUrl, int mAdType, boolean isShowIcon,boolean isLarge) {
        zg_title_tv.setText(TextUtils.isEmpty(title)?"":title);
        zg_desc_tv.setText(TextUtils.isEmpty(desc)?"":desc);

        // 加载Icon
        if (!TextUtils.isEmpty(iconUrl)) {

            if(isLarge){
                // LayoutParams here is LinearLayout.LayoutParams, inherited as a nested type. The
                // large icon is 50 by 50, with a left margin of 12 and 10 on the other sides, each
                // value passed through AdUtils.dip2px.
                LayoutParams layoutParams = new LayoutParams(AdUtils.dip2px(activity, 50),
                        AdUtils.dip2px(activity, 50));
                layoutParams.setMargins(AdUtils.dip2px(activity, 12), AdUtils.dip2px(activity, 10),  AdUtils.dip2px(activity, 10),AdUtils.dip2px(activity, 10));
                layoutParams.gravity=Gravity.CENTER_VERTICAL;
                zg_icon_iv.setLayoutParams(layoutParams);
            }else{
                // The small icon is 40 by 40, with a wider left margin of 18; the other margins
                // stay 10.
                LayoutParams layoutParams = new LayoutParams(AdUtils.dip2px(activity, 40),
                        AdUtils.dip2px(activity, 40));
                layoutParams.setMargins(AdUtils.dip2px(activity, 18), AdUtils.dip2px(activity, 10),  AdUtils.dip2px(activity, 10),AdUtils.dip2px(activity, 10));
                layoutParams.gravity=Gravity.CENTER_VERTICAL;
                zg_icon_iv.setLayoutParams(layoutParams);
            }

            // FIT_XY stretches the loaded bitmap to the square set above, ignoring its aspect
            // ratio.
            zg_icon_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(iconUrl, zg_icon_iv);

        }


        if (isShowIcon) {
            // 2 为下载类广告
            if (mAdType == 2) {
                zg_native_banner_ad_click_but.setImageResource(R.drawable.zg_native_banner_ad_dowload_img);
            } else {
                zg_native_banner_ad_click_but.setImageResource(R.drawable.zg_native_banner_ad_web_img);
            }
            if(isLarge){
                // These casts require the button and logo to be direct children of a
                // RelativeLayout in the inflated layout; otherwise they throw ClassCastException.
                // The existing params are edited and then reassigned so the new sizes get laid
                // out.
                RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams)zg_native_banner_ad_click_but.getLayoutParams();
                // In a large banner the button is 70 by 28 with a right margin of 12, and the logo
                // is 30 by 13.
                clickParams.width= AdUtils.dip2px(activity,70);
                clickParams.height=AdUtils.dip2px(activity,28);
                clickParams.rightMargin=AdUtils.dip2px(activity,12);
                zg_native_banner_ad_click_but.setLayoutParams(clickParams);

                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams)zg_logo_iv.getLayoutParams();
                logoParams.width= AdUtils.dip2px(activity,30);
                logoParams.height=AdUtils.dip2px(activity,13);
                zg_logo_iv.setLayoutParams(logoParams);
            }else{
                // In a small banner the button is 55 by 20 and the logo is 21 by 8. The button's
                // right margin is left as the layout defines it.
                RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams)zg_native_banner_ad_click_but.getLayoutParams();
                clickParams.width= AdUtils.dip2px(activity,55);
                clickParams.height=AdUtils.dip2px(activity,20);
                zg_native_banner_ad_click_but.setLayoutParams(clickParams);

                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams)zg_logo_iv.getLayoutParams();
                logoParams.width= AdUtils.dip2px(activity,21);
                logoParams.height=AdUtils.dip2px(activity,8);
                zg_logo_iv.setLayoutParams(logoParams);
            }

        } else {
            // GONE removes the button from layout as well as hiding it. The logo sizes are not
            // changed in this branch.
            zg_native_banner_ad_click_but.setVisibility(GONE);
        }
    }
}
