/*
 * Callback that a caller implements to be asked to show an animation.
 */
package com.norvenor.interfaces;

/**
 * 显示动画回调接口
 */
public interface ShowAnimInterface {

	public void showAnim();
}
