/*
 * Drives the app under Robolectric from the home screen into several flows and checks what each
 * screen shows, starts or stores. open builds each screen a screen under test asked for, using the
 * intent it was started with. It keeps the screens in order in chain, with each intent at the same
 * index in asked. answer, advice and finishChain all work on that shared pair, so a test that
 * starts a second flow clears both first. finishChain walks the pages back, handing each page's
 * result to the one before it. The last tests build screens, the adapter and the transformer
 * directly.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.adapter.PhotoAdapter;
import com.galsanix.wealthdoctor.disease.FindDiseaseDealAdviserActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SetActivity;
import com.galsanix.wealthdoctor.test.LineTestActivity;
import com.galsanix.wealthdoctor.test.PageActivityTest;
import com.galsanix.wealthdoctor.transformer.AccordionTransformer;
import com.galsanix.wealthdoctor.util.AppConfig;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.view.PageWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The self-check chain, the hotline, the screens nothing starts, AppConfig, PhotoAdapter, AccordionTransformer. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseMiscTest {
	/**
	 * Activities built by open, in the order they were started; index 0 is the first screen
	 * started from MainActivity, which is itself never in the list.
	 */
	private final List<Activity> chain = new ArrayList<Activity>();
	/**
	 * The intent each entry of chain was started with, at the same index; finishChain hands these
	 * back so each result is matched to the start that opened that page.
	 */
	private final List<Intent> asked = new ArrayList<Intent>();

	/**
	 * Runs the tasks queued on the main looper, so work posted by a click, such as a fragment
	 * change, has happened before the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity showing MainFragment, reached as the app does: tab 2, then Back. */
	private static MainActivity home() {
		TestSupport.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 2 is opened and then Back is pressed, each followed by idle so the switch has run
		// before the next event.
		main.findViewById(R.id.realativeLayout2).performClick();
		idle();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return main;
	}

	/**
	 * Takes the intent the given screen last started, records it and builds the activity its
	 * component names through create, start and resume with that same intent, so the new screen
	 * sees the extras it was sent. If the screen started nothing, getNextStartedActivity gives
	 * null and this throws.
	 */
	@SuppressWarnings("unchecked")
	private Activity open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		asked.add(intent);
		Activity next = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		chain.add(next);
		return next;
	}

	/** Picks a row of a question page and presses 下一步; returns the page it opens. */
	private Activity answer(int row) throws Exception {
		// Always acts on the newest page, so calls must follow the order the pages open in.
		Activity page = chain.get(chain.size() - 1);
		ListView list = (ListView) page.findViewById(R.id.listView1);
		list.performItemClick(null, row, row);
		page.findViewById(R.id.bnt_next).performClick();
		return open(page);
	}

	private String advice(String type) {
		Activity a = chain.get(0);
		// The types and texts arrays are read as parallel: the index of type in one picks the text
		// in the other. A type missing from the array gives index -1 and the lookup throws.
		int i = Arrays.asList(a.getResources().getStringArray(R.array.find_disease_adviser_types)).indexOf(type);
		return a.getResources().getStringArray(R.array.find_disease_adviser_texts)[i];
	}

	/**
	 * Presses finish on the last page, then from the last page down to index 1 checks each is
	 * finishing and passes its result code and data to the page before it.
	 */
	private void finishChain() {
		Activity adviser = chain.get(chain.size() - 1);
		adviser.findViewById(R.id.bnt_finish).performClick();
		for (int i = chain.size() - 1; i > 0; i--) {
			assertTrue(chain.get(i).isFinishing());
			// The next turn of the loop checks that the page receiving this result is now
			// finishing. Page 0 receives nothing because its caller, MainActivity, is not in
			// chain.
			shadowOf(chain.get(i - 1)).receiveResult(asked.get(i), shadowOf(chain.get(i)).getResultCode(), shadowOf(chain.get(i)).getResultIntent());
		}
	}

	@Test
	public void sleepChainToTheAdviceClosesEveryPage() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.bnt_main_sleep).performClick();
		open(main);
		// After the first page, rows 1, 1, 2 and 0 lead through four question pages to the adviser
		// page.
		answer(1);
		answer(1);
		answer(2);
		Activity adviser = answer(0);
		assertTrue(adviser instanceof FindDiseaseDealAdviserActivity);
		assertEquals(advice("day_jing_zuo"), ((TextView) adviser.findViewById(R.id.textView_adviser)).getText().toString());
		finishChain();
		assertTrue(chain.get(0).isFinishing());
		// Only the first page's code is checked here; the loop already checked that every later
		// page was finishing.
		assertEquals(201, shadowOf(chain.get(0)).getResultCode());
	}

	@Test
	public void insomniaAndDiseaseBranchesReachTheirAdvice() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.bnt_main_sleep).performClick();
		ListView first = (ListView) open(main).findViewById(R.id.listView1);
		// Row 0 of the first page is clicked here, and answer(0) clicks it once more before
		// pressing next.
		first.performItemClick(null, 0, 0);
		answer(0);
		assertEquals(advice("easy_wake"), ((TextView) answer(1).findViewById(R.id.textView_adviser)).getText().toString());
		// Emptied so answer, advice and finishChain index from the disease flow's first page.
		chain.clear();
		asked.clear();
		main.findViewById(R.id.bnt_main_dis).performClick();
		open(main);
		answer(2);
		Activity adviser = answer(2);
		assertEquals(advice("dis_repeat"), ((TextView) adviser.findViewById(R.id.textView_adviser)).getText().toString());
		adviser.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(adviser.isFinishing());
		// Leaving by the title exit finishes the page without the code the finish button leads to.
		assertFalse(shadowOf(adviser).getResultCode() == 201);
	}

	@Test
	public void hotlineDials() {
		MainActivity main = home();
		main.findViewById(R.id.bnt_main_callphone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// Built directly rather than through open, so it never enters chain.
		Activity screen = Robolectric.buildActivity(com.galsanix.wealthdoctor.call.activity.CallPhoneActivity.class, call).setup().get();
		screen.findViewById(R.id.bnt_callphone).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void screensNothingStartsShowTheirViews() {
		// Each screen is built on its own with no intent and checked only for what it lays out.
		SystemPhotoActivity photo = Robolectric.buildActivity(SystemPhotoActivity.class).setup().get();
		assertEquals(photo.getString(R.string.camera_title), ((TextView) photo.findViewById(R.id.textView_title)).getText().toString());
		assertTrue(photo.findViewById(R.id.textView_title_exit).isShown());
		LineTestActivity line = Robolectric.buildActivity(LineTestActivity.class).setup().get();
		// idle runs queued work before the chart's width and height are read.
		idle();
		View chart = line.findViewById(R.id.line_view);
		assertTrue(chart.isShown() && chart.getWidth() > 0 && chart.getHeight() > 0);
		PageActivityTest page = Robolectric.buildActivity(PageActivityTest.class).setup().get();
		idle();
		// The page widget is looked for as the first child of the content frame.
		View widget = ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(widget instanceof PageWidget && widget.isShown() && widget.getWidth() > 0);
	}

	@Test
	public void appConfigPhotoAdapterAccordion() throws Exception {
		MainActivity main = home();
		// Service list row 0, then its set button, lead to SetActivity as the third screen in
		// chain.
		main.findViewById(R.id.bnt_main_service).performClick();
		((ListView) open(main).findViewById(R.id.list)).performItemClick(null, 0, 0);
		open(chain.get(0)).findViewById(R.id.button_set).performClick();
		SetActivity set = (SetActivity) open(chain.get(1));
		// 55 is what the field shows before any change.
		assertEquals("55", ((EditText) set.findViewById(R.id.edit_heartlowlimit)).getText().toString());
		((EditText) set.findViewById(R.id.edit_heartlowlimit)).setText("60");
		// Clicking textView_text saves: afterwards the AppConfig singleton and the AppConfig
		// preferences both hold 60, and the screen finishes.
		set.findViewById(R.id.textView_text).performClick();
		assertTrue(set.isFinishing());
		assertEquals(60, AppConfig.getInstance().getHeartLowLimit().intValue());
		assertEquals(60, set.getSharedPreferences("AppConfig", 0).getInt("HeartLowLimit", 0));
		// A user list written straight into the preferences is joined, comma-separated, with the
		// user added through AppConfig, so the stored list takes part in the result.
		set.getSharedPreferences("AppConfig", 0).edit().putString("LoginUsers", "13900000001").commit();
		AppConfig.getInstance().addUser("13900000002");
		assertEquals("13900000001,13900000002", AppConfig.getInstance().getUsers());
		// Only a fixed prefix of the string made from a 4x4 bitmap is checked.
		assertTrue(ImageDealUtil.bitmaptoString(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).startsWith("89504e47"));

		// Two 4x4 PNG files are written under the cache dir; the adapter loads each from the
		// folder path plus its name.
		File dir = new File(set.getCacheDir(), "photos");
		dir.mkdirs();
		for (String name : new String[] { "a.png", "b.png" }) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		GridView grid = new GridView(set);
		PhotoAdapter adapter = new PhotoAdapter(set, Arrays.asList("a.png", "b.png"), R.layout.grid_item_photo, dir.getPath());
		grid.setAdapter(adapter);
		// With no recycled view, getView builds cell 1, the one for b.png.
		View cell = adapter.getView(1, null, grid);
		ImageView image = (ImageView) cell.findViewById(R.id.id_item_image);
		assertTrue(image.getDrawable() != null);
		image.performClick();
		// mSelectedImage is static and holds full paths. The first click adds b.png's path; the
		// second removes it and the color filter, leaving the list empty again.
		assertEquals(Arrays.asList(dir.getPath() + "/b.png"), PhotoAdapter.mSelectedImage);
		// Passing the cell back as the recycled view returns that same view, and while selected
		// its image carries a color filter.
		assertTrue(adapter.getView(1, cell, grid) == cell && image.getColorFilter() != null);
		image.performClick();
		assertTrue(PhotoAdapter.mSelectedImage.isEmpty() && image.getColorFilter() == null);

		View pageView = new View(set);
		// Laid out to 200 by 100 so the view has the width the pivot is taken from.
		pageView.layout(0, 0, 200, 100);
		// At -0.25 the page shrinks to 1 - 0.25 = 0.75 about its left edge, x 0; at 0.5 it shrinks
		// to 1 - 0.5 = 0.5 about its right edge, x 200.
		new AccordionTransformer().transformPage(pageView, -0.25f);
		assertEquals(0.75f, pageView.getScaleX(), 0.001f);
		assertEquals(0f, pageView.getPivotX(), 0.001f);
		new AccordionTransformer().transformPage(pageView, 0.5f);
		assertEquals(0.5f, pageView.getScaleX(), 0.001f);
		assertEquals(200f, pageView.getPivotX(), 0.001f);
	}
}
