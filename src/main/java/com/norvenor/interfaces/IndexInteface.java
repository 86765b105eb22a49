/*
 * Callback that reports a chosen index together with a distance string.
 */
package com.norvenor.interfaces;

/**
 * 设置回调接口
 */
public interface IndexInteface {
	
	public void callBack(int index, String distance);
}
