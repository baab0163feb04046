/*
 * List adapter that turns the pay-method list into PayCenterItemView rows, one per item, with the
 * position as the item id. getView reuses a recycled row when one is passed in and rebinds it, so
 * a row's content comes from bind.
 */
package com.lannoria.sdk.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class PayCenterAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and must be non-null, since getCount calls size() on it.
     */
    List<LannoRiaPayCenterItem> mList;
    Context mContext;

    public PayCenterAdapter(Context context, List<LannoRiaPayCenterItem> list) {
        mContext = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public LannoRiaPayCenterItem getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        PayCenterItemView cuv;
        if (contentView != null) {
            // The recycled view is cast without a check, which relies on every row handed back
            // having been created by this adapter.
            cuv = (PayCenterItemView)contentView;
        } else {
            cuv = new PayCenterItemView(mContext);
        }
        cuv.bind(getItem(position));
        return cuv;
    }

}
