/*
 * An ArrayAdapter over TumblrItems that shows each one as an ImageView. The picture is loaded
 * asynchronously by the shared ImageLoader with GoogleFragment.options. The loader must already be
 * initialised, or displayImage throws IllegalStateException.
 */
package com.quamelio.jaipursamachar.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamelio.jaipursamachar.google.ui.GoogleFragment;

import java.util.ArrayList;

/**
 * The gallery's cells: one image each, loaded from the item's url.
 */
public class ImageAdapter extends ArrayAdapter<TumblrItem> {

    public ImageAdapter(Context context, int resource, ArrayList<TumblrItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. displayImage then binds it to this position's url, so
        // it does not keep showing the old image.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        ImageLoader.getInstance().displayImage(getItem(position).getUrl(), imageView, GoogleFragment.options);
        return imageView;
    }
}
