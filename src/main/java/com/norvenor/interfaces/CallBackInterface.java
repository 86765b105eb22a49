/*
 * Callback that receives, as one boolean, whether the user confirmed a dialog.
 */
package com.norvenor.interfaces;

public interface CallBackInterface {

	public void dialogCallback(boolean isConfirm);
}
