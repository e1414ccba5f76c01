/*
 * Drives the project list and the project form through Robolectric and checks what the user sees
 * against what ProyectoDAO then holds. Each test starts from Support.reset and fills the database
 * through Support or SplashScreen's preload. Screens are opened with Support.start, which lays
 * them out and runs pending main-looper work. Launched intents are read from the activity's
 * shadow: Support.next passes over Publicidad starts, and tests that read the raw shadow first
 * drain the Publicidad start the list makes when it opens. Dialogs are reached as ShadowDialog's
 * latest dialog, so each one is handled before the next opens.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import dalvik.system.CloseGuard;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 6, 12 and 16: the project list, its quick add, the project form, delete and row actions. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

	@Before
	public void setUp() throws Exception {
		Support.reset();
	}

	private CProjectNiceActivity list() {
		return Support.start(CProjectNiceActivity.class, new Intent());
	}

	private ListView rows(CProjectNiceActivity a) {
		return a.findViewById(android.R.id.list);
	}

	@Test
	public void listShowsProjectsByNameWithCountNoteIconAndBanner() throws Exception {
		Support.seedDemo();
		Support.newProject("Alpha");
		CProjectNiceActivity a = list();

		// The header counts the rows: the demo project plus Alpha gives 2.
		assertEquals("Projects (2)", Support.text(a, R.id.list_header_title));
		View first = Support.row(rows(a), 0), second = Support.row(rows(a), 1);
		// Rows come in name order, so "Alpha" is row 0 ahead of the "DEMO - …" project. Alpha was
		// saved with a name only, so its row hides the note icon while the demo row shows it.
		assertEquals("Alpha", Support.text(first, R.id.item_project_name));
		assertEquals(View.GONE, first.findViewById(R.id.item_project_note_todo).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.item_project_note_todo).getVisibility());
		assertTrue(Support.text(first, R.id.item_project_fecha_creacion).startsWith("Created: "));
		assertTrue(first.getBackground() != null);
		// The banner area gets exactly one child view.
		assertEquals(1, ((android.widget.LinearLayout) a.findViewById(R.id.main_publicidad)).getChildCount());
		// Opening the list also starts Publicidad; this reads that first start straight from the
		// shadow.
		assertEquals(Publicidad.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quickAddSavesANamedProjectAndRefusesABlankOne() throws Exception {
		CProjectNiceActivity a = list();
		((EditText) a.findViewById(R.id.mainFastNewProyect)).setText("   ");
		a.findViewById(R.id.mainFastNewProyectButton).performClick();
		assertEquals("The project needs a name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Support.count(Support.projects().findAll()));

		((EditText) a.findViewById(R.id.mainFastNewProyect)).setText("Beta");
		a.findViewById(R.id.mainFastNewProyectButton).performClick();
		assertEquals("Project saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Beta", Support.projects().getNameByPosition(0));
		// After a quick add the list restarts itself: it opens a new CProjectNiceActivity and
		// finishes the current one.
		assertEquals(CProjectNiceActivity.class.getName(), Support.next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void projectFormInsertsEditsAndRefusesABlankName() throws Exception {
		// With no idProyecto extra the form works as an insert.
		EditProject form = Support.start(EditProject.class, new Intent());
		form.findViewById(R.id.editProyectSave).performClick();
		assertEquals("The project needs a name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Support.count(Support.projects().findAll()));

		((EditText) form.findViewById(R.id.editProyectName)).setText("Gamma");
		((EditText) form.findViewById(R.id.editProyectNote)).setText("a note");
		form.findViewById(R.id.editProjectColorPicker).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		GridView grid = colours.findViewById(R.id.gridViewColors);
		// Nine colours are offered. Clicking position 3 (passed as both position and id) labels
		// the button Green, closes the dialog and is stored as the text "3", the picked position.
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("Green", ((Button) form.findViewById(R.id.editProjectColorPicker)).getText().toString());
		assertTrue(!colours.isShowing());
		form.findViewById(R.id.editProyectSave).performClick();

		// The new project is the only row, so position 0 gives its id.
		long id = Support.projects().findIdByPosition(0);
		Map saved = Support.projects().getValuesProjectById(id);
		assertEquals("Gamma", saved.get("name"));
		assertEquals("a note", saved.get("note"));
		assertEquals("3", saved.get("color"));
		assertEquals(CProjectNiceActivity.class.getName(), Support.next(form).getComponent().getClassName());

		// Editing loads the row and updates it in place.
		EditProject edit = Support.start(EditProject.class, id);
		assertEquals("Gamma", Support.text(edit, R.id.editProyectName));
		// The stored position maps back to its colour name when the form is loaded again.
		assertEquals("Green", Support.text(edit, R.id.editProjectColorPicker));
		assertEquals("a note", Support.text(edit, R.id.editProyectNote));
		((EditText) edit.findViewById(R.id.editProyectName)).setText("Delta");
		((EditText) edit.findViewById(R.id.editProyectNote)).setText("");
		edit.findViewById(R.id.editProyectSave).performClick();
		// The count stays at one; this is what tells an update apart from a second insert.
		assertEquals(1, Support.count(Support.projects().findAll()));
		assertEquals("Delta", Support.projects().getValuesProjectById(id).get("name"));
		// A cleared note is stored blank, so the row shows no note icon.
		assertEquals("", Support.projects().getValuesProjectById(id).get("note"));
		assertEquals(View.GONE, Support.row(rows(list()), 0).findViewById(R.id.item_project_note_todo).getVisibility());

		// A form opened fresh is finished by its back button.
		EditProject back = Support.start(EditProject.class, new Intent());
		back.findViewById(R.id.editProyectBack).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void deleteAsksThenRemovesOnYesAndKeepsOnNo() throws Exception {
		Support.newProject("Alpha");
		Support.newProject("Beta");
		CProjectNiceActivity a = list();

		// In name order row 1 is Beta, and the delete dialog's title names that project.
		Support.clickInRow(Support.row(rows(a), 1), "Delete");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete project: Beta", shadowOf(ask).getTitle().toString());
		// The negative button closes the dialog and both rows stay.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, Support.count(Support.projects().findAll()));

		Support.clickInRow(Support.row(rows(a), 1), "Delete");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the positive button, so the header shows the new count
		// when it is read.
		Support.idle();
		assertEquals(1, Support.count(Support.projects().findAll()));
		assertEquals("Alpha", Support.projects().getNameByPosition(0));
		assertEquals("Projects (1)", Support.text(a, R.id.list_header_title));
	}

	@Test
	public void rowActionsOpenTheScreensOfThatRowsProject() throws Exception {
		long alpha = Support.newProject("Alpha");
		long beta = Support.newProject("Beta");
		CProjectNiceActivity a = list();
		// Drain the Publicidad start the list makes when it opens.
		shadowOf(a).getNextStartedActivity();
		ListView lv = rows(a);

		// CloseGuard is switched on only here (Support.reset turns it off). A cursor that
		// getIdProjectByPositionListView leaves open is then recorded in ShadowCloseGuard's
		// errors, which Support.leftOpen searches.
		CloseGuard.setEnabled(true);
		// The item id passed is 0, yet the opened screen gets Beta's id, so the project is looked
		// up from the row position.
		lv.performItemClick(Support.row(lv, 1), 1, 0);
		assertFalse(Support.leftOpen("getIdProjectByPositionListView"));
		Intent tap = Support.next(a);
		assertEquals(KanbanActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(beta, tap.getLongExtra("idProyecto", 0));

		Support.clickInRow(Support.row(lv, 0), "Kanban");
		assertEquals(alpha, Support.next(a).getLongExtra("idProyecto", 0));
		Support.clickInRow(Support.row(lv, 1), "Edit");
		Intent edit = Support.next(a);
		assertEquals(EditProject.class.getName(), edit.getComponent().getClassName());
		assertEquals(beta, edit.getLongExtra("idProyecto", 0));

		// Long press opens the context menu; its items open Analytic and Gantt for that row.
		String[] items = { "Analytic", "Gantt" };
		Class<?>[] screens = { AnalyticActivity.class, GanttActivity.class };
		// Each pass long-presses Beta's row and finds the menu entry by its label, not a fixed
		// index. It clicks that entry and expects the matching screen to open with Beta's id.
		for (int i = 0; i < items.length; i++) {
			Support.row(lv, 1).performLongClick();
			Support.idle();
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView options = menu.getListView();
			int pos = 0;
			while (!items[i].equals(options.getAdapter().getItem(pos).toString()))
				pos++;
			options.performItemClick(null, pos, pos);
			Support.idle();
			Intent opened = Support.next(a);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(beta, opened.getLongExtra("idProyecto", 0));
		}
	}

	@Test
	public void listMenuOpensItsScreens() throws Exception {
		CProjectNiceActivity a = list();
		// Menu ids and expected screens pair up by index.
		int[] items = { R.id.botton_add_project, R.id.botton_about, R.id.botton_help, R.id.buyCProjectPro };
		Class<?>[] screens = { EditProject.class, About.class, Help.class, Publicidad.class };
		shadowOf(a).getNextStartedActivity();
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(a).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Nothing else was started: each menu item opened exactly one screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
