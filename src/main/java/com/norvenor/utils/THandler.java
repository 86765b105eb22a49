/*
 * Handler subclass that adds no behaviour of its own to android.os.Handler.
 */
package com.norvenor.utils;

import android.os.Handler;

public class THandler extends Handler {
}
