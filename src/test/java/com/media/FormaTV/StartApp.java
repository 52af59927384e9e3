/*
 * Boots the app under Robolectric the way a device launcher would and captures what the first
 * screen shows. launch is static and holds no state, so other tests call it to get an activity
 * that is already started. start then forces a fixed layout size on the decor view, draws it into
 * a bitmap that is written as a PNG, and walks the view tree to print its texts.
 */
package com.media.FormaTV;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app, as a device does: Robolectric creates the Application that the
 * manifest names, the launcher activity is started from the launcher intent, its window is drawn to
 * target/screens/login.png and the texts on the screen are printed.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The launcher class is resolved by name from the manifest's launch intent. asSubclass makes a
	 * launcher that is not an Activity fail here with ClassCastException. setup() drives the
	 * activity through create, start, resume and visible, so its window has a decor view. If the
	 * package has no launch intent, intent is null and getComponent throws.
	 */
	static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Depth-first in child order. A view that is not VISIBLE is skipped together with its whole
	 * subtree, and empty TextViews are skipped. Buttons and EditTexts are TextViews, so their
	 * texts print too.
	 */
	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs force the decor view to 1280 by 720 whatever the default display is, so
		// the layout matches the bitmap below. Without measure and layout, draw would use zero or
		// stale sizes.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File screens = new File("target/screens");
		// The result of mkdirs is ignored, so a folder that cannot be made surfaces as an
		// exception from the FileOutputStream below.
		screens.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(screens, "login.png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + ", screen texts:");
		printTexts(root);
	}
}
