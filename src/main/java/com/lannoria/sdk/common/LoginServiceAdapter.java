/*
 * Supplies LoginService rows to a list widget. Each row shows the service's icon and title. The
 * current user's info from AccountHelper decides icon size, padding and whether the right arrow is
 * hidden. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lannoria.sdk.common;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.sdk.R;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.account.ZenUserInfo;
import com.lannoria.sdk.widget.androidbootstrap.FontAwesomeText;

import java.util.ArrayList;

public class LoginServiceAdapter extends BaseAdapter {

    private ArrayList<LoginService> loginServices;

    public LoginServiceAdapter(ArrayList<LoginService> loginServices) {
        this.loginServices = loginServices;
    }

    public int getCount() {
        return loginServices != null ? loginServices.size() : 0;
    }

    /**
     * Returns null only when the list itself is null.
     */
    public LoginService getItem(int position) {
        return loginServices != null ? loginServices.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflating and looking up the three child views happens once per new row; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cysdk_layout_login_tool_item, null);
            holder = new ViewHolder();
            holder.faLogo = (FontAwesomeText) convertView.findViewById(R.id.fa_login_tool_logo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_login_tool_title);
            holder.faEnter = (FontAwesomeText) convertView.findViewById(R.id.fa_login_tool_enter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoginService loginService = loginServices.get(position);
        holder.faLogo.setIcon(loginService.getFaIcon());


        ZenUserInfo userInfo = AccountHelper.getIntance().getUserInfo();
        // Styling keys on the icon string, so the bound and unbound mobile entries share this
        // branch.
        if (loginService.getFaIcon().equals("fa-mobile")) {
            holder.faLogo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            holder.faLogo.setPadding(5, 0, 0, 0);
            // A null user, or a mobile that is empty or "0", counts as not bound and keeps the
            // arrow. Any other mobile hides it.
            if (userInfo == null ||
                    TextUtils.isEmpty(userInfo.getMobile()) ||
                    userInfo.getMobile().equals("0")) {
                // do nothing.
            } else {
                holder.faEnter.setVisibility(View.INVISIBLE);
            }
        } else if (loginService.getFaIcon().equals("fa-edit")) {
            holder.faLogo.setPadding(0, 5, 0, 0);
        } else if (loginService.getFaIcon().equals("fa-thumbs-o-up")) {
            // 初始化空手机号和自定义用户名时显示小字体
            if (userInfo != null && (TextUtils.isEmpty(userInfo.getMobile())
                    || (userInfo.getMobile().equals("0") && userInfo.getUpUserName() == 1))) {
                holder.faLogo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                holder.faLogo.setPadding(0, 10, 10, 5);
            }

            // 如果已修改过用户名，则隐藏右箭头
            if (userInfo != null && userInfo.getUpUserName() == 1) {
                holder.faEnter.setVisibility(View.INVISIBLE);
            }
        }

        holder.tvTitle.setText(parent.getContext().getText(loginService.getTitleResId()));
        return convertView;
    }

    static class ViewHolder {
        FontAwesomeText faLogo;
        TextView tvTitle;
        FontAwesomeText faEnter;
    }
}
