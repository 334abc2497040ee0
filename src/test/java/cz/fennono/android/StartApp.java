package cz.fennono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import cz.fennono.android.service.BgDataService;
import cz.fennono.android.service.GcmIntentService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app as the launcher would, against the API stand-in, prints
 * the screen's title and texts and writes target/screen.png. Not a test: surefire's patterns skip
 * it unless -Dtest=StartApp names it. Options: -Dpage=, -Dclub=, -Duri=.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "cs-w360dp-h640dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("API stand-in: " + Harness.api().url());
		if (System.getProperty("club") != null) {
			Harness.storeClub(Integer.parseInt(System.getProperty("club")));
		}
		Activity activity;
		if (System.getProperty("uri") != null) {
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri")));
			activity = Harness.follow(Harness.start(UriCatchActivity.class, link));
		} else {
			Intent launch = new Intent(Intent.ACTION_MAIN);
			if (System.getProperty("page") != null) {
				launch.putExtra("page", Integer.parseInt(System.getProperty("page")));
			}
			activity = Harness.start(HomescreenActivity.class, launch);
		}
		Harness.runServices(GcmIntentService.class);
		Harness.runServices(BgDataService.class);
		// a first start without a club opens the club picker on top
		Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
		if (next != null) {
			activity = Harness.follow(activity);
		}
		Harness.settle();

		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Title: " + activity.getTitle());
		for (String text : Harness.texts(root)) {
			System.out.println("  " + text.replace('\n', ' '));
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// a first frame, as the screen draws it, may start work (the round picker's first draw reloads its list)
		root.draw(new Canvas(bitmap));
		Harness.settle();
		bitmap.eraseColor(0);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png.getAbsolutePath());
	}
}
