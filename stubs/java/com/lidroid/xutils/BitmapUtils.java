// Stand-in for xUtils 2 BitmapUtils: shows an image from a URI in a view by handing it on to
// Universal Image Loader (which the application sets up, its disk cache included). An ImageView
// gets the image as its content, any other view as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private final Context context;
	private int defaultLoadingImage;

	/** diskCachePath is not used: the disk cache is Universal Image Loader's own. */
	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultLoadingImage = resId;
		return this;
	}

	public <T extends View> void display(final T container, String uri, BitmapDisplayConfig displayConfig,
			final BitmapLoadCallBack<T> callBack) {
		// displayConfig is ignored here, unlike xUtils, which takes its loading settings from it.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultLoadingImage)
				.cacheInMemory(true).cacheOnDisk(true).build();
		if (callBack == null && container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container, options);
			return;
		}
		if (defaultLoadingImage != 0 && callBack == null) {
			container.setBackgroundResource(defaultLoadingImage);
		}
		ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callBack != null) {
					callBack.onLoadCompleted(container, imageUri, loadedImage);
				} else {
					container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callBack != null) {
					callBack.onLoadFailed(container, imageUri);
				}
			}
		});
	}
}
