// Stand-in for TakePhoto 4.x: only what this app calls (crop settings holder).
package org.devio.takephoto.model;

public class CropOptions {

    private int outputX;

    private int outputY;

    private boolean withOwnCrop;

    private CropOptions() {
    }

    public static class Builder {

        private CropOptions options;

        public Builder() {
            options = new CropOptions();
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
