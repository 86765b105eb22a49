/*
 * Pairs a code string with the AuthCodeType purpose it serves; both fields are public.
 */
package com.norvenor.mode;

import com.norvenor.enums.AuthCodeType;

public class AuthCodeModel {
	public AuthCodeType codeType;

	public String auth_code;

	public AuthCodeModel(AuthCodeType codeType, String auth_code) {
		this.codeType = codeType;
		this.auth_code = auth_code;
	}
}
