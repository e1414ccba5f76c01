package com.obretix.xml.project.gen;

import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;

/**
 * Pasar los datos de la tarea a formato XML para MS Project.
 * 
 */

public class Tarea {

	private String uid = "";
	private String start = "";
	private String fFinal = "";
	private String name = "";
	private String porcentaje = "0";
	private String prioridad = "0";
	private String nota = "";
	private String duracion = "";
	
	public Tarea(int uid, TareaPojo tp) {
		this.uid = "" + uid;
		start = DateUtil.getDateXMLInicial(tp.getFechaIni());
		// A milestone ends when it starts, but its duration below still uses both pojo dates.
		if (!tp.isHito()) 
			fFinal = DateUtil.getDateXMLFinal(tp.getFechaFin());
		else
			fFinal = start;
		// Priority is scaled by ten, so 5 becomes 50.
		prioridad = (tp.getPriority() * 10) + "";
		nota = escapeXml(tp.getNota());
		name = escapeXml(tp.getName());
		duracion = DateUtil.getDuracionEnHoras(tp.getFechaIni(), tp.getFechaFin());
		porcentaje = DateUtil.getPorcentajeXML(tp);
	}
	
	/** Escapa los caracteres especiales de XML; null se devuelve vacío. */
	static String escapeXml(String s) {
		// A null string comes back empty, so an absent name or note leaves its element empty.
		if (s == null)
			return "";
		// The ampersand goes first. Otherwise the & of each new entity would be escaped again,
		// turning < into &amp;lt;.
		return s.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
	
	@Override
	public String toString() { 
		return "\n" + 
				"	<Task>\n" + 
				"		<UID>" + uid + "</UID>\n" + 
				"		<ID>" + uid + "</ID>\n" + 
				"		<Name>" + name + "</Name>\n" + 
				"		<Type>0</Type>\n" + 
				"		<IsNull>0</IsNull>\n" + 
				"		<OutlineLevel>1</OutlineLevel>\n" + 
				"		<Start>" + start + "</Start>\n" + 
				"		<Finish>" + fFinal + "</Finish>\n" + 
				"		<Duration>" + duracion + "</Duration>\n" + 
				"		<Priority>" + prioridad + "</Priority>\n" + 
				"		<Notes>" + nota + "</Notes>\n" + 
				"		<ActualStart>" + start + "</ActualStart>\n" + 
				"		<ActualDuration>" + porcentaje + "</ActualDuration>\n" +				 
				"	</Task>";
	}
	
}
