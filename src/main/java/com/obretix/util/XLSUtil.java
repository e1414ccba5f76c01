/*
 * Builds an Excel 97 (.xls) workbook in memory with Apache POI's HSSF classes from four task
 * lists. The first sheet is a summary: totals, milestone count, share of each list, overall date
 * range and average completion. Three task sheets follow it, each with a shaded header row and
 * seven columns per task. getXLS is the entry point. It sets the static locale field before
 * calling crearGeneralesExcel, which reads that field to choose Spanish or English text for dates.
 * The workbook is returned unsaved, and the locale field is shared static state rewritten on every
 * call.
 */
package com.obretix.util;

import android.content.res.Resources;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.TareaPojo;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class XLSUtil {

    /**
     * This is compared with the device's language to choose Spanish or English date formatting.
     */
    private final static Locale localeConfig = new Locale("es");
    /**
     * Language-only locale taken from the Resources configuration at the start of each getXLS call
     * and read by both methods. It is null until the first call, so crearGeneralesExcel can only
     * run after getXLS has assigned it.
     */
    private static Locale locale;

    /**
     * The first Resources argument supplies all labels and the configured language. listaCompleta
     * feeds only the summary sheet. listTodo, listDesarrollo and listFin each fill one task sheet,
     * in that order after the summary. An empty list gives a sheet holding only its header row.
     */
    public static HSSFWorkbook getXLS(final Resources context,
                                      final List<TareaPojo> listaCompleta,
                                      final List<TareaPojo> listTodo,
                                      final List<TareaPojo> listDesarrollo,
                                      final List<TareaPojo> listFin) {
        // Assigned before the summary sheet is built, because crearGeneralesExcel reads this field
        // when it formats the overall start and end dates.
        locale = new Locale(context.getConfiguration().locale.getLanguage());
        // Localized labels: three task sheet names, then seven column headers shared by all three
        // task sheets.
        final String todo = context.getString(R.string.XLS_sheet1Title);
        final String inProgress = context.getString(R.string.XLS_sheet2Title);
        final String end = context.getString(R.string.XLS_sheet3Title);
        final String sheetName = context.getString(R.string.XLS_sheetName);
        final String sheetInitDate = context.getString(R.string.XLS_sheetInitialDate);
        final String sheetEndDate = context.getString(R.string.XLS_sheetEndDate);
        final String sheetMilestone = context.getString(R.string.XLS_sheetMilestone);
        final String sheetPercent = context.getString(R.string.XLS_sheetPercent);
        final String sheetNote = context.getString(R.string.XLS_sheetNote);
        final String sheetPriority = context.getString(R.string.XLS_sheetPriority);

        // Aquí comenzamos con la creación
        HSSFWorkbook wb = new HSSFWorkbook();
        // Called before the three createSheet calls, so the summary becomes the first sheet of the
        // workbook and the task sheets follow it.
        crearGeneralesExcel(context, wb, listaCompleta, listTodo, listDesarrollo, listFin);
        HSSFSheet sheet1 = wb.createSheet(todo);
        HSSFSheet sheet2 = wb.createSheet(inProgress);
        HSSFSheet sheet3 = wb.createSheet(end);

        // Títulos de Hoja 1
        final HSSFFont fuenteTitulo = wb.createFont();
        fuenteTitulo.setFontName("Arial");
        fuenteTitulo.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle styleCell = wb.createCellStyle();
        // In POI the fill colour only shows because the fill pattern is set to solid foreground;
        // without that pattern the header cells stay unfilled.
        styleCell.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        styleCell.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        styleCell.setFont(fuenteTitulo);
        // Header row at index 0; task rows start at index 1.
        final HSSFRow rowTitleTodo = sheet1.createRow(0);
        rowTitleTodo.createCell(0).setCellValue(sheetName);
        rowTitleTodo.createCell(1).setCellValue(sheetInitDate);
        rowTitleTodo.createCell(2).setCellValue(sheetEndDate);
        rowTitleTodo.createCell(3).setCellValue(sheetMilestone);
        rowTitleTodo.createCell(4).setCellValue(sheetPercent);
        rowTitleTodo.createCell(5).setCellValue(sheetNote);
        rowTitleTodo.createCell(6).setCellValue(sheetPriority);
        rowTitleTodo.getCell(0).setCellStyle(styleCell);
        rowTitleTodo.getCell(1).setCellStyle(styleCell);
        rowTitleTodo.getCell(2).setCellStyle(styleCell);
        rowTitleTodo.getCell(3).setCellStyle(styleCell);
        rowTitleTodo.getCell(4).setCellStyle(styleCell);
        rowTitleTodo.getCell(5).setCellStyle(styleCell);
        rowTitleTodo.getCell(6).setCellStyle(styleCell);
        // Widths are in 1/256ths of a character width. 14000 gives about 54 characters for the
        // name column, 4500 about 17 for each date column, 4000 about 15 and 3000 about 11.
        sheet1.setColumnWidth(0, 14000);
        sheet1.setColumnWidth(1, 4500);
        sheet1.setColumnWidth(2, 4500);
        sheet1.setColumnWidth(3, 4000);
        sheet1.setColumnWidth(4, 4000);
        sheet1.setColumnWidth(5, 3000);
        sheet1.setColumnWidth(6, 4000);


        // Next row index, starting just below the header. The task at list position n lands in row
        // n + 1.
        int tupla = 1;
        // Reused for both date columns of every row on all three sheets.
        String fechaTmp = null;
        for (final TareaPojo item : listTodo) {
            HSSFRow row = sheet1.createRow(tupla);

            row.createCell(0).setCellValue(item.getName());
            // locale holds the device's language alone, so es_ES matches "es" too.
            if (locale.equals(localeConfig)) {
                fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaIni());
            } else {
                fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaIni());
            }
            // The date is stored as a text cell, not an Excel date value, so spreadsheet sorting
            // and date arithmetic treat it as a string.
            row.createCell(1).setCellValue(fechaTmp);
            // A milestone shows only its start date. On this sheet its end-date column still gets
            // an empty string cell; the other two sheets create no cell there at all.
            if (!(item.isHito())) {
                if (locale.equals(localeConfig)) {
                    fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaFin());
                } else {
                    fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaFin());
                }
                row.createCell(2).setCellValue(fechaTmp);
            } else {
                row.createCell(2).setCellValue("");
            }
            // Stored as a boolean cell, which the spreadsheet shows as TRUE or FALSE.
            row.createCell(3).setCellValue(item.isHito());
            row.createCell(4).setCellValue(item.getPorcentaje());
            row.createCell(5).setCellValue(item.getNota());
            row.createCell(6).setCellValue(item.getPriority());
            tupla++;
        }

        // Títulos de Hoja 2
        final HSSFRow rowDesarrollo = sheet2.createRow(0);
        rowDesarrollo.createCell(0).setCellValue(sheetName);
        rowDesarrollo.createCell(1).setCellValue(sheetInitDate);
        rowDesarrollo.createCell(2).setCellValue(sheetEndDate);
        rowDesarrollo.createCell(3).setCellValue(sheetMilestone);
        rowDesarrollo.createCell(4).setCellValue(sheetPercent);
        rowDesarrollo.createCell(5).setCellValue(sheetNote);
        rowDesarrollo.createCell(6).setCellValue(sheetPriority);
        rowDesarrollo.getCell(0).setCellStyle(styleCell);
        rowDesarrollo.getCell(1).setCellStyle(styleCell);
        rowDesarrollo.getCell(2).setCellStyle(styleCell);
        rowDesarrollo.getCell(3).setCellStyle(styleCell);
        rowDesarrollo.getCell(4).setCellStyle(styleCell);
        rowDesarrollo.getCell(5).setCellStyle(styleCell);
        rowDesarrollo.getCell(6).setCellStyle(styleCell);
        sheet2.setColumnWidth(0, 14000);
        sheet2.setColumnWidth(1, 4500);
        sheet2.setColumnWidth(2, 4500);
        sheet2.setColumnWidth(3, 4000);
        sheet2.setColumnWidth(4, 4000);
        sheet2.setColumnWidth(5, 3000);
        sheet2.setColumnWidth(6, 4000);


        // Reset so the in-progress sheet also starts directly under its header row.
        tupla = 1;
        for (TareaPojo item : listDesarrollo) {
            HSSFRow row = sheet2.createRow(tupla);
            row.createCell(0).setCellValue(item.getName());
            if (locale.equals(localeConfig)) {
                fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaIni());
            } else {
                fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaIni());
            }
            row.createCell(1).setCellValue(fechaTmp);
            // For milestones no cell exists in column 2 of this sheet, so getCell(2) on such a row
            // returns null rather than an empty cell.
            if (!(item.isHito())) {
                if (locale.equals(localeConfig)) {
                    fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaFin());
                } else {
                    fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaFin());
                }
                row.createCell(2).setCellValue(fechaTmp);
            }
            row.createCell(3).setCellValue(item.isHito());
            row.createCell(4).setCellValue(item.getPorcentaje());
            row.createCell(5).setCellValue(item.getNota());
            row.createCell(6).setCellValue(item.getPriority());
            tupla++;
        }


        // Títulos de Hoja 3
        final HSSFRow rowFin = sheet3.createRow(0);
        rowFin.createCell(0).setCellValue(sheetName);
        rowFin.createCell(1).setCellValue(sheetInitDate);
        rowFin.createCell(2).setCellValue(sheetEndDate);
        rowFin.createCell(3).setCellValue(sheetMilestone);
        rowFin.createCell(4).setCellValue(sheetPercent);
        rowFin.createCell(5).setCellValue(sheetNote);
        rowFin.createCell(6).setCellValue(sheetPriority);
        rowFin.getCell(0).setCellStyle(styleCell);
        rowFin.getCell(1).setCellStyle(styleCell);
        rowFin.getCell(2).setCellStyle(styleCell);
        rowFin.getCell(3).setCellStyle(styleCell);
        rowFin.getCell(4).setCellStyle(styleCell);
        rowFin.getCell(5).setCellStyle(styleCell);
        rowFin.getCell(6).setCellStyle(styleCell);
        sheet3.setColumnWidth(0, 14000);
        sheet3.setColumnWidth(1, 4500);
        sheet3.setColumnWidth(2, 4500);
        sheet3.setColumnWidth(3, 4000);
        sheet3.setColumnWidth(4, 4000);
        sheet3.setColumnWidth(5, 3000);
        sheet3.setColumnWidth(6, 4000);


        // Reset so the finished sheet starts directly under its header row.
        tupla = 1;
        for (TareaPojo item : listFin) {
            HSSFRow row = sheet3.createRow(tupla);
            row.createCell(0).setCellValue(item.getName());
            if (locale.equals(localeConfig)) {
                fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaIni());
            } else {
                fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaIni());
            }
            row.createCell(1).setCellValue(fechaTmp);
            if (!(item.isHito())) {
                if (locale.equals(localeConfig)) {
                    fechaTmp = DateUtil.getDateSpanishComplete(item.getFechaFin());
                } else {
                    fechaTmp = DateUtil.getDateEnglishComplete(item.getFechaFin());
                }
                row.createCell(2).setCellValue(fechaTmp);
            }
            row.createCell(3).setCellValue(item.isHito());
            row.createCell(4).setCellValue(item.getPorcentaje());
            row.createCell(5).setCellValue(item.getNota());
            row.createCell(6).setCellValue(item.getPriority());
            tupla++;
        }

        // Nothing is written to storage; the caller must write or stream the returned workbook.
        return wb;
    }

    /**
     * Adds the summary sheet as a two-column label/value table. The title sits in row 0, figures
     * in rows 2 to 9 and the completion percentage in row 11, leaving rows 1 and 10 blank as
     * spacers. Label and value cells alternate between 40% and 25% grey fills, with bold labels
     * and right-aligned values. Dates use the locale field, so getXLS must have set it first.
     */
    private static void crearGeneralesExcel(Resources context, HSSFWorkbook wb,
                                            List<TareaPojo> listaCompleta,
                                            List<TareaPojo> listTodo,
                                            List<TareaPojo> listDesarrollo,
                                            List<TareaPojo> listFin) {
        final String sheetSummary = context.getString(R.string.XLS_sheet0Title);
        final String sheetTotalTitle = context.getString(R.string.XLS_sheetTotalTitle);
        final String sheetHitosTitle = context.getString(R.string.XLS_sheetHitosTitle);
        final String sheetTodoTitle = context.getString(R.string.XLS_sheetTodoTitle);
        final String sheetDesarTitle = context.getString(R.string.XLS_sheetDesarTitle);
        final String sheetFinalTitle = context.getString(R.string.XLS_sheetFinalTitle);
        final String sheetFechaIniTitle = context.getString(R.string.XLS_sheetFechaIniTitle);
        final String sheetFechaFinTitle = context.getString(R.string.XLS_sheetFechaFinTitle);
        final String sheetFechaResTitle = context.getString(R.string.XLS_sheetFechaResTitle);
        final String sheetPorcentajeTitle = context.getString(R.string.XLS_sheetPorcentajeTitle);

        final HSSFFont fuenteTitulo = wb.createFont();
        fuenteTitulo.setFontName("Arial");
        fuenteTitulo.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        // Darkest fill, used only for the sheet title cell.
        HSSFCellStyle resumen = wb.createCellStyle();
        resumen.setFillForegroundColor(IndexedColors.GREY_50_PERCENT.getIndex());
        resumen.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        resumen.setFont(fuenteTitulo);
        HSSFCellStyle styleCellTituloImpar = wb.createCellStyle();
        styleCellTituloImpar.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        styleCellTituloImpar.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        styleCellTituloImpar.setFont(fuenteTitulo);
        HSSFCellStyle styleCellValorImpar = wb.createCellStyle();
        styleCellValorImpar.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        styleCellValorImpar.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        styleCellValorImpar.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        HSSFCellStyle styleCellTituloPar = wb.createCellStyle();
        styleCellTituloPar.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        styleCellTituloPar.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        styleCellTituloPar.setFont(fuenteTitulo);
        HSSFCellStyle styleCellValorPar = wb.createCellStyle();
        styleCellValorPar.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        styleCellValorPar.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        styleCellValorPar.setAlignment(HSSFCellStyle.ALIGN_RIGHT);

        // Create a new sheet
        HSSFSheet sheet = wb.createSheet(sheetSummary);
        sheet.setColumnWidth(0, 7000);
        sheet.setColumnWidth(1, 4500);

        // Resumen
        HSSFRow row00 = sheet.createRow(0);
        row00.createCell(0).setCellValue(sheetSummary);
        row00.getCell(0).setCellStyle(resumen);

        // Total de Tareas
        HSSFRow row01 = sheet.createRow(2);
        row01.createCell(0).setCellValue(sheetTotalTitle);
        // Numeric cell holding the total task count.
        row01.createCell(1).setCellValue(listaCompleta.size());
        row01.getCell(0).setCellStyle(styleCellTituloImpar);
        row01.getCell(1).setCellStyle(styleCellValorImpar);

        // Número de hitos
        HSSFRow row02 = sheet.createRow(3);
        row02.createCell(0).setCellValue(sheetHitosTitle);
        int hitos = 0;
        int sumaPorcentajesRealizados = 0;
        Date fechaIni = null;
        Date fechaFin = null;
        // A single pass counts milestones, sums completion percentages and finds the earliest
        // start and latest end. A milestone's start date stands in for its end. The first task
        // seeds both bounds, and later tasks only widen them. Example: a task from 3 Mar to 10 Mar
        // plus a milestone on 15 Mar gives the range 3 Mar to 15 Mar. Start dates, and end dates
        // of non-milestones, are expected non-null, because Date.after and Date.before throw
        // NullPointerException on null.
        for (TareaPojo tp : listaCompleta) {
            if (tp.isHito()) {
                hitos++;

                if (fechaIni == null) {
                    fechaIni = tp.getFechaIni();
                    fechaFin = tp.getFechaIni();
                } else {
                    if (fechaIni.after(tp.getFechaIni())) {
                        fechaIni = tp.getFechaIni();
                    }

                    if (fechaFin.before(tp.getFechaIni())) {
                        fechaFin = tp.getFechaIni();
                    }
                }
            } else {
                if (fechaIni == null) {
                    fechaIni = tp.getFechaIni();
                    fechaFin = tp.getFechaFin();
                } else {
                    if (fechaIni.after(tp.getFechaIni())) {
                        fechaIni = tp.getFechaIni();
                    }

                    if (fechaFin.before(tp.getFechaFin())) {
                        fechaFin = tp.getFechaFin();
                    }
                }
            }
            // Summed for every task, milestones included, and later averaged into the completion
            // figure.
            sumaPorcentajesRealizados += tp.getPorcentaje();
        }
        row02.createCell(1).setCellValue(hitos);
        row02.getCell(0).setCellStyle(styleCellTituloPar);
        row02.getCell(1).setCellStyle(styleCellValorPar);

        // Número de Tareas por cada una de las listas
        int pTodo = 0;
        int pDes = 0;
        int pFin = 0;
        // The guard avoids division by zero when listaCompleta is empty, leaving all three shares
        // at 0. Integer division truncates, and pFin is the remainder, so the three shares always
        // add up to 100. Example: 3, 3 and 1 tasks of 7 give pTodo = 300 / 7 = 42, pDes = 42 and
        // pFin = 16, not 14. pFin matches listFin's share only when the three lists together hold
        // exactly the tasks of listaCompleta.
        if (listaCompleta.size() != 0) {
            pTodo = listTodo.size() * 100 / listaCompleta.size();
            pDes = listDesarrollo.size() * 100 / listaCompleta.size();
            pFin = 100 - (pTodo + pDes);
        }
        HSSFRow row03 = sheet.createRow(4);
        row03.createCell(0).setCellValue(sheetTodoTitle);
        // Written as text such as "3 (42%)", not as a number.
        row03.createCell(1).setCellValue(String.valueOf(listTodo.size()) + " (" + pTodo + "%)");
        row03.getCell(0).setCellStyle(styleCellTituloImpar);
        row03.getCell(1).setCellStyle(styleCellValorImpar);
        HSSFRow row04 = sheet.createRow(5);
        row04.createCell(0).setCellValue(sheetDesarTitle);
        row04.createCell(1).setCellValue(String.valueOf(listDesarrollo.size()) + " (" + pDes + "%)");
        row04.getCell(0).setCellStyle(styleCellTituloPar);
        row04.getCell(1).setCellStyle(styleCellValorPar);
        HSSFRow row05 = sheet.createRow(6);
        row05.createCell(0).setCellValue(sheetFinalTitle);
        row05.createCell(1).setCellValue(String.valueOf(listFin.size()) + " (" + pFin + "%)");
        row05.getCell(0).setCellStyle(styleCellTituloImpar);
        row05.getCell(1).setCellStyle(styleCellValorImpar);

        // Fechas
        String fechaTmp;
        HSSFRow row06 = sheet.createRow(7);
        row06.createCell(0).setCellValue(sheetFechaIniTitle);
        // fechaIni is null only when listaCompleta is empty, so both date cells are then blank.
        if (fechaIni == null) {
            row06.createCell(1).setCellValue("");
        } else {
            if (locale.equals(localeConfig)) {
                fechaTmp = DateUtil.getDateSpanishComplete(fechaIni);
            } else {
                fechaTmp = DateUtil.getDateEnglishComplete(fechaIni);
            }
            row06.createCell(1).setCellValue(fechaTmp);
        }
        row06.getCell(0).setCellStyle(styleCellTituloPar);
        row06.getCell(1).setCellStyle(styleCellValorPar);
        HSSFRow row07 = sheet.createRow(8);
        row07.createCell(0).setCellValue(sheetFechaFinTitle);
        if (fechaFin == null) {
            row07.createCell(1).setCellValue("");
        } else {
            if (locale.equals(localeConfig)) {
                fechaTmp = DateUtil.getDateSpanishComplete(fechaFin);
            } else {
                fechaTmp = DateUtil.getDateEnglishComplete(fechaFin);
            }
            row07.createCell(1).setCellValue(fechaTmp);
        }
        row07.getCell(0).setCellStyle(styleCellTituloImpar);
        row07.getCell(1).setCellStyle(styleCellValorImpar);
        HSSFRow row08 = sheet.createRow(9);
        row08.createCell(0).setCellValue(sheetFechaResTitle);
        // With no tasks the duration is the text "0". Otherwise DateUtil receives the later bound
        // first.
        if (fechaIni == null) {
            row08.createCell(1).setCellValue("0");
        } else {
            row08.createCell(1).setCellValue(DateUtil.getDiasDiferencias(fechaFin, fechaIni));
        }
        row08.getCell(0).setCellStyle(styleCellTituloPar);
        row08.getCell(1).setCellStyle(styleCellValorPar);

        // Porcentaje realizado
        int totalPorcentajes = listaCompleta.size() * 100;
        int realizado = 0;
        if (totalPorcentajes != 0) {
            realizado = (sumaPorcentajesRealizados * 100) / totalPorcentajes;
        }
        // Row index 11 leaves row 10 blank, setting the completion figure apart from the date
        // block.
        HSSFRow row09 = sheet.createRow(11);
        row09.createCell(0).setCellValue(sheetPorcentajeTitle);
        row09.createCell(1).setCellValue(realizado + "%");
        row09.getCell(0).setCellStyle(styleCellTituloImpar);
        row09.getCell(1).setCellStyle(styleCellValorImpar);
    }
}
