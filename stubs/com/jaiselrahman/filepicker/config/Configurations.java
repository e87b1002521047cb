/*
 * Replacement for the file picker library, which no registry serves: what the picker lists and
 * how it selects. An image size of 0 lets the picker compute it from the screen.
 */
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class Configurations implements Parcelable {
    private boolean checkPermission, showImages = true, showVideos = true, showAudios, showFiles;
    private boolean imageCaptureEnabled, videoCaptureEnabled, singleChoiceMode, singleClickSelection = true;
    private String[] suffixes = new String[0];
    private int maxSelection = -1, imageSize, portraitSpanCount = 3, landscapeSpanCount = 5;
    private ArrayList<MediaFile> selectedMediaFiles = new ArrayList<>();

    private Configurations() {
    }

    protected Configurations(Parcel in) {
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        checkPermission = flags[0];
        showImages = flags[1];
        showVideos = flags[2];
        showAudios = flags[3];
        showFiles = flags[4];
        imageCaptureEnabled = flags[5];
        videoCaptureEnabled = flags[6];
        singleChoiceMode = flags[7];
        singleClickSelection = flags[8];
        suffixes = in.createStringArray();
        maxSelection = in.readInt();
        imageSize = in.readInt();
        portraitSpanCount = in.readInt();
        landscapeSpanCount = in.readInt();
        selectedMediaFiles = in.createTypedArrayList(MediaFile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{checkPermission, showImages, showVideos, showAudios, showFiles,
                imageCaptureEnabled, videoCaptureEnabled, singleChoiceMode, singleClickSelection});
        dest.writeStringArray(suffixes);
        dest.writeInt(maxSelection);
        dest.writeInt(imageSize);
        dest.writeInt(portraitSpanCount);
        dest.writeInt(landscapeSpanCount);
        dest.writeTypedList(selectedMediaFiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    /**
     * Unlike the library's builder, this one has no setters for image capture, single-click
     * selection, image size or span counts. Those keep the defaults above: capture off, single
     * click on, size 0 and spans 3 and 5.
     */
    public static class Builder {
        private final Configurations configs = new Configurations();

        public Builder setCheckPermission(boolean checkPermission) {
            configs.checkPermission = checkPermission;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            configs.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            configs.showVideos = showVideos;
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            configs.showAudios = showAudios;
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            configs.showFiles = showFiles;
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            configs.suffixes = suffixes;
            return this;
        }

        public Builder enableVideoCapture(boolean enabled) {
            configs.videoCaptureEnabled = enabled;
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            configs.maxSelection = maxSelection;
            return this;
        }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            configs.singleChoiceMode = singleChoiceMode;
            return this;
        }

        public Configurations build() {
            return configs;
        }
    }
}
