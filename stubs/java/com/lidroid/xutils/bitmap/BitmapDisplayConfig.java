// Stand-in for xUtils 2 BitmapDisplayConfig: how one image is shown. The callers pass none (null)
// and BitmapUtils then shows it its own way, so it has no settings here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
