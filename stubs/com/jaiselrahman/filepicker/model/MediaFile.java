/*
 * Replacement for the file picker library, which no registry serves: one file found in MediaStore.
 */
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;

/**
 * Holds one MediaStore row's path, display name, MIME type and content URI, which the parcel
 * constructor reads back in the order writeToParcel writes them.
 */
@Getter
public class MediaFile implements Parcelable {
    private final String path;
    private final String name;
    private final String mimeType;
    private final Uri uri;

    public MediaFile(String path, String name, String mimeType, Uri uri) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    protected MediaFile(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
