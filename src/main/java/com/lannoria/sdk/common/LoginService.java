/*
 * Lists the account actions shown in the login tool list. Each pairs a FontAwesome icon name with
 * a title string resource, and the adapter picks styling by comparing the icon name.
 */
package com.lannoria.sdk.common;

import com.lannoria.sdk.R;

public enum LoginService {

    BIND_MOBILE_NUMBER("fa-mobile", R.string.cysdk_bind_mobile),
    HAS_BIND_MOBILE_NUMBER("fa-mobile", R.string.cysdk_has_bind_mobile),
    HAS_MODIFY_ACCOUNT("fa-thumbs-o-up", R.string.cysdk_has_modify_account),
    MODIFY_ACCOUNT("fa-thumbs-o-up", R.string.cysdk_modify_account),
    MODIFY_PASSWORD("fa-edit", R.string.cysdk_modify_password);

    private String faIcon;
    private int titleResId;

    LoginService() {

    }

    LoginService(String faIcon, int titleResId) {
        this.faIcon = faIcon;
        this.titleResId = titleResId;
    }

    public String getFaIcon() {
        return faIcon;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
