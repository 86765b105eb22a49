/*
 * Callback that a caller implements to be told when an animation has ended.
 */
package com.norvenor.interfaces;

/**
 * 动画结束回调接口
 */
public interface AnimationInterface {

	public void animEnd();
}
