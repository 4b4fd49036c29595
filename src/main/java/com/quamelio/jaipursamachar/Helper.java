/*
 * Static helpers the screens share for image loading, banner ads, showing a view and the
 * no-connection message. None of them keeps state, except that the image loader is one
 * process-wide singleton that is configured on first use.
 */
package com.quamelio.jaipursamachar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Helper {

    public static ImageLoader initializeImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Only the first call configures the loader, with the default configuration built from
        // that caller's context. Later calls return the same instance whatever context they pass.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return imageLoader;
    }

    /**
     * adView must really be an AdView, or the cast throws ClassCastException. The request is built
     * with no options.
     */
    public static void admobLoader(Context context, Resources resources, View adView) {
        ((AdView) adView).loadAd(new AdRequest.Builder().build());
    }

    public static void revealView(View toBeRevealed, View frame) {
        toBeRevealed.setVisibility(View.VISIBLE);
    }

    /**
     * longToast chooses LENGTH_LONG over LENGTH_SHORT. The text is always the no_connection
     * string.
     */
    public static void noConnection(Activity context, boolean longToast) {
        Toast.makeText(context, R.string.no_connection, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
