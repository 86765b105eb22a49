/*
 * Declares an empty class with no fields or methods.
 */
package com.cyranix.norvenor.customview;

public class LodingDialog {

}
