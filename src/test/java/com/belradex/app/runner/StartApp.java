/*
 * Saves screenshots rather than checking behaviour: starts the launcher activity, moves the tab
 * indicators into the tab bar, then starts each tab's screen from its content intent. NATIVE
 * graphics mode makes Robolectric draw real pixels, so each saved bitmap shows the drawn views.
 * save writes the tab host as 00 and tab i as i + 1.
 */
package com.belradex.app.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a device would and saves each tab's screen as target/screens/NN_Name.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TabActivity main = (TabActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// Robolectric's TabHost keeps the tab indicators off screen: put them in the TabWidget as
		// a device's TabHost does, the first tab selected; then start each tab's own screen.
		TabWidget widget = (TabWidget) main.findViewById(android.R.id.tabs);
		String[] tabs = context.getResources().getStringArray(R.array.tab_names);
		for (String name : tabs) {
			View indicator = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(name)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			// LayoutParams(0, -1, 1) is width 0, MATCH_PARENT height and weight 1, so the tabs
			// share the bar's width equally.
			widget.addView(indicator, new LinearLayout.LayoutParams(0, -1, 1));
		}
		widget.setCurrentTab(0);
		save(main, 0);
		for (int i = 0; i < tabs.length; i++) {
			// Tab i is saved as screen i + 1, since 0 is the tab host itself.
			save(start(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tabs[i])).getContentAsIntent()), i + 1);
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// The class named by the intent is loaded by reflection, so any tab's activity type can be
		// built.
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	private static void save(Activity activity, int n) throws Exception {
		// idle runs pending layout and posts so the decor has its size before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// %02d keeps files in order, e.g. n 3 gives 03_ followed by the activity's simple name.
		File file = new File(String.format("target/screens/%02d_%s.png", n, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
