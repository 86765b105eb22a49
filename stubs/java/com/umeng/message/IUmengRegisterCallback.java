/*
 * Stand-in for Umeng push's registration callback (com.umeng.message.IUmengRegisterCallback):
 * PushAgent.enable hands it the device token.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
