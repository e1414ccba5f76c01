package com.obretix.cproject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does: the launcher opens SplashScreen, its timer hands over to
 * the project list, and this prints what that screen shows. Run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The app leaves cursors open; their leak reports would bury the screen's texts.
		CloseGuard.setEnabled(false);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		CProjectNiceActivity list = Robolectric.buildActivity(CProjectNiceActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) list.findViewById(R.id.list_header_title)).getText());
		ListView rows = list.findViewById(android.R.id.list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder("  ");
			texts(rows.getAdapter().getView(i, null, rows), sb);
			System.out.println(sb);
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
