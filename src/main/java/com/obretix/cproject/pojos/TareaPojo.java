/*
 * Holds one task's name, note, start and end dates, completion percentage, milestone flag, colour
 * and priority, set and read through plain accessors with no checks. The numbers start at 0 and
 * the milestone flag at false, while the strings and dates stay null until set.
 */
package com.obretix.cproject.pojos;

import java.util.Date;

/**
 * One task as the Gantt, analytic and export screens read it from the tarea table.
 */
public class TareaPojo {

	private String name;
	private String nota;
	private Date fechaIni;
	private Date fechaFin;
	/**
	 * Nothing here bounds the value; the Gantt tests pass 0 to 100.
	 */
	private int porcentaje = 0;
	private boolean hito = false;
	private int color = 0;
	private int priority = 0;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNota() {
		return nota;
	}
	public void setNota(String nota) {
		this.nota = nota;
	}
	public Date getFechaIni() {
		return fechaIni;
	}
	public void setFechaIni(Date fechaIni) {
		this.fechaIni = fechaIni;
	}
	public Date getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	public int getPorcentaje() {
		return porcentaje;
	}
	public void setPorcentaje(int porcentaje) {
		this.porcentaje = porcentaje;
	}
	public boolean isHito() {
		return hito;
	}
	public void setHito(boolean hito) {
		this.hito = hito;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
}
