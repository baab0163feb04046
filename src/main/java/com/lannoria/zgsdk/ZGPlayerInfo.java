package com.lannoria.zgsdk;

import com.melrevo.annotation.Keep;

import java.io.Serializable;

/**
 * 游戏角色信息，提交给渠道 SDK
 */
@Keep
public class ZGPlayerInfo implements Serializable {
}
