/*
 * Exercises the DAO rules that row actions rely on, against a reset store. Projects and tasks are
 * addressed by their position in name order, filtered by project and list. Tasks added through
 * Support.newTask are then read, moved, renamed and deleted by position. Saves with blank names
 * must leave nothing behind.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;

import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every screen's row actions rest on: positions in name order, and no blank names saved. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Before
	public void setUp() throws Exception {
		Support.reset();
	}

	@Test
	public void positionsCountInNameOrderWithinOneProjectAndList() {
		// Projects are created out of name order, so position 0 must be the second one, "a
		// project".
		long a = Support.newProject("b project");
		long b = Support.newProject("a project");
		assertEquals(b, Support.projects().findIdByPosition(0));
		Support.newTask(a, "zeta", 1L, 0, 0, 1, 0);
		Support.newTask(a, "alfa", 1L, 0, 0, 1, 0);
		// beta sits in list 2 and aaa in the other project, so neither counts toward positions in
		// project a's list 1.
		Support.newTask(a, "beta", 2L, 0, 0, 1, 0);
		Support.newTask(b, "aaa", 1L, 0, 0, 1, 0);
		// alfa comes before zeta in project a's list 1, whatever the insertion order.
		assertEquals("alfa", Support.tasks().getNameByPosition(0, a, 1));
		assertEquals("zeta", Support.tasks().getNameByPosition(1, a, 1));
		long zeta = Support.tasks().findIdByPosition(1, (int) a, 1);
		assertEquals("zeta", Support.tasks().getValuesTaskById(zeta).get(TareaDAO.name));

		// Moving position 1 (zeta) to list 3 also sets its progress to 100.
		Support.tasks().updateKanbanByPosition(1, a, 1, 3);
		assertEquals(100, Support.tasks().getValuesTaskById(zeta).get(TareaDAO.porcentaje));
		// An update that only renames the task keeps its progress.
		Map rename = new HashMap();
		rename.put(TareaDAO._id, zeta);
		rename.put(TareaDAO.name, "zeta");
		Support.tasks().saveTask(rename);
		assertEquals(100, Support.tasks().getValuesTaskById(zeta).get(TareaDAO.porcentaje));
		// Once zeta has left list 1, position 0 there is alfa. Deleting it empties project a's
		// list 1, while project b's task stays.
		Support.tasks().deleteByPosition(0, (int) a, 1);
		assertEquals(0, Support.count(Support.tasks().findByProjectByListASC((int) a, 1)));
		assertEquals(1, Support.count(Support.tasks().findByProjectByListASC((int) b, 1)));
	}

	@Test
	public void blankNamesAreNotSaved() {
		Map project = new HashMap();
		// A name of only spaces counts as blank.
		project.put(ProyectoDAO.name, "  ");
		Support.projects().saveProyecto(project);
		assertEquals(0, Support.count(Support.projects().findAll()));

		Map task = new HashMap();
		task.put(TareaDAO.name, "");
		task.put(TareaDAO._id_project, 1L);
		task.put(TareaDAO._id_list, 1L);
		Support.tasks().saveTask(task);
		assertEquals(0, Support.count(Support.tasks().findAll()));
	}
}
