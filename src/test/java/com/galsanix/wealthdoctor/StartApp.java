/*
 * Builds MainActivity at a fixed 360x640 dp xhdpi screen with native graphics and draws its decor
 * view into a PNG. It then prints the class of the shown fragment and every visible, non-empty
 * text. The server is started first so the app's first calls have somewhere to go.
 */
package com.galsanix.wealthdoctor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): MainActivity in Robolectric as its host, with the server stand-in started for
 * it; saves target/start.png and prints the texts of the first screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The condition is already true, so this only runs the main looper once, letting posted
		// work land before drawing.
		TestSupport.waitUntil(() -> true);
		View root = activity.getWindow().getDecorView();
		// Relies on the Config qualifiers: a decor view of zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentByTag("fragment").getClass().getSimpleName());
		printTexts(root);
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Walks the view tree depth-first; a view that is not VISIBLE is skipped together with all its
	 * children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
