/*
 * Stand-in for Umeng update's answer (com.umeng.update.UpdateResponse): the fields the app reads.
 */
package com.umeng.update;

public class UpdateResponse {
	/** versionName of the offered version */
	public String version;
	/** size of the apk in bytes, as text */
	public String target_size;
	public String updateLog;
}
