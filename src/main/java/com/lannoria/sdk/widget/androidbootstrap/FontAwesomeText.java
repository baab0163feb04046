package com.lannoria.sdk.widget.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示 FontAwesome 图标的文字控件：setIcon 按图标名设置对应字符
 */
public class FontAwesomeText extends TextView {

    /**
     * Only these three icon names are mapped.
     */
    private static final Map<String, String> ICONS = new HashMap<>();

    static {
        ICONS.put("fa-mobile", "\uf10b");
        ICONS.put("fa-thumbs-o-up", "\uf087");
        ICONS.put("fa-edit", "\uf044");
    }

    public FontAwesomeText(Context context) {
        super(context);
    }

    public FontAwesomeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param faIcon 图标名，如 "fa-mobile"
     */
    public void setIcon(String faIcon) {
        // An unmapped name yields null, which setText shows as empty text.
        setText(ICONS.get(faIcon));
    }
}
