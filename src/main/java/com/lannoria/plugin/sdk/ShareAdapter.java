/*
 * Feeds a list of ShareIcon values to an adapter-backed view and shows each entry as its drawable
 * in an inflated item layout. A ViewHolder stored as the view tag keeps the ImageView, so a
 * recycled row skips findViewById.
 */
package com.lannoria.plugin.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannoria.zgsdk.R;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, not copied, so later edits to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<ShareIcon> ShareIcons;

    public ShareAdapter(ArrayList<ShareIcon> list) {
        this.ShareIcons = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row.
        return ShareIcons != null ? ShareIcons.size() : 0;
    }

    @Override
    public ShareIcon getItem(int position) {
        return ShareIcons != null ? ShareIcons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root drops the layout width and height set on the item's root
            // element.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cy_layout_share_item, null);
            holder = new ViewHolder();
            holder.ivLogo=(ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set by setTag on first inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        ShareIcon shareIcon=ShareIcons.get(position);

        holder.ivLogo.setImageResource(shareIcon.getImgResId());

        return convertView;
    }


    static class ViewHolder {
        ImageView ivLogo;
    }
}
