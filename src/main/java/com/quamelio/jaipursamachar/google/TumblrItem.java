/*
 * Carries one image url through a Parcel, so a list of them can travel in an Intent to the viewer.
 * Only the url is written, so the id and link never survive parcelling.
 */
package com.quamelio.jaipursamachar.google;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery; of its id, url and link only the url is read.
 */
public class TumblrItem implements Parcelable {
    private String url;

    public TumblrItem(String id, String url, String link) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<TumblrItem> CREATOR = new Parcelable.Creator<TumblrItem>() {
        @Override
        public TumblrItem createFromParcel(Parcel in) {
            // This reads exactly what writeToParcel wrote, one string, and in the same order.
            return new TumblrItem(null, in.readString(), null);
        }

        @Override
        public TumblrItem[] newArray(int size) {
            return new TumblrItem[size];
        }
    };
}
