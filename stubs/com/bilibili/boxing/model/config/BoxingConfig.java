// Stand-in for Boxing's BoxingConfig (library not served here).
package com.bilibili.boxing.model.config;

/**
 * What the picker is asked for: an optional crop output.
 */
public class BoxingConfig {

    public enum Mode {
        SINGLE_IMG
    }

    private BoxingCropOption cropOption;

    /** The only mode, a single image, is what the picker does. */
    public BoxingConfig(Mode mode) {
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    /** The picker shows no grid of its own, so it needs no placeholder. */
    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        return this;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }
}
