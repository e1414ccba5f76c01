/*
 * Checks the analytic screen with Robolectric. Each test starts from a reset store holding one
 * project named Alpha, adds tasks through Support.newTask and opens AnalyticActivity for that
 * project. It then compares the texts, overdue rows and pie segments the screen shows. One test
 * covers a mixed project, one the empty and single-task cases, and one the menu's navigation.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.Segment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: counts, shares, dates, average completion, overdue tasks and milestones, and the pie chart. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticTest {

	/**
	 * Id of the Alpha project, created afresh before every test.
	 */
	private long project;

	@Before
	public void setUp() throws Exception {
		// Resets the store first, which the zero counts in the empty-project test depend on.
		Support.reset();
		project = Support.newProject("Alpha");
	}

	@Test
	public void analyticShowsCountsSharesDatesAndOverdueLists() {
		// Read against the assertions below, the numbers after the name act as list 1, 0 % done, a
		// start 10 days and an end 2 days before today, and no milestone flag.
		Support.newTask(project, "Late task", 1L, 0, -10, -2, 0);
		Support.newTask(project, "On time", 2L, 50, -5, 5, 0);
		// A milestone in list 3, only 90 % complete, whose start and end were a day ago.
		Support.newTask(project, "Late milestone", 3L, 90, -1, -1, 1);
		AnalyticActivity a = Support.start(AnalyticActivity.class, project);

		assertEquals("Alpha", Support.text(a, R.id.AnalyticProjectId));
		assertEquals("Total tasks: 3", Support.text(a, R.id.analytic_tareas_totales));
		assertEquals("Milestones: 1", Support.text(a, R.id.analytic_hitos));
		// The last share is the remainder, so the three add up to 100.
		assertEquals("To do: 1 (33%)", Support.text(a, R.id.analytic_todo));
		assertEquals("In progress: 1 (33%)", Support.text(a, R.id.analytic_desarrollo));
		assertEquals("Done: 1 (34%)", Support.text(a, R.id.analytic_final));
		// The span runs from the earliest start to the latest end: from 10 days ago to 5 days
		// ahead gives 15.
		assertEquals("Days: 15", Support.text(a, R.id.analytic_fechaRes));
		assertTrue(Support.text(a, R.id.analytic_fechaIni).matches("Start: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		// (0 + 50 + 90) / 3 is 46.67, shown as 46, so the average is cut, not rounded.
		assertEquals("Average completion: 46 %", Support.text(a, R.id.analytic_porcentaje_realizacion));

		// Overdue: the unfinished task past its end; at risk: the unfinished milestone past its start.
		assertEquals("Overdue tasks: 1", Support.text(a, R.id.tareasDesviadasTitle));
		assertEquals("Milestones at risk: 1", Support.text(a, R.id.hitosComprometidosTitle));
		View late = Support.row((ListView) a.findViewById(R.id.analytic_tareas_desviadas_list), 0);
		assertEquals("Late task", Support.text(late, R.id.item_analytic_task_name));
		// Progress is padded to two digits, so 0 shows as 00.
		assertEquals("00 %", Support.text(late, R.id.item_analytic_task_porcentaje));
		// The end date 2 days back gives the delay of 2 days.
		assertEquals("Late by 2 days", Support.text(late, R.id.item_analytic_task_retraso));
		// A plain task's name has no left drawable; the milestone row below has one, which is how
		// the two kinds are told apart.
		assertNull(((TextView) late.findViewById(R.id.item_analytic_task_name)).getCompoundDrawables()[0]);
		View milestone = Support.row((ListView) a.findViewById(R.id.analytic_hitos_desviados_list), 0);
		assertEquals("Late milestone", Support.text(milestone, R.id.item_analytic_task_name));
		assertTrue(((TextView) milestone.findViewById(R.id.item_analytic_task_name)).getCompoundDrawables()[0] != null);

		List<String> segments = new ArrayList<String>();
		// Each segment becomes a "title=value" string, so the check does not depend on series
		// order.
		for (Object s : ((PieChart) a.findViewById(R.id.mySimplePieChart)).getSeriesSet())
			segments.add(((Segment) s).getTitle() + "=" + ((Segment) s).getValue());
		assertEquals(3, segments.size());
		assertTrue(segments.contains("To do=1") && segments.contains("In progress=1") && segments.contains("Done=1"));
		// The analytic tab, tagged mitab4, must exist under the default device qualifiers.
		assertTrue(shadowOf((TabHost) a.findViewById(android.R.id.tabhost)).getSpecByTag("mitab4") != null);
	}

	@Test
	public void projectWithoutTasksShowsZeros_oneListFillsTheWholeRing() {
		// With no tasks, every count and share must come out as zero and the pie gets no segments.
		AnalyticActivity empty = Support.start(AnalyticActivity.class, project);
		assertEquals("Total tasks: 0", Support.text(empty, R.id.analytic_tareas_totales));
		assertEquals("Done: 0 (0%)", Support.text(empty, R.id.analytic_final));
		assertEquals("Average completion: 0 %", Support.text(empty, R.id.analytic_porcentaje_realizacion));
		assertTrue(((PieChart) empty.findViewById(R.id.mySimplePieChart)).getSeriesSet().isEmpty());

		// This finished task ended yesterday yet is not overdue, because only unfinished tasks
		// count as overdue.
		Support.newTask(project, "Only one", 3L, 100, -3, -1, 0);
		// A fresh activity is started, so the new task is read when the screen is created.
		AnalyticActivity one = Support.start(AnalyticActivity.class, project);
		assertEquals("Done: 1 (100%)", Support.text(one, R.id.analytic_final));
		assertEquals("Overdue tasks: 0", Support.text(one, R.id.tareasDesviadasTitle));
		assertEquals(2, ((PieChart) one.findViewById(R.id.mySimplePieChart)).getSeriesSet().size());
	}

	@Test
	public void analyticMenuOpensItsScreensWithTheProject() {
		AnalyticActivity a = Support.start(AnalyticActivity.class, project);
		int[] items = { R.id.botton_exportar_analytic, R.id.botton_about_analytic, R.id.botton_gantt_viewFromAnalytic,
				R.id.botton_kanbanFromAnalytic };
		Class<?>[] screens = { Exportar.class, About.class, GanttActivity.class, KanbanActivity.class };
		// assertMenuOpens pairs each menu item with the screen at the same index, so both arrays
		// must keep the same length and order.
		Support.assertMenuOpens(a, project, items, screens);
	}
}
