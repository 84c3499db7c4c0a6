// Stand-in for the youth5201314 Banner 1.4.x library (not served here): the app's loader puts one
// banner item (whatever the list given to Banner.setImages holds) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
