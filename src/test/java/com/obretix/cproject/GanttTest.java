/*
 * Checks the Gantt screen of the seeded demo project: its name list, the bar list that scrolls
 * with it, the ten-day ruler and drag scrolling. The last part builds CustomGanttAdapter directly
 * from TareaPojo tasks with 15 px per day, so margins and widths can be traced as days × 15.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obretix.cproject.adapter.CustomGanttAdapter;
import com.obretix.cproject.pojos.TareaPojo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the Gantt chart of the demo project, its bars, ruler and synchronised scrolling. */
@RunWith(RobolectricTestRunner.class)
public class GanttTest {

	/**
	 * Milliseconds in a day; the tasks built here start and end a whole number of days after the
	 * epoch.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void setUp() throws Exception {
		Support.reset();
		Support.seedDemo();
	}

	@Test
	public void ganttShowsTitleRowsByStartAndATenDayRuler() {
		GanttActivity g = Support.start(GanttActivity.class, 5000);
		assertEquals("DEMO - Desarrollo de aplicación ios para telefónica.", Support.text(g, R.id.GanttProjectId));
		ListView left = g.findViewById(R.id.ganttListLeft);
		assertEquals(6, left.getCount());
		// Names carry their progress in brackets, and milestones carry (hito) instead.
		assertEquals("(100%) Toma de requisitos", Support.text(Support.row(left, 0), R.id.item_gantt_left_name));
		assertEquals("(30%) Prototipo gráfico", Support.text(Support.row(left, 1), R.id.item_gantt_left_name));
		assertEquals("(hito) Entrega software", Support.text(Support.row(left, 5), R.id.item_gantt_left_name));
		assertTrue(Support.text(Support.row(left, 1), R.id.item_gantt_left_date).matches("\\(\\d\\d/\\d\\d/\\d{4} - \\d\\d/\\d\\d/\\d{4}\\)"));
		assertEquals(6, ((ListView) g.findViewById(R.id.ganttTask)).getCount());

		// The demo spans 90 days: nine 10-day cells, the first on the first task's start day.
		LinearLayout ruler = g.findViewById(R.id.ganttReglaHorizontalLinear);
		// 90 days / 10 gives 9 ruler cells.
		assertEquals(9, ruler.getChildCount());
		// List 3 holds Toma de requisitos, the first row by start date, so its day of month heads
		// the ruler.
		Date start = new Date(Long.parseLong((String) Support.tasks().getValuesTaskById(
				Support.tasks().findIdByPosition(0, 5000, 3)).get("date_ini")));
		assertEquals(String.format("%02d", start.getDate()), Support.text(ruler.getChildAt(0), R.id.item_regleta_dia1));
		// A cell from 27 December names the month it reaches, with that month's year.
		Calendar turn = Calendar.getInstance();
		turn.set(2026, Calendar.DECEMBER, 27);
		// A cell starting on 27 December 2026 runs into January, so it shows January with the year
		// 2027.
		assertEquals("January (2027)", Support.text(new ReglaView(g, turn.getTime()), R.id.item_regleta_mes));
		assertEquals(Publicidad.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void barListFollowsTheLeftListAndTheRulerDragScrollsTheBars() {
		// Adds a long name in list 1, from day 1 to day 70, to test row heights and scrolling at
		// the end of the list.
		Support.newTask(5000, "A task whose name runs on well past the width of the left column", 1, 50, 1, 70, 0);
		GanttActivity g = Support.start(GanttActivity.class, 5000);
		ListView left = g.findViewById(R.id.ganttListLeft), bars = g.findViewById(R.id.ganttTask);
		scrollLeftAndAssertBarsFollow(left, bars, 2);
		assertTrue(left.getFirstVisiblePosition() > 0);

		HorizontalScrollView ruler = g.findViewById(R.id.ganttReglaHorizontal);
		long t = SystemClock.uptimeMillis();
		// The first move only sets the reference point. Going from 200 to 150 drags 50 px, which
		// scrolls the ruler and the bars to 50.
		for (float x : new float[] { 200, 150 })
			ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
		assertEquals(50, ruler.getScrollX());
		assertEquals(50, bars.getScrollX());
		// A plain tap moves nothing, and a drag past the start stops bars and ruler together at zero.
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 10, 0));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 300, 10, 0));
		assertEquals(50, bars.getScrollX());
		// 100 sets a fresh reference. 300 would push the scroll to 50 − 200 = −150, which clamps
		// at 0, and 250 then moves it back to 50.
		for (float x : new float[] { 100, 300, 250 })
			ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
		assertEquals(50, ruler.getScrollX());
		assertEquals(50, bars.getScrollX());

		// Every name row and bar row is 60 px, the milestone and the long name included, so the
		// two lists end on the same row.
		for (int i = 0; i < left.getCount(); i++) {
			View name = Support.row(left, i);
			assertEquals(60, name.getHeight());
			assertTrue(name.findViewById(R.id.item_gantt_left_date).getBottom() <= 60);
			assertEquals(60, Support.row(bars, i).getHeight());
		}
		scrollLeftAndAssertBarsFollow(left, bars, left.getCount() - 1);
	}

	private static void scrollLeftAndAssertBarsFollow(ListView left, ListView bars, int position) {
		// Selects a row of the left list and idles the main looper twice before comparing the two
		// lists.
		left.setSelection(position);
		Support.idle();
		Support.idle();
		assertEquals(left.getFirstVisiblePosition(), bars.getFirstVisiblePosition());
		// Equal tops of the first visible children show pixel alignment, not just the same first
		// row.
		assertEquals(left.getChildAt(0).getTop(), bars.getChildAt(0).getTop());
	}

	/**
	 * Builds a task named "t" from day fromDay to day toDay after the epoch.
	 */
	private static TareaPojo task(int fromDay, int toDay, int percent, boolean hito) {
		TareaPojo t = new TareaPojo();
		t.setName("t");
		t.setFechaIni(new Date(fromDay * DAY));
		t.setFechaFin(new Date(toDay * DAY));
		t.setPorcentaje(percent);
		t.setHito(hito);
		return t;
	}

	/**
	 * Reads the dummy view's minimum width, which pads a row after its bar.
	 */
	private static int filler(View row) {
		return ((TextView) row.findViewById(R.id.item_task_graphic_gantt_horizontal_dummy)).getMinWidth();
	}

	@Test
	public void barsAreDaysTimesFifteenSplitByProgress() {
		GanttActivity g = Support.start(GanttActivity.class, 5000);
		CustomGanttAdapter adapter = new CustomGanttAdapter(15, new Date(0), new Date(40 * DAY), g, R.layout.item_gantt,
				Arrays.asList(task(3, 7, 40, false), task(7, 17, 0, false), task(2, 2, 100, false), task(5, 5, 0, true)));
		// 4 days from day 3: margin 45, 60 long, 40 % green.
		View partial = adapter.getView(0, null, null);
		TextView green = partial.findViewById(R.id.item_task_graphic_gantt_green);
		assertEquals(45, ((LinearLayout.LayoutParams) green.getLayoutParams()).leftMargin);
		// A 60 px bar at 40 % gives 24 px of green and 36 px of red.
		assertEquals(24, green.getMinWidth());
		assertEquals(36, ((TextView) partial.findViewById(R.id.item_task_graphic_gantt)).getMinWidth());
		assertEquals("40%", Support.text(partial, R.id.item_gantt_porcentaje));

		// At 0 % the hidden green keeps only its 1 px placeholder's width, so red starts one pixel
		// past the 105 px margin.
		View none = adapter.getView(1, null, null);
		assertEquals(View.INVISIBLE, none.findViewById(R.id.item_task_graphic_gantt_green).getVisibility());
		// 10 days × 15 gives 150 px, all red.
		assertEquals(150, ((TextView) none.findViewById(R.id.item_task_graphic_gantt)).getMinWidth());
		none.measure(0, 0);
		none.layout(0, 0, none.getMeasuredWidth(), none.getMeasuredHeight());
		assertEquals(105 + 1, none.findViewById(R.id.item_task_graphic_gantt).getLeft());
		// Its filler makes up 1040 px from its own bar, not from the partial row before it.
		assertEquals(1040 - 105 - 150, filler(none));

		// A zero-day task still gets the minimum bar, all green when done.
		View done = adapter.getView(2, null, null);
		// A task from day 2 to day 2 spans no days, yet it still gets one day's 15 px, all green.
		// Its margin is 2 × 15 = 30.
		assertEquals(View.INVISIBLE, done.findViewById(R.id.item_task_graphic_gantt).getVisibility());
		assertEquals(15, ((TextView) done.findViewById(R.id.item_task_graphic_gantt_green)).getMinWidth());
		assertEquals(1040 - 30 - 15, filler(done));

		View milestone = adapter.getView(3, null, null);
		// A milestone is a 5 px mark with an empty percentage label.
		assertEquals(5, ((TextView) milestone.findViewById(R.id.item_task_graphic_gantt)).getMinWidth());
		assertEquals("", Support.text(milestone, R.id.item_gantt_porcentaje));
	}

	@Test
	public void ganttMenuOpensItsScreensWithTheProject() {
		GanttActivity g = Support.start(GanttActivity.class, 5000);
		int[] items = { R.id.botton_exportar_gantt, R.id.botton_about_kanban, R.id.botton_analyticFromGantt,
				R.id.botton_kanban_view };
		Class<?>[] screens = { Exportar.class, About.class, AnalyticActivity.class, KanbanActivity.class };
		// Items and screens are paired by index.
		Support.assertMenuOpens(g, 5000, items, screens);
	}
}
