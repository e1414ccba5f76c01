/*
 * Opens the smaller screens, About, Help, Preferencias and Publicidad, with Support.start. It
 * checks a text on each and that its back or cancel button finishes it. It also checks
 * ToastManager's custom toast and ScreenUtil's phone-or-tablet test, under the default
 * configuration and under one 600dp wide.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obretix.cproject.toast.ToastManager;
import com.obretix.util.ScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15, 16, 18 and 19: About, Help, Preferencias, the pro screen, the custom toast, phone or tablet. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		Support.reset();
	}

	@Test
	public void aboutHelpAndPreferencesOpenWithTheirTextsAndClose() {
		About about = Support.start(About.class, new Intent());
		assertEquals("Version 13", Support.text(about, R.id.about_text_version));
		about.findViewById(R.id.editAboutBack).performClick();
		assertTrue(about.isFinishing());

		Help help = Support.start(Help.class, new Intent());
		assertTrue(Support.text(help, R.id.helpKanban).startsWith("Kanban"));
		help.findViewById(R.id.helpCancel).performClick();
		assertTrue(help.isFinishing());

		Preferencias prefs = Support.start(Preferencias.class, new Intent());
		prefs.findViewById(R.id.preferenciasCancel).performClick();
		assertTrue(prefs.isFinishing());
	}

	@Test
	public void proScreenShowsClickableLinksAndTheBanner() {
		Publicidad pro = Support.start(Publicidad.class, new Intent());
		TextView buy = pro.findViewById(R.id.publicidadBuy);
		// The buy text must be a Spanned holding at least one URLSpan. A movement method must also
		// be set, so its links respond to taps.
		assertTrue(((Spanned) buy.getText()).getSpans(0, buy.length(), URLSpan.class).length > 0);
		assertTrue(buy.getMovementMethod() != null);
		// Exactly one view is added to the banner container.
		assertEquals(1, ((LinearLayout) pro.findViewById(R.id.publicidad_publicidad)).getChildCount());
	}

	@Test
	public void customToastShowsItsText() {
		new ToastManager(RuntimeEnvironment.getApplication()).showToast("Hola");
		// The toast uses its own layout, so its text is read from the view with id text inside
		// that layout.
		assertEquals("Hola", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void narrowScreenIsAPhone() {
		// Under Robolectric's default screen size the app is not treated as a tablet.
		assertFalse(ScreenUtil.isTablet(RuntimeEnvironment.getApplication()));
	}

	@Test
	@Config(qualifiers = "w600dp-h900dp")
	public void wideScreenIsATablet() {
		assertTrue(ScreenUtil.isTablet(RuntimeEnvironment.getApplication()));
	}
}
