// Stand-in for the channel SDK's signed-in user (outside code, not rebuilt).
package com.cgamex.usdk.api;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private final String userId;

	public UserInfo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
