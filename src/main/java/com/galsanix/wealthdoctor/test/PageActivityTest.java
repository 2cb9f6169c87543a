/*
 * Fills the window with a PageWidget sized to the screen and gives it the first two newsimple
 * images, stretched to full screen, as foreground and background pages. decodeResource loads a
 * drawable; on denser screens it keeps the density of the image's resource folder instead of
 * scaling the image up.
 */
package com.galsanix.wealthdoctor.test;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.view.PageWidget;

public class PageActivityTest extends Activity
{
	 protected void onCreate(Bundle savedInstanceState)
	 {
		 // Must come before setContentView, because window features can't be requested once
		 // content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 PageWidget pw = new PageWidget(this);
		 Display disp = getWindowManager().getDefaultDisplay();
		 int screenWidth = disp.getWidth();
		 int screenHeight = disp.getHeight();
		 pw.SetScreen(screenWidth, screenHeight);
		 Bitmap[] bitmaps=new Bitmap[]{decodeResource(getResources(),R.drawable.newsimple_01),
				 decodeResource(getResources(), R.drawable.newsimple_02),
				 decodeResource(getResources(), R.drawable.newsimple_03),
				 decodeResource(getResources(), R.drawable.newsimple_04),
				 decodeResource(getResources(), R.drawable.newsimple_05),
		 };
		 Bitmap b = decodeResource(getResources(), R.drawable.newsimple_01);
		 Bitmap b2 = decodeResource(getResources(), R.drawable.newsimple_02);
		 // Both pages are stretched to exactly the screen size, ignoring aspect ratio. Filter
		 // false means no smoothing is applied when scaling.
		 Bitmap back1 =Bitmap.createScaledBitmap(b, screenWidth, screenHeight, false);
		 Bitmap back2 =Bitmap.createScaledBitmap(b2, screenWidth, screenHeight, false);
		 pw.setBgImage(back2);
		 pw.setForeImage(back1);

		 setContentView(pw);
		 super.onCreate(savedInstanceState);
	}
	 
	 public static Bitmap decodeResource(Resources resources, int id)
	 {
		 TypedValue value=new TypedValue();
		 // Filling the TypedValue sets value.density to the density of the folder the drawable was
		 // taken from.
		 resources.openRawResource(id, value);
		 int sImageDensity=resources.getDisplayMetrics().densityDpi;
		 Bitmap bmp = null;
		 
		 BitmapFactory.Options opts = new BitmapFactory.Options();
		 opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
		 // Example: on a 480 dpi device with an image from a 320 dpi folder, inTargetDensity
		 // becomes 320. A 100x100 image then stays 100x100 instead of growing to 150x150, and only
		 // this branch asks for ALPHA_8.
		 if(sImageDensity>240)
		 {
			 opts.inTargetDensity=value.density;
			 bmp=BitmapFactory.decodeResource(resources, id, opts);
		 }
		 else
		 {
			 // At 240 dpi or below, the default decode scales the image to the device density.
			 bmp=BitmapFactory.decodeResource(resources, id);
		 }
		 return bmp;
	 }
}
