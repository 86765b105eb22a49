// Stand-in for xUtils 2 BitmapLoadCallBack: told when BitmapUtils.display has put an image into its
// view or could not load it. With a callback the view is left to it.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

	public abstract void onLoadFailed(T container, String uri);
}
