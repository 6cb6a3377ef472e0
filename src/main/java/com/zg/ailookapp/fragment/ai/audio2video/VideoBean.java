/*
 * Carries one media item's Uri, display name, size and duration, and is used for both source
 * videos and converted audio. It implements `Parcelable` so lists of items can travel between
 * pages in bundles and intents.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoBean implements Parcelable {
    public Uri uri;
    public String name;
    public long size;
    public long duration;

    public VideoBean(Uri uri, String name, long size, long duration) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                '}';
    }

    /**
     * Fields must be read in the same order `writeToParcel` writes them: uri, name, size,
     * duration. Any change to one method must be mirrored in the other.
     */
    protected VideoBean(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        size = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild items, and arrays of items, from a `Parcel`.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
