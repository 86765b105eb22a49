/*
 * Pairs an update type with a flag saying whether a loading indicator should be shown.
 */
package com.norvenor.mode;

import com.norvenor.enums.UpdateType;

public class UpdateTypeModel {
	public boolean showLoading;
	public UpdateType updateType;
	
	public UpdateTypeModel(boolean showLoading,UpdateType updateType) {
		this.showLoading=showLoading;
		this.updateType=updateType;
	}
	
	

}
