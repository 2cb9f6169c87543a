/*
 * Pages are turned by cancelling each page's own slide and hiding pages a full page away, then
 * leaving the visible effect to the subclass.
 */
package com.galsanix.wealthdoctor.transformer;

import android.view.View;

/**
 * 翻页动画的基类：transformPage(page, position)与ViewPager.PageTransformer相同，
 * 先把页面放回原处（不随翻页平移，离开屏幕的页面隐藏），再交给子类的onTransform。
 * position：-1为左边一页，0为当前页，1为右边一页。
 */
public abstract class ABaseTransformer {

	protected abstract void onTransform(View view, float position);

	public void transformPage(View view, float position) {
		// For width 400 at position 0.5 the page is shifted by -200, which cancels its 200 px
		// slide.
		view.setTranslationX(-view.getWidth() * position);
		// Exactly -1 or 1 already counts as off screen, so the page is hidden there.
		view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(view, position);
	}

}
