/*
 * Holds one chosen image's path, either a local file or an uploaded address.
 */
package com.belrefen.camera;

/**
 * 一张选中的图片：本地路径、上传后的路径或网址
 */
public class ImageItem {
    public String path;
}
