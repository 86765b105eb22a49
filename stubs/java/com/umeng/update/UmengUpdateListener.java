/*
 * Stand-in for Umeng update's listener (com.umeng.update.UmengUpdateListener).
 * updateStatus: 0 = a newer version is offered, 1 = no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
