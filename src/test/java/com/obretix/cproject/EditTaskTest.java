/*
 * Drives the EditTask form for the Alpha project. form(idTask) opens it with the project id and a
 * task id, where 0 gives a new task. The tests click through the colour, priority and date
 * dialogs, the milestone box and the progress bar, then save and read the row back through the
 * task DAO. The second test loads a stored task, checks that a blank name is refused, updates the
 * task in place, and reuses one date dialog for both dates.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.obretix.cproject.alertDialog.DatePickerDialog;
import com.obretix.cproject.bd.model.TareaDAO;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the task form with its colour, priority and date dialogs, milestone and progress bar. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskTest {

	private long project;

	@Before
	public void setUp() throws Exception {
		Support.reset();
		project = Support.newProject("Alpha");
	}

	/**
	 * Id 0 opens an empty form; any other id loads that task, as the second test shows.
	 */
	private EditTask form(long idTask) {
		return Support.start(EditTask.class, new Intent(RuntimeEnvironment.getApplication(), EditTask.class)
				.putExtra("idProyecto", project).putExtra("idTask", idTask));
	}

	/**
	 * Performs one click per repetition on the view with that id inside the dialog.
	 */
	private static void click(Dialog d, int id, int times) {
		for (int i = 0; i < times; i++)
			d.findViewById(id).performClick();
	}

	@Test
	public void newTaskSavesEveryFieldAndReturnsToTheBoard() {
		EditTask f = form(0);
		((EditText) f.findViewById(R.id.editTaskName)).setText("Write tests");
		((EditText) f.findViewById(R.id.editTaskNote)).setText("all jobs");

		f.findViewById(R.id.editTaskColorPicker).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
		// The item click needs a real cell from the adapter. Position 6 is the red swatch, which
		// the button names Red and the row stores as "6".
		grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
		assertEquals("Red", ((Button) f.findViewById(R.id.editTaskColorPicker)).getText().toString());

		f.findViewById(R.id.editTaskPriorityPicker).performClick();
		// Priority button 04 shows the bandera04 flag and is saved as priority 4.
		ShadowDialog.getLatestDialog().findViewById(R.id.editTaskPrioridad04).performClick();
		assertEquals(R.drawable.bandera04,
				shadowOf(((ImageButton) f.findViewById(R.id.editTaskPriorityPicker)).getDrawable()).getCreatedFromResId());

		// Start at 23:59 of the calendar's day: the hour and the minute wrap below zero.
		f.findViewById(R.id.taskDateIni).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		click(date, R.id.button_down_hour, 1);
		click(date, R.id.button_down_minutes, 1);
		// The dialog's fields live in its own window, so they are read through its decor view
		// rather than the activity.
		assertEquals("23", Support.text(date.getWindow().getDecorView(), R.id.date_picker_hour));
		assertEquals("59", Support.text(date.getWindow().getDecorView(), R.id.date_picker_minutes));
		click(date, R.id.button_date_dialog_set, 1);
		assertTrue(Support.text(f, R.id.taskDateIni).endsWith(" 23:59"));

		// End at 01:02: counting up past the top wraps back to zero too.
		f.findViewById(R.id.taskDateFin).performClick();
		date = ShadowDialog.getLatestDialog();
		// 25 hour steps from 0 wrap past 23 to 1, and 62 minute steps wrap past 59 to 2.
		click(date, R.id.button_up_hour, 25);
		click(date, R.id.button_up_minutes, 62);
		click(date, R.id.button_date_dialog_set, 1);
		assertTrue(Support.text(f, R.id.taskDateFin).endsWith(" 01:02"));

		CheckBox milestone = f.findViewById(R.id.checkBoxMilestone);
		// Ticking the milestone box hides the end date and retitles the start as the milestone
		// date.
		milestone.performClick();
		assertEquals(View.INVISIBLE, f.findViewById(R.id.taskDateFin).getVisibility());
		assertEquals("Milestone date", Support.text(f, R.id.taskDateIniTitle));

		SeekBar bar = f.findViewById(R.id.seekBar1);
		Spinner list = f.findViewById(R.id.editTaskListNumber);
		// The bar drives the list spinner: 100 picks position 2, 0 picks position 0, and 40 picks
		// position 1.
		bar.setProgress(100);
		assertEquals(2, list.getSelectedItemPosition());
		bar.setProgress(0);
		assertEquals(0, list.getSelectedItemPosition());
		bar.setProgress(40);
		assertEquals(1, list.getSelectedItemPosition());
		assertEquals("40 %", Support.text(f, R.id.seekBarNumber));

		f.findViewById(R.id.editTaskSave).performClick();
		assertEquals("Task saved", ShadowToast.getTextOfLatestToast());
		// At 40 % the task was saved into list 2, where it is the only row.
		Map t = Support.tasks().getValuesTaskById(Support.tasks().findIdByPosition(0, (int) project, 2));
		assertEquals("Write tests", t.get(TareaDAO.name));
		assertEquals("all jobs", t.get(TareaDAO.note));
		// The colour comes back as the string "6", while priority, milestone and percentage come
		// back as numbers.
		assertEquals("6", t.get(TareaDAO.colorPosition));
		assertEquals(4, t.get(TareaDAO.prioridad));
		assertEquals(1, t.get(TareaDAO.hito));
		assertEquals(40, t.get(TareaDAO.porcentaje));
		// The start date is stored as a string of epoch milliseconds.
		java.util.Date ini = new java.util.Date(Long.parseLong((String) t.get(TareaDAO.dateIni)));
		// Date.getHours reads local time, which matches the 23:59 picked in the dialog.
		assertEquals(23, ini.getHours());
		assertEquals(59, ini.getMinutes());

		// Saving starts the board for the same project and finishes the form.
		Intent back = shadowOf(f).getNextStartedActivity();
		assertEquals(KanbanActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(project, back.getLongExtra("idProyecto", 0));
		assertTrue(f.isFinishing());
	}

	@Test
	public void editingLoadsTheTaskAndUpdatesItInPlace_blankNameIsRefused() {
		// A task in list 2 at 60 %, started 3 days ago.
		Support.newTask(project, "Review", 2L, 60, -3, 4, 0);
		long id = Support.tasks().findIdByPosition(0, (int) project, 2);
		EditTask f = form(id);
		assertEquals("Review", Support.text(f, R.id.editTaskName));
		assertEquals("60 %", Support.text(f, R.id.seekBarNumber));
		// 60 % places the spinner at position 1, the in-progress list.
		assertEquals(1, ((Spinner) f.findViewById(R.id.editTaskListNumber)).getSelectedItemPosition());
		assertEquals("Blue", Support.text(f, R.id.editTaskColorPicker));

		((EditText) f.findViewById(R.id.editTaskName)).setText(" ");
		f.findViewById(R.id.editTaskSave).performClick();
		assertEquals("The task needs a name", ShadowToast.getTextOfLatestToast());
		// The refused save leaves the stored name untouched.
		assertEquals("Review", Support.tasks().getValuesTaskById(id).get(TareaDAO.name));

		((EditText) f.findViewById(R.id.editTaskName)).setText("Review again");
		((SeekBar) f.findViewById(R.id.seekBar1)).setProgress(100);
		f.findViewById(R.id.editTaskSave).performClick();
		// Still one task: the save updated the loaded row instead of adding another.
		assertEquals(1, Support.count(Support.tasks().findAll()));
		Map t = Support.tasks().getValuesTaskById(id);
		assertEquals("Review again", t.get(TareaDAO.name));
		// Raising progress to 100 moved the task to list 3.
		assertEquals(3, t.get(TareaDAO._id_list));
		assertEquals(100, t.get(TareaDAO.porcentaje));

		// One date dialog used for the end date, then for the start date, sets each in turn.
		DatePickerDialog reused = new DatePickerDialog(f);
		f.datePojo.setView(f.findViewById(R.id.taskDateFin));
		reused.showCustom(f.datePojo, false);
		click(reused, R.id.button_up_hour, 5);
		click(reused, R.id.button_date_dialog_set, 1);
		f.datePojo.setView(f.findViewById(R.id.taskDateIni));
		reused.showCustom(f.datePojo, true);
		click(reused, R.id.button_up_hour, 1);
		click(reused, R.id.button_date_dialog_set, 1);
		assertTrue(Support.text(f, R.id.taskDateFin).endsWith(" 05:00"));
		// The second use starts from the 05:00 left by the first, so one hour up gives 06:00.
		assertTrue(Support.text(f, R.id.taskDateIni).endsWith(" 06:00"));

		EditTask other = form(0);
		// Back closes even a fresh, unsaved form.
		other.findViewById(R.id.editTaskBack).performClick();
		assertTrue(other.isFinishing());
	}
}
