/*
 * Checks the MS Project XML that Proyecto builds from a list of TareaPojo, and the DateUtil
 * conversions it rests on, with plain JUnit and no Android runtime. The helpers build dates in
 * March 2026 in the default time zone. Each task runs from 10:00 on one day to 10:00 on another.
 */
package com.obretix.cproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obretix.cproject.comparator.TareaPojoComparator;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;
import com.obretix.xml.project.gen.Proyecto;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Job 17 and the date rules it rests on: the MS Project XML text, durations, progress and day counts. */
public class ProjectXmlTest {

	private static Date at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so dates built from the same fields are equal
		// and differences come out in whole hours.
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTime();
	}

	private static TareaPojo task(String name, int from, int to, int percent, int priority, boolean hito) {
		TareaPojo t = new TareaPojo();
		t.setName(name);
		t.setNota("n");
		t.setFechaIni(at(from, 10, 0));
		t.setFechaFin(at(to, 10, 0));
		t.setPorcentaje(percent);
		t.setPriority(priority);
		t.setHito(hito);
		return t;
	}

	@Test
	public void twoTasksMakeAnMsProjectDocument() {
		TareaPojo release = task("Release", 9, 9, 0, 5, true);
		release.setNota(null);
		// The project name and a task name contain &, < and >, which must come out escaped.
		String xml = new Proyecto(Arrays.asList(task("Design & <build>", 2, 7, 50, 3, false), release), "R&D").toString();
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"));
		assertTrue(xml.contains("<Name>R&amp;D</Name>"));
		// The project starts at 09:00 on the first task's day, although that task begins at 10:00.
		assertTrue(xml.contains("<StartDate>2026-03-02T09:00:00</StartDate>"));
		assertTrue(xml.contains("<UID>1</UID>\n\t\t<ID>1</ID>\n\t\t<Name>Design &amp; &lt;build&gt;</Name>"));
		// Days 2 to 7 give 5 days of 8 hours, so 40 hours, ending at 19:00 on day 7. Priority 3 is
		// written as 30 (and 5 as 50 below).
		assertTrue(xml.contains("<Finish>2026-03-07T19:00:00</Finish>\n\t\t<Duration>PT40H0M0S</Duration>\n\t\t<Priority>30</Priority>"));
		// 50% of the 40 hours gives 20.
		assertTrue(xml.contains("<ActualDuration>PT20H0M0S</ActualDuration>"));
		// The milestone finishes when it starts and reports no progress until done.
		assertTrue(xml.contains("<Start>2026-03-09T09:00:00</Start>\n\t\t<Finish>2026-03-09T09:00:00</Finish>"));
		// A null note is written as an empty Notes element.
		assertTrue(xml.contains("<Priority>50</Priority>\n\t\t<Notes></Notes>"));
		assertTrue(xml.contains("<ActualDuration>PT00H0M0S</ActualDuration>"));
		assertTrue(xml.endsWith("</Task>\n</Tasks>\n</Project>"));
	}

	@Test
	public void dateRules() {
		// Whole days, truncated: 4 days and 23 hours count as 4.
		assertEquals(4, DateUtil.getDiasDiferencias(at(7, 9, 0), at(2, 10, 0)));
		// A missing date gives 0 days.
		assertEquals(0, DateUtil.getDiasDiferencias(null, at(2, 10, 0)));
		// With the same argument order as the day count above, the duration comes out as zero
		// hours.
		assertEquals("PT0H0M0S", DateUtil.getDuracionEnHoras(at(7, 10, 0), at(2, 10, 0)));
		// Day 2 to day 3 is one 8-hour day. 30% of 8 is 2.4, reported as 2 whole hours; at 100%
		// the full 8 hours are reported, milestone or not.
		assertEquals("PT2H0M0S", DateUtil.getPorcentajeXML(task("t", 2, 3, 30, 0, false)));
		assertEquals("PT8H0M0S", DateUtil.getPorcentajeXML(task("t", 2, 3, 100, 0, true)));
		// The Spanish form puts the day first and the English form the month first.
		assertEquals("02/03/2026 15:30", DateUtil.getDateSpanishComplete(at(2, 15, 30)));
		assertEquals("03/02/2026 15:30", DateUtil.getDateEnglishComplete(at(2, 15, 30)));
		assertEquals("2026-03-02T15:30:00", DateUtil.getDateXML(at(2, 15, 30)));
		// Tasks that start together compare equal, so sorting keeps their order.
		assertEquals(0, new TareaPojoComparator().compare(task("a", 2, 3, 0, 0, false), task("b", 2, 5, 0, 0, false)));
	}
}
