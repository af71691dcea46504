/*
 * Serializable record of one promoted app: its name, package name, store link and image URLs. The
 * fields are public and are also reached through getters and setters.
 */
package com.syvitix.nameart.model;

import java.io.Serializable;

public class AdModel implements Serializable {
    public String app_link;
    public String preview_image;
    public String name;
    public String package_name;
    public String thumb_image;

    public String getAppLink() {
        return app_link;
    }

    public String getPreviewImage() {
        return preview_image;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getThumbImage() {
        return thumb_image;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public void setUnused(String unused) {
    }

    public void setPreviewImage(String preview_image) {
        this.preview_image = preview_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    public void setThumbImage(String thumb_image) {
        this.thumb_image = thumb_image;
    }


    /**
     * Only the thumbnail, link and name appear in the text. The preview image and package name are
     * left out.
     */
    @Override
    public String toString() {
        return "AdModel{" +
                "thumb_image='" + thumb_image + '\'' +
                ", app_link='" + app_link + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
