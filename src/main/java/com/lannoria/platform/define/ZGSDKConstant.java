/*
 * Holds string constants: a preferences file name, keys for stored game details, field names for
 * payment data, and action and storage keys. Lookups with these keys are case sensitive, and the
 * values follow no single naming style.
 */
package com.lannoria.platform.define;

import com.melrevo.annotation.Keep;

/**
 * ZGSDK 常量
 * 
 *
 */
@Keep
public class ZGSDKConstant {
    
    /** SharePreference的配置名 */
    public static final String PERFERENCE_NAME = "_sdk";
    
    /** 存储游戏基础信息 */
    
    /** 游戏ID */
    public static final String GAME_ID = "gameId";
    
    /** 嵌入游戏的ID */
    public static final String EMBED_GAME_ID = "embedGameId";
    
    /** 游戏版本 */
    public static final String GAME_VERSION = "gameVersion";
    
    /** 渠道 */
    public static final String CHANNEL = "channel";
    
    /** 计费的gameID */
    public static final String CHARGE_GAME_ID = "chargeGameId";
    
    /** 是否个性化推荐 */
    public static final String PERSONALIZED = "personalized";
    
    /** 游戏方向 */
    public static final String ORIENTATION = "orientation"; 
    
    /**
     * Unlike the camel-case keys above, this value starts with capitals: "CustomUI".
     */
    public static final String CUSTOMUI = "CustomUI";
    
    /******************************/
    
    /** 支付相关。商品id */
    public static final String GOODS_ID = "goodsid";
    
    /** 商品名称 */
    public static final String GOODS_NAME = "goodsname";
    
    /** 商品描述 */
    public static final String GOODS_DESC = "goodsdesc";
    
    /** 商品数量 */
    public static final String GOODS_COUNT = "goodscount";
    
    /** 商品价格 */
    public static final String PRICE = "price";
    
    /** 签名值 */
    public static final String PAY_SIGN = "paySign";

    /** 道具ID */
    public static final String ITEM_ID = "itemId";

    /** 订单号 */
    public static final String ORDERID = "orderId";
    
    /** 道具数量 */
    public static final String ITEM_NUM = "itemNum";
    
    /******************************/
    
    /** 所有SDKAPI的Action */
    public static final String ZGINIT = "ZGINIT";
    
    /**
     * Each action value from ZGINIT through ZGSWITCH is the constant's own name as the string.
     */
    public static final String ZGLOGIN = "ZGLOGIN";
    
    public static final String ZGPAY = "ZGPAY";
    
    public static final String ZGEXIT = "ZGEXIT";
    
    public static final String ZGSWITCH = "ZGSWITCH";
    
    public static final String SAVE_USERINFO_SPNAME = "ZGSaveUserInfo";
    
    /**
     * ZG_PAY_PRODUCT_JSON and ZG_PRODUCT_JSON ("zg_productJson") are different strings, so data
     * stored under one is not found under the other.
     */
    public static final String ZG_PAY_PRODUCT_JSON = "ZG_PAY_PRODUCT_JSON";
    
    /**
     * The splash key inserts "native_splash" into this value, keeping the two entries separate.
     */
    public static final String ZG_AD_INITINFO = "zg_ad_initinfo";
    public static final String ZG_NATIVE_SPLASH_AD_INITINFO = "zg_native_splash_ad_initinfo";
    
    public static final String ZG_PRODUCT_JSON = "zg_productJson";
    
    public static final String FROM_GAMECENTER = "fromGameCenter";
    
    public static final String GAME_TYPE = "game_type";
    
    public static final String PACKAGE_TYPE = "package_type";

    /**
     * The value "zg_invite_dp" does not echo the constant name, so search for the value when
     * tracing where it is read.
     */
    public static final String FROM_INVITE_URL = "zg_invite_dp";

    public static final String IS_INVITE_DEEP_LINK = "zg_deeplink";

}
