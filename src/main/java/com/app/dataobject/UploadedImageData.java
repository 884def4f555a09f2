package com.app.dataobject;

/**
 * One entry of a Dashboard/uploadImage reply: the local file name that was sent and the URL it
 * now lives at.
 */
public class UploadedImageData {
    private String imageName;
    private String imageUrl;

    public UploadedImageData(String imageName, String imageUrl) {
        this.imageName = imageName;
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
