package com.zenvovo.platform.android.game.proxy.pay;

/** Stand-in for the Zenvovo platform's role info sent with a payment; it keeps what it is handed. */
public class ZenvovoRoleInfo {
	public String gameGoldBalance, gameUnionName, roleId, roleLevel, roleName, serverId, serverName, vipLevel;

	public void setGameGoldBalance(String v) { gameGoldBalance = v; }
	public void setGameUnionName(String v) { gameUnionName = v; }
	public void setRoleId(String v) { roleId = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setServerId(String v) { serverId = v; }
	public void setServerName(String v) { serverName = v; }
	public void setVipLevel(String v) { vipLevel = v; }
}
