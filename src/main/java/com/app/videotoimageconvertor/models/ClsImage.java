package com.app.videotoimageconvertor.models;

import lombok.Data;

/**
 * An image (a frame or a saved file) or a video in a grid: its file, and the time or id it has.
 */
@Data
public class ClsImage {
    private String path;
    private String name;
    private double id;
    private double duration;
    private boolean selected;
}
