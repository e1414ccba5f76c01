/*
 * Holds a start and end date for a dialog, each with a text form for display. Each constructor
 * picks the pattern first, Spanish day-first by default or month-first when lang is "en" in any
 * letter case, and then fills the dates. setFechaIni and setFechaFin change only the Date and the
 * string setters only the text. The Complete setters keep both in step, using the pattern chosen
 * at construction.
 */
package com.obretix.cproject.pojos;

import android.content.Context;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDialogPojo {

	/**
	 * Both patterns use a 24-hour clock and differ only in day/month order, so the same moment
	 * shows its day first in Spanish and its month first in English.
	 */
	String DATE_FORMAT_EN = "MM/dd/yyyy HH:mm";
	String DATE_FORMAT_ES = "dd/MM/yyyy HH:mm";
	
	/**
	 * Chosen once in a constructor and reused by the Complete setters, so later text follows the
	 * language given at construction.
	 */
	String date_idioma_format = DATE_FORMAT_ES;
	String locale = "es";
	
	private	View view;
	private Date fechaIni;
	private Date fechaFin;
	private String fechaIniString;
	private String fechaFinString;
	/**
	 * Default texts for a new date
	 * @param lang
	 */
	public DateDialogPojo(Context context, String lang){
		
		// Lower-casing first means "EN" or "En" also select English, while null or any other value
		// keeps Spanish.
		if ( (lang!=null) && (lang.toLowerCase().equals("en")) ){
			date_idioma_format = DATE_FORMAT_EN;
		}
		
		// Both dates start at the current moment, so a new range begins with start equal to end.
		this.fechaIni = new Date();
		this.fechaFin = new Date();
		
		SimpleDateFormat sdf = new SimpleDateFormat(date_idioma_format);
		
		this.fechaIniString = sdf.format(this.fechaIni);
		this.fechaFinString = sdf.format(this.fechaFin);
	}
	
	/**
	 * Texts for a date range
	 * @param context
	 * @param lang
	 * @param dateIni
	 * @param dateFin
	 */
	public DateDialogPojo(Context context, String lang, Long dateIni, Long dateFin){
		
		if ( (lang!=null) && (lang.toLowerCase().equals("en")) ){
			date_idioma_format = DATE_FORMAT_EN;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(date_idioma_format);
		
		// Each bound is optional: a null Long leaves that Date and its text null rather than
		// defaulting to now.
		if(dateIni!=null){
			this.fechaIni = new Date(dateIni);
			this.fechaIniString = sdf.format(this.fechaIni);
		}
		if(dateFin!=null){
			this.fechaFin = new Date(dateFin);
			this.fechaFinString = sdf.format(this.fechaFin);
		}
	}

	public DateDialogPojo(String lang, Long _fechaIni, Long _fechaFin) {
		if ( (lang!=null) && (lang.toLowerCase().equals("en")) ){
			date_idioma_format = DATE_FORMAT_EN;
		}
		
		// Unlike the Context constructor, both Longs are unboxed here, so passing null throws a
		// NullPointerException.
		this.fechaIni = new Date(_fechaIni);
		this.fechaFin = new Date(_fechaFin);
		
		SimpleDateFormat sdf = new SimpleDateFormat(date_idioma_format);
		
		this.fechaIniString = sdf.format(this.fechaIni);
		this.fechaFinString = sdf.format(this.fechaFin);
	}

	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public Date getFechaIni() {
		return fechaIni;
	}
	public void setFechaIni(Date fechaIni) {
		this.fechaIni = fechaIni;
	}
	/**
	 * Set fechaIni from a date argument and refresh its text; setFechaIni does not refresh text
	 * @param fechaIni
	 */
	public void setFechaIniComplete(Date fechaIni) {
		this.fechaIni = fechaIni;
		// A fresh formatter is built on each call from the stored pattern, so the text matches the
		// constructor's language.
		SimpleDateFormat sdf = new SimpleDateFormat(date_idioma_format);
		this.fechaIniString = sdf.format(fechaIni);
		
	}
	public Date getFechaFin() {
		return fechaFin;
	}
	/**
	 * Set fechaFin from a date argument and refresh its text; setFechaFin does not refresh text
	 * @param fechaFin
	 */
	public void setFechaFinComplete(Date fechaFin) {
		this.fechaFin = fechaFin;
		
		SimpleDateFormat sdf = new SimpleDateFormat(date_idioma_format);
		
		this.fechaFinString = sdf.format(fechaFin);
		
	}
	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	public String getFechaIniString() {
		return fechaIniString;
	}
	public void setFechaIniString(String fechaIniString) {
		this.fechaIniString = fechaIniString;
	}
	public String getFechaFinString() {
		return fechaFinString;
	}
	public void setFechaFinString(String fechaFinString) {
		this.fechaFinString = fechaFinString;
	}
	
}
