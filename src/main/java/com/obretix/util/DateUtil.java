package com.obretix.util;

import com.obretix.cproject.pojos.TareaPojo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	/**
	 * 86,400,000, which still fits in an int, so the product does not overflow.
	 */
	static final long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000 ; // Milliseconds in a day
	static String DATE_FORMAT_EN = "MM/dd/yyyy";
	static String DATE_FORMAT_ES = "dd/MM/yyyy";
	/**
	 * HH is a 24-hour clock, so 15:30 formats as 15:30.
	 */
	static String DATE_FORMAT_ES_COMPLETE = "dd/MM/yyyy HH:mm";
	static String DATE_FORMAT_EN_COMPLETE = "MM/dd/yyyy HH:mm";
	
	/**
	 * 
	 * @param datefinal the final date
	 * @param dateInicial the initial date
	 * @return days between two dates
	 */
	public static long getDiasDiferencias(Date datefinal, Date dateInicial){
		
		long diferencia=0;
		
		try{
			diferencia = ((datefinal.getTime() - dateInicial.getTime()) / MILLSECS_PER_DAY);
		}
		catch(Exception e){
		}
		
		return diferencia;
	}
	
	public static String getDateSpanish(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ES);
		return sdf.format(date);
	}
	
	public static String getDateSpanishComplete(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ES_COMPLETE);
		return sdf.format(date);
	}
	
	public static String getDateEnglishComplete(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_EN_COMPLETE);
		return sdf.format(date);
	}
	
	public static String getDateEnglish(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_EN);
		return sdf.format(date);
	}
	
	/**
	 * Joins date and time with "T" on a 24-hour clock, for example 2:05:09 PM gives the time part
	 * 14:05:09.
	 */
	public static String getDateXML(Date date){
		
		String DATE_FORMAT_EN_XML_1 = "yyyy-MM-dd";
		String DATE_FORMAT_EN_XML_2 = "HH:mm:ss";
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_EN_XML_1);
		String res1_ = sdf.format(date);
		
		sdf = new SimpleDateFormat(DATE_FORMAT_EN_XML_2);
		String res2_ = sdf.format(date);
		
		return res1_+"T"+res2_;
	}
	
	/**
	 * Returns the date with the start-of-day time, for files.
	 * @param date the date
	 * @return the date.
	 */
	public static String getDateXMLInicial(Date date){
		
		String DATE_FORMAT_EN_XML_1 = "yyyy-MM-dd";
		String DATE_FORMAT_EN_INICIAL = "09:00:00";
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_EN_XML_1);
		String res1_ = sdf.format(date);
		
		return res1_+"T"+DATE_FORMAT_EN_INICIAL;
	}
	
	/**
	 * Returns the date with the end-of-day time, for project files.
	 * @param date the date
	 * @return the date.
	 */
	public static String getDateXMLFinal(Date date){
		
		String DATE_FORMAT_EN_XML_1 = "yyyy-MM-dd";
		String DATE_FORMAT_EN_FINAL = "19:00:00";
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_EN_XML_1);
		String res1_ = sdf.format(date);
		
		return res1_+"T"+DATE_FORMAT_EN_FINAL;
	}
	
	/**
	 * Gets duration between two dates in MS Project format (ex: PT4H0M0S), 8 hours per day
	 * @param fechaIni
	 * @param fechaFin
	 * @return the duration, never negative
	 */
	public static String getDuracionEnHoras(Date fechaIni, Date fechaFin){
		long horas = getDiasDiferencias(fechaFin, fechaIni)*8;
		if (horas<0) horas = 0;
		return "PT"+horas+"H0M0S";
	}
	
	/**
	 * 
	 * @param tp
	 * @return formato para MS Project PT4H0M0S
	 */
	public static String getPorcentajeXML(TareaPojo tp){
		
		int total = 100;
		int actual = tp.getPorcentaje();
		
		String s;
		// A milestone only reports its full duration when it is 100% complete. Otherwise it
		// reports zero.
		if (tp.isHito()){
			if (actual==100) s = getDuracionEnHoras(tp.getFechaIni(), tp.getFechaFin());
			else s = "PT00H"+"0M"+"0S";
		}
		else{
			long horas = getDiasDiferencias(tp.getFechaFin(), tp.getFechaIni())*8;
			// The multiplication is done in long before dividing, then truncated. For example, 50%
			// of 5 days (40 h) gives 20, and 30% of 1 day (8 h) gives 2.
			int horasFormula = (int) ( actual*horas/total );
			if (horasFormula<0) horasFormula = 0;
			s = "PT"+horasFormula+"H0M0S";
		}
			
		return s;
	}
}
