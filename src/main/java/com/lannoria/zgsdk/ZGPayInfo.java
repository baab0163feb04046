/*
 * Holds one payment order, including ID, goods name, price as text, count, description, signature,
 * a free-text extra and a map of extra key/value pairs. The map is created lazily as a TreeMap the
 * first time addExtraKV, addExtra or getExtra needs it, so its keys iterate in sorted order.
 * setExtra replaces it wholesale with the caller's map, which is stored without copying.
 * getExtraString flattens the map into a "#key=value" string. Because the class is Serializable,
 * every map value must also be serializable for the object to be serialized.
 */
package com.lannoria.zgsdk;

import com.melrevo.annotation.Keep;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

@Keep
public class ZGPayInfo implements Serializable {
    private String mOrderId;
    private String mGoodsname;
    private String mPrice;
    /**
     * Defaults to one item when setCount is never called.
     */
    private int mCount = 1;
    private String mGoodsdesc;
    private Map<String, Object> mExtraMap;
    private String mPaySign;
    private String mExtra;


    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getOrderId() {
        return this.mOrderId;
    }

    public void setGoodsname(String goodsname) {
        this.mGoodsname = goodsname;
    }

    public String getGoodsname() {
        return this.mGoodsname;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return this.mPrice;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getCount() {
        return this.mCount;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.mGoodsdesc = goodsdesc;
    }

    public String getGoodsdesc() {
        return this.mGoodsdesc;
    }

    public String getmExtra() {
        return mExtra;
    }

    /**
     * This plain string is separate from mExtraMap and does not appear in getExtraString.
     */
    public void setmExtra(String mKnone) {
        this.mExtra = mKnone;
    }

    /**
     * The caller's map becomes the live map, so later addExtraKV or addExtra calls write into it;
     * passing null resets it to lazy creation.
     */
    public void setExtra(Map<String, Object> extra) {
        this.mExtraMap = extra;
    }

    /**
     * 添加从cp传递的参数<k,v>自定义的K值为String, V对象类型
     */
    public void addExtraKV(String k, Object v) {
        if (this.mExtraMap == null) {
            this.mExtraMap = new TreeMap<String, Object>();
        }

        // Null keys are skipped, because a TreeMap using natural ordering rejects them.
        if (k != null) {
            this.mExtraMap.put(k, v);
        }
    }

    /**
     * 添加从cp传递的参数<k,v>自定义的K值为String, V对象类型
     */
    public void addExtra(Map<String, Object> extra) {
        if (this.mExtraMap == null) {
            this.mExtraMap = new TreeMap<String, Object>();
        }

        // The map is created even when the input is empty, so a later getExtra returns that same
        // instance.
        if (extra == null || extra.isEmpty()) {
            return;
        }

        // On duplicate keys the incoming value replaces the stored one.
        this.mExtraMap.putAll(extra);
    }

    /**
     * Never returns null; it returns the live map, so edits to it change this order.
     */
    public Map<String, Object> getExtra() {
        if (this.mExtraMap == null) {
            this.mExtraMap = new TreeMap<String, Object>();
        }

        return this.mExtraMap;
    }

    /**
     * Example: the map {a=1, b=null} gives "#a=1#b=null". A null or empty map gives "". Entries
     * follow the map's iteration order, which is sorted for the lazily created TreeMap.
     */
    public String getExtraString() {
        StringBuilder builder = new StringBuilder();
        if (mExtraMap == null) {
            return builder.toString();
        }
        for (String key : mExtraMap.keySet()) {
            builder.append("#" + key + "=" + String.valueOf(mExtraMap.get(key)));
        }
        return builder.toString();
    }

    public void setPaySign(String paySign) {
        this.mPaySign = paySign;
    }

    public String getPaySign() {
        return mPaySign;
    }


    @Override
    public String toString() {
        return "mOrderId=" + mOrderId +
                ", mGoodsname=" + mGoodsname +
                ", mPrice=" + mPrice +
                ", mCount=" + mCount +
                ", mGoodsdesc=" + mGoodsdesc +
                ", mExtraMap=" + mExtraMap +
                ", mPaySign=" + mPaySign +
                ", mExtra=" + mExtra;
    }
}
