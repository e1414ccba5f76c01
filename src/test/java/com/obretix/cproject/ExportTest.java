/*
 * Checks export against the seeded demo project, id 5000. The XLS button hands off to Exportacion,
 * which finishes asynchronously, so the test polls until the done button appears. It then reads
 * the file's name, folder and four sheets back with Apache POI. Other tests pin Spanish date
 * formatting in XLSUtil.getXLS and check where the XML and cancel buttons lead.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;

import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.XLSUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 13 and 14: the Excel export of a project, and the XML button's purchase gate. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	@Before
	public void setUp() throws Exception {
		Support.reset();
		Support.seedDemo();
	}

	@Test
	public void xlsButtonWritesTheWorkbookAndLightsTheSteps() throws Exception {
		// Opens the export menu for the demo project, id 5000.
		Exportar menu = Support.start(Exportar.class, 5000);
		menu.findViewById(R.id.exportXls).performClick();
		Intent run = shadowOf(menu).getNextStartedActivity();
		assertEquals(Exportacion.class.getName(), run.getComponent().getClassName());
		// The menu closes itself after starting the export screen.
		assertTrue(menu.isFinishing());

		Exportacion e = Support.start(Exportacion.class, run);
		View done = e.findViewById(R.id.exportandoCancel);
		// Sleeps and drains the main looper up to 100 times, about ten seconds, until the done
		// button shows.
		for (int i = 0; i < 100 && done.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			Support.idle();
		}
		assertEquals(View.VISIBLE, done.getVisibility());
		for (int id : new int[] { R.id.exportComprobando, R.id.exportTratando, R.id.exportGenerando })
			assertEquals(1.0f, e.findViewById(id).getAlpha(), 0);
		assertEquals(View.INVISIBLE, e.findViewById(R.id.progressBarExportacion).getVisibility());

		// <date>.<h>.<m>.<s>-<name cut to 10 characters, trimmed, spaces as underscores>.xls
		File file = new File(Support.text(e, R.id.exportandoFicheroCreado));
		// Files are written to a cproject folder on external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "cproject");
		assertEquals(dir.getAbsolutePath(), file.getParent());
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The demo title cut to 10 characters is "DEMO - Des", which with spaces as underscores
		// gives DEMO_-_Des.
		assertTrue(file.getName(), file.getName().matches(day + "\\.\\d+\\.\\d+\\.\\d+-DEMO_-_Des\\.xls"));

		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file));
		assertEquals(4, wb.getNumberOfSheets());
		HSSFSheet summary = wb.getSheetAt(0);
		assertEquals("Summary", summary.getSheetName());
		// Summary rows give 6 tasks and 1 milestone, then per-list counts with shares of 3/6 = 50
		// %, 2/6 = 33 % and the remaining 17 %.
		assertEquals(6.0, summary.getRow(2).getCell(1).getNumericCellValue(), 0);
		assertEquals(1.0, summary.getRow(3).getCell(1).getNumericCellValue(), 0);
		assertEquals("3 (50%)", summary.getRow(4).getCell(1).getStringCellValue());
		assertEquals("2 (33%)", summary.getRow(5).getCell(1).getStringCellValue());
		assertEquals("1 (17%)", summary.getRow(6).getCell(1).getStringCellValue());
		assertEquals(90.0, summary.getRow(9).getCell(1).getNumericCellValue(), 0);
		assertEquals("22%", summary.getRow(11).getCell(1).getStringCellValue());

		HSSFSheet todo = wb.getSheetAt(1);
		assertEquals("To do", todo.getSheetName());
		assertEquals("Name", todo.getRow(0).getCell(0).getStringCellValue());
		// Row 0 is the header, so a last row index of 3 means three to-do tasks.
		assertEquals(3, todo.getLastRowNum());
		assertEquals("Frontend", todo.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Entrega software", todo.getRow(3).getCell(0).getStringCellValue());
		// Column 3 holds the milestone flag as a boolean; Entrega software is the demo's
		// milestone.
		assertTrue(todo.getRow(3).getCell(3).getBooleanCellValue());
		assertEquals("In progress", wb.getSheetAt(2).getSheetName());
		assertEquals(2, wb.getSheetAt(2).getLastRowNum());
		assertEquals("Toma de requisitos", wb.getSheetAt(3).getRow(1).getCell(0).getStringCellValue());
		// Column 4 is the percentage, 100 for the finished task on the fourth sheet.
		assertEquals(100.0, wb.getSheetAt(3).getRow(1).getCell(4).getNumericCellValue(), 0);
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void spanishDevicesGetDayFirstTwentyFourHourDates() {
		Calendar c = Calendar.getInstance();
		// Months are zero-based, so this is 2 March 2026 at 15:30.
		c.set(2026, Calendar.MARCH, 2, 15, 30);
		TareaPojo t = new TareaPojo();
		t.setName("t");
		t.setFechaIni(c.getTime());
		t.setFechaFin(c.getTime());
		List<TareaPojo> one = Arrays.asList(t);
		List<TareaPojo> none = Collections.emptyList();
		Resources res = RuntimeEnvironment.getApplication().getResources();
		HSSFWorkbook wb = XLSUtil.getXLS(res, one, one, none, none);
		// The same date appears day first and in 24-hour time, both in a list sheet's start column
		// and in summary row 7.
		assertEquals("02/03/2026 15:30", wb.getSheetAt(1).getRow(1).getCell(1).getStringCellValue());
		assertEquals("02/03/2026 15:30", wb.getSheetAt(0).getRow(7).getCell(1).getStringCellValue());
	}

	@Test
	public void xmlButtonOpensTheProScreen() {
		Exportar menu = Support.start(Exportar.class, 5000);
		// The XML button leads to the Publicidad screen and closes the menu.
		menu.findViewById(R.id.exportXml).performClick();
		assertEquals(Publicidad.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		Exportar cancel = Support.start(Exportar.class, 5000);
		cancel.findViewById(R.id.exportCancel).performClick();
		// Cancel only closes the menu.
		assertTrue(cancel.isFinishing());
	}
}
