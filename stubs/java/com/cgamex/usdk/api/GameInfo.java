// Stand-in for the channel SDK's role report (outside code, not rebuilt).
package com.cgamex.usdk.api;

public class GameInfo {
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;

	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoldName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	@Override
	public String toString() {
		return "roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " serverId=" + serverId + " serverName=" + serverName;
	}
}
