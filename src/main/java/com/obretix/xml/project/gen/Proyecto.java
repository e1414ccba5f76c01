/*
 * Builds a Microsoft Project XML document as one string from a list of task pojos. The constructor
 * wraps each pojo in a Tarea with a sequential UID and escapes the project name. toString writes a
 * fixed header, then one base calendar, then each Tarea's XML in list order.
 */
package com.obretix.xml.project.gen;

import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Generador MS PROJECT XML
 *
 */
public class Proyecto {

	private String SaveVersion = "12";
	private String Name = "CProyect";
	private String Author = "Sample Studio - CProyect";
	private String startDate = "";
	
	private List<Tarea> tareas = new LinkedList<Tarea>();
	
	public Proyecto(List<TareaPojo> listCompleta, String name) {
		if (!listCompleta.isEmpty()) {
			// The project start comes from the first pojo in list order; an empty list leaves
			// StartDate empty.
			startDate = DateUtil.getDateXMLInicial(listCompleta.get(0).getFechaIni());
		}
		// UIDs run from 1, so three pojos get 1, 2 and 3; Tarea uses each as both UID and ID.
		int uid = 1;
		for (TareaPojo tp : listCompleta) {
			Tarea t = new Tarea(uid, tp);
			tareas.add(t);
			uid++;
		}
		// escapeXml turns null into "" and escapes markup, so "A & B" becomes "A &amp; B".
		this.Name = Tarea.escapeXml(name);
	}
	
	
	@Override
	public String toString() {
		String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + 
				"<Project xmlns=\"http://schemas.microsoft.com/project\">\n" + 
				"<SaveVersion>" + SaveVersion + "</SaveVersion>\n" + 
				"<Name>" + Name + "</Name>\n" + 
				"<Author>" + Author + "</Author>\n" + 
				"<MicrosoftProjectServerURL>1</MicrosoftProjectServerURL>\n" + 
				"<Autolink>1</Autolink>\n" + 
				"<NewTaskStartDate>0</NewTaskStartDate>\n" + 
				"<DefaultTaskEVMethod>0</DefaultTaskEVMethod>\n" + 
				"<ProjectExternallyEdited>0</ProjectExternallyEdited>\n" + 
				"<ExtendedCreationDate>1984-01-01T00:00:00</ExtendedCreationDate>\n" + 
				"<ActualsInSync>1</ActualsInSync>\n" + 
				"<StartDate>" + startDate + "</StartDate>\n" + 
				"<Calendars>\n" + 
				"	<Calendar>\n" + 
				"		<UID>1</UID>\n" + 
				"		<Name>Estándar</Name>\n" + 
				"		<IsBaseCalendar>1</IsBaseCalendar>\n" + 
				"		<BaseCalendarUID>-1</BaseCalendarUID>\n" + 
				"		<WeekDays>\n"; 
		
		StringBuilder sb = new StringBuilder(XML);
		
	    // DayType 1 to 7 each get two shifts, 09–13 and 15–19, so every day is working with 8
	    // hours.
	    for (int i = 1; i <= 7; i++) {
		       String day = "			<WeekDay>\n" + 
					"			<DayType>" + i + "</DayType>\n" + 
		            "			<DayWorking>1</DayWorking>\n" + 
		            "			<WorkingTimes>\n" + 
					"				<WorkingTime>\n" + 
					"					<FromTime>09:00:00</FromTime>\n" + 
					"					<ToTime>13:00:00</ToTime>\n" + 
					"				</WorkingTime>\n" + 
					"				<WorkingTime>\n" + 
					"					<FromTime>15:00:00</FromTime>\n" + 
					"					<ToTime>19:00:00</ToTime>\n" + 
					"				</WorkingTime>\n" + 
					"			</WorkingTimes>\n" + 
		            "			</WeekDay>\n"; 
					
		       sb.append(day);
	    }
	    sb.append("		</WeekDays>\n");
	    
	    sb.append("	</Calendar>\n");
	    sb.append("</Calendars>\n");
	    sb.append("<Tasks>");
	    
	    for (Tarea t : tareas) 
	    		sb.append(t.toString());
 
	    // Each Tarea string starts with a newline but ends without one, so the closing tags need
	    // this leading newline.
	    String XML_2 = "\n" + 
				"</Tasks>\n" + 
				"</Project>";
	    
	    sb.append(XML_2);
	    
		return sb.toString();
	}
}
