package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.util.MovileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.robolectric.Robolectric;

/** Shared steps of the tests: a fresh app state, the demo data, screens started as the app starts them. */
final class Support {

	/** The DAOs and MovileUtil keep singletons; each test starts from none, on its own database. */
	static void reset() throws Exception {
		// The app leaves some cursors open; their leak reports would flood the test output.
		CloseGuard.setEnabled(false);
		for (Class<?> c : new Class<?>[] { ProyectoDAO.class, TareaDAO.class, MovileUtil.class }) {
			for (String name : new String[] { "INSTANCE", "db" }) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					f.set(null, null);
				} catch (NoSuchFieldException e) {
				}
			}
		}
	}

	/** Seeds the demo project (id 5000) and its six tasks with SplashScreen's own preload. */
	static void seedDemo() throws Exception {
		// The demo's dates are whole days apart; no daylight-saving hour may shorten its 90 days.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
		Method preload = SplashScreen.class.getDeclaredMethod("preload");
		preload.setAccessible(true);
		preload.invoke(splash);
	}

	static ProyectoDAO projects() {
		return ProyectoDAO.getInstance(RuntimeEnvironment.getApplication());
	}

	static TareaDAO tasks() {
		return TareaDAO.getInstance(RuntimeEnvironment.getApplication());
	}

	static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	static long newProject(String name) {
		Map values = new HashMap();
		values.put(ProyectoDAO.name, name);
		projects().saveProyecto(values);
		Cursor c = projects().findAll();
		long id = -1;
		while (c.moveToNext())
			if (name.equals(c.getString(3)))
				id = c.getLong(0);
		c.close();
		return id;
	}

	/** Saves a task the way EditTask does; dates are days from now. */
	static void newTask(long project, String name, long list, int percent, int fromDays, int toDays, int hito) {
		long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
		Map values = new HashMap();
		values.put(TareaDAO.name, name);
		values.put(TareaDAO._id_project, project);
		values.put(TareaDAO._id_list, list);
		values.put(TareaDAO.colorPosition, 2);
		values.put(TareaDAO.porcentaje, percent);
		values.put(TareaDAO.dateIni, (now + fromDays * day) + "");
		values.put(TareaDAO.dateFin, (now + toDays * day) + "");
		values.put(TareaDAO.hito, hito);
		values.put(TareaDAO.prioridad, 0);
		tasks().saveTask(values);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen, long idProyecto) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("idProyecto", idProyecto));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity opened, skipping the Publicidad screen that several open on top. */
	static Intent next(Activity activity) {
		Intent i;
		do {
			i = shadowOf(activity).getNextStartedActivity();
		} while (i != null && i.getComponent().getClassName().equals(Publicidad.class.getName()));
		return i;
	}

	/** Each options menu item opens its screen; all but About get the project id. */
	static void assertMenuOpens(Activity a, long project, int[] items, Class<?>[] screens) {
		shadowOf(a).getNextStartedActivity();
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(a).clickMenuItem(items[i]));
			Intent opened = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (screens[i] != About.class)
				assertEquals(project, opened.getLongExtra("idProyecto", 0));
		}
	}

	/** Whether a cursor that the named method opened while CloseGuard tracked allocations is still open. */
	static boolean leftOpen(String method) {
		for (Throwable opened : ShadowCloseGuard.getErrors())
			for (StackTraceElement frame : opened.getStackTrace())
				if (frame.getMethodName().equals(method))
					return true;
		return false;
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row the list shows at a position, laid out as on screen. */
	static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Clicks the row's button whose text is the given string. */
	static void clickInRow(View row, String label) {
		View b = find(row, label);
		b.performClick();
		idle();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null)
					return f;
			}
		return null;
	}
}
