// Stand-in for TakePhoto 4.x: only what this app calls (pick settings holder).
package org.devio.takephoto.model;

public class TakePhotoOptions {

    private boolean withOwnGallery;

    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public static class Builder {

        private TakePhotoOptions options;

        public Builder() {
            options = new TakePhotoOptions();
        }

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean isCorrectImage) {
            options.correctImage = isCorrectImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
