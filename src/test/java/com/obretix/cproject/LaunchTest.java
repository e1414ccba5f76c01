/*
 * Checks the start-up path under Robolectric. SplashScreen, started with a MAIN/LAUNCHER intent,
 * fills an empty database with the demo project (id 5000) and its six tasks. After a delay it
 * opens CProjectNiceActivity and finishes itself. A second test shows that running the demo
 * preload again does not restore rows that were deleted. Each test begins with Support.reset, so
 * no DAO singleton from an earlier test is reused.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher screen seeds the demo on an empty database and hands over to the list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		// Support.reset drops the DAO and MovileUtil singletons and turns CloseGuard off before
		// anything touches the database.
		Support.reset();
	}

	private SplashScreen launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
	}

	@Test
	public void splashSeedsTheDemoAndOpensTheListAfterItsDelay() throws Exception {
		SplashScreen splash = launch();
		assertEquals(1, Support.count(Support.projects().findAll()));
		assertEquals("DEMO - Desarrollo de aplicación ios para telefónica.", Support.projects().getNameByPosition(0));
		assertEquals(6, Support.count(Support.tasks().findByProjectASC(5000)));

		Intent next = null;
		// The hand-over runs on a timer, so this polls up to 50 times every 100 ms (about five
		// seconds). Each pass runs the main looper's queued work and stops at the first activity
		// start it sees.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			Support.idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(CProjectNiceActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void deletedDemoDataDoesNotComeBack() throws Exception {
		Support.seedDemo();
		// Tasks deleted, project kept: nothing is seeded again.
		for (int i = 0; i < 6; i++)
			Support.tasks().deleteByPosition(0);
		Support.seedDemo();
		assertEquals(0, Support.count(Support.tasks().findAll()));
		assertEquals(1, Support.count(Support.projects().findAll()));

		// Project deleted, its tasks kept: neither comes back twice.
		RuntimeEnvironment.getApplication().deleteDatabase("CProject.db");
		// The database file is gone, so the singletons are cleared again; the next calls then do
		// not keep working on the deleted database.
		Support.reset();
		Support.seedDemo();
		Support.projects().deleteById(5000);
		Support.seedDemo();
		assertEquals(0, Support.count(Support.projects().findAll()));
		assertEquals(6, Support.count(Support.tasks().findAll()));
	}
}
