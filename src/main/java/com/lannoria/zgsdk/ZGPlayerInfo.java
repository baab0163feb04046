package com.lannoria.zgsdk;

import com.melrevo.annotation.Keep;

import java.io.Serializable;

/**
 * 游戏角色信息，提交给渠道 SDK（由游戏登录角色时传入的 JSON 填充）
 */
@Keep
public class ZGPlayerInfo implements Serializable {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
