/*
 * Checks the board of the demo project, id 5000. Under default qualifiers the three lists sit in
 * tabs in portrait; at 1024 × 768 dp they sit side by side in landscape. Rows move between lists
 * with the > and < controls, open the task editor, or ask before deleting. Every test reseeds the
 * demo, so the counts start at 3, 2 and 1.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obretix.cproject.bd.model.TareaDAO;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7, 8 and 12: the board of the demo project, moving, editing and deleting its tasks. */
@RunWith(RobolectricTestRunner.class)
public class KanbanTest {

	@Before
	public void setUp() throws Exception {
		Support.reset();
		Support.seedDemo();
	}

	/**
	 * Opens the board for the demo project.
	 */
	private KanbanActivity board() {
		return Support.start(KanbanActivity.class, 5000);
	}

	private View row(KanbanActivity k, int list, int position) {
		return Support.row((ListView) k.findViewById(list), position);
	}

	@Test
	public void phoneBoardShowsThreeTabbedListsWithCountsAndRows() {
		KanbanActivity k = board();
		TabHost tabs = k.findViewById(android.R.id.tabhost);
		for (String tab : new String[] { "mitab1", "mitab2", "mitab3" })
			assertTrue(shadowOf(tabs).getSpecByTag(tab) != null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, k.getRequestedOrientation());
		assertEquals("To do (3)", Support.text(k, R.id.tituloKanbanTodo));
		assertEquals("In progress (2)", Support.text(k, R.id.tituloKanbanDes));
		assertEquals("Done (1)", Support.text(k, R.id.tituloKanbanFin));

		View documentation = row(k, R.id.taskListTodo, 0);
		assertEquals("Documentación", Support.text(documentation, R.id.item_task_name_todo));
		assertEquals("0 %", Support.text(documentation, R.id.item_task_porcentaje_todo));
		assertTrue(Support.text(documentation, R.id.item_task_fechas_todo).contains(" - "));
		// To-do rows have no priority view.
		assertNull(documentation.findViewById(R.id.taskPriority));
		assertTrue(documentation.getBackground() != null);
		View milestone = row(k, R.id.taskListTodo, 1);
		// The milestone row shows an icon left of its dates.
		assertTrue(((TextView) milestone.findViewById(R.id.item_task_fechas_todo)).getCompoundDrawables()[0] != null);

		View persistence = row(k, R.id.taskListDesarrollo, 0);
		assertEquals("Capa de persistencia", Support.text(persistence, R.id.item_task_name_desarrollo));
		assertEquals(View.VISIBLE, persistence.findViewById(R.id.item_task_note_desarrollo).getVisibility());
		// Opening the board also starts the Publicidad screen.
		assertEquals(Publicidad.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp")
	public void tabletBoardShowsTheThreeListsSideBySide() {
		KanbanActivity k = board();
		// No mitab1 spec exists, because the wide layout builds no tabs.
		assertNull(shadowOf((TabHost) k.findViewById(android.R.id.tabhost)).getSpecByTag("mitab1"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, k.getRequestedOrientation());
		for (int id : new int[] { R.id.taskListTodo, R.id.taskListDesarrollo, R.id.taskListFinal })
			assertTrue(((ListView) k.findViewById(id)).getChildCount() > 0);
	}

	@Test
	public void movingAcrossTheBoardChangesListsAndDoneSetsFullProgress() {
		KanbanActivity k = board();
		// The first to-do row is Documentación; > moves it to in progress.
		Support.clickInRow(row(k, R.id.taskListTodo, 0), ">");
		assertEquals("To do (2)", Support.text(k, R.id.tituloKanbanTodo));
		assertEquals("In progress (3)", Support.text(k, R.id.tituloKanbanDes));
		// In progress by name: Capa de persistencia, Documentación, Prototipo gráfico.
		View documentation = row(k, R.id.taskListDesarrollo, 1);
		assertEquals("Documentación", Support.text(documentation, R.id.item_task_name_desarrollo));
		Support.clickInRow(documentation, ">");
		assertEquals("Done (2)", Support.text(k, R.id.tituloKanbanFin));
		View done = row(k, R.id.taskListFinal, 0);
		assertEquals("Documentación", Support.text(done, R.id.item_task_name_end));
		assertEquals("100 %", Support.text(done, R.id.item_task_porcentaje_end));

		// The second < acts on row 0 of in progress, which is then Capa de persistencia, not
		// Documentación. The counts return to 3, 2 and 1 with a different task in to do.
		Support.clickInRow(done, "<");
		Support.clickInRow(row(k, R.id.taskListDesarrollo, 0), "<");
		assertEquals("To do (3)", Support.text(k, R.id.tituloKanbanTodo));
		assertEquals("Done (1)", Support.text(k, R.id.tituloKanbanFin));
	}

	@Test
	public void editOpensTheRowsTaskAndDeleteAsksFirst() {
		KanbanActivity k = board();
		// Takes the Publicidad intent started with the board, so the next intent read is the
		// editor's.
		shadowOf(k).getNextStartedActivity();
		// Done holds one task, Toma de requisitos.
		Support.clickInRow(row(k, R.id.taskListFinal, 0), "Edit");
		Intent edit = shadowOf(k).getNextStartedActivity();
		assertEquals(EditTask.class.getName(), edit.getComponent().getClassName());
		assertEquals(5000, edit.getLongExtra("idProyecto", 0));
		Map task = Support.tasks().getValuesTaskById(edit.getLongExtra("idTask", 0));
		assertEquals("Toma de requisitos", task.get(TareaDAO.name));

		// Position 2 of to do is Frontend.
		Support.clickInRow(row(k, R.id.taskListTodo, 2), "Delete");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete task: Frontend", shadowOf(ask).getTitle().toString());
		// The negative button keeps all six tasks.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(6, Support.count(Support.tasks().findByProjectASC(5000)));
		Support.clickInRow(row(k, R.id.taskListTodo, 2), "Delete");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertEquals("To do (2)", Support.text(k, R.id.tituloKanbanTodo));
		// List 1 must hold exactly two tasks after the confirmed delete.
		assertEquals(0, Support.count(Support.tasks().findByProjectByListASC(5000, 1)) - 2);
	}

	@Test
	public void boardMenuOpensItsScreensWithTheProject() {
		KanbanActivity k = board();
		int[] items = { R.id.botton_add_task, R.id.botton_exportar_kanban, R.id.botton_about_kanban,
				R.id.botton_gantt_viewFromKanban, R.id.botton_analyticFromKanban };
		Class<?>[] screens = { EditTask.class, Exportar.class, About.class, GanttActivity.class, AnalyticActivity.class };
		Support.assertMenuOpens(k, 5000, items, screens);
		// After its menu navigation, the board is finishing.
		assertTrue(k.isFinishing());
	}
}
