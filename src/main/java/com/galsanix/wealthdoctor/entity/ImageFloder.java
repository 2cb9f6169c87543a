package com.galsanix.wealthdoctor.entity;

/**
 * 图片文件夹
 */
public class ImageFloder {
}
