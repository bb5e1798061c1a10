// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the picture
// attached to a share, either a drawable resource or an image address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
