package com.galsanix.wealthdoctor.view;

import android.widget.PopupWindow;

/**
 * 图片文件夹选择弹窗 (PhotoActivity 只声明了这个类型的字段)
 */
public class ListImageDirPopupWindow extends PopupWindow {
}
