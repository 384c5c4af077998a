/*
 * Immutable width and height, fixed by the constructor and only read afterwards.
 */
package com.melsaro.sdk.core.config;

/**
 * 开发者指定的广告尺寸，单位 dp，0 表示不指定
 */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
