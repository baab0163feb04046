/*
 * One row of the pay-center list, made of an icon and a text label. The constructor inflates a
 * landscape or portrait layout into itself depending on the current orientation. bind fills the
 * label with the item's name and loads its icon URL through the ImageLoader that initApp
 * configures.
 */
package com.lannoria.sdk.pay;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannoria.sdk.R;

public class PayCenterItemView extends RelativeLayout {

    ImageView ivIcon;
    TextView tvDescr;

    public PayCenterItemView(Context context) {
        super(context);
        // The orientation is read once, at construction, so a recycled row keeps the layout chosen
        // when it was created.
        inflate(context,
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        R.layout.cy_item_pay_center : R.layout.cy_item_pay_center_portrait, this);
        ivIcon = (ImageView)findViewById(R.id.ivIcon);
        tvDescr = (TextView)findViewById(R.id.tvDescr);
    }

    public void bind(LannoRiaPayCenterItem item) {
        // A null item leaves the row's previous text and image unchanged.
        if (item != null) {
            tvDescr.setText(item.getPayDescr());
            ImageLoader.getInstance().displayImage(item.getImageUrl(), ivIcon);
        }
    }
}
