package com.quamelio.jaipursamachar.google;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery: its id, the image's url and the link it came from.
 */
public class TumblrItem implements Parcelable {
    private String id;
    private String url;
    private String link;

    public TumblrItem(String id, String url, String link) {
        this.id = id;
        this.url = url;
        this.link = link;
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
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(link);
    }

    public static final Parcelable.Creator<TumblrItem> CREATOR = new Parcelable.Creator<TumblrItem>() {
        @Override
        public TumblrItem createFromParcel(Parcel in) {
            return new TumblrItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public TumblrItem[] newArray(int size) {
            return new TumblrItem[size];
        }
    };
}
