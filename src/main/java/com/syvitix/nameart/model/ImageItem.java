package com.syvitix.nameart.model;

/**
 * One device image as DeviceImageFragment reads it from MediaStore; an album (ProjectModel) holds
 * its images as its layers.
 */
public class ImageItem {
    public String bucketName;
    public String path;
    public int id;
}
