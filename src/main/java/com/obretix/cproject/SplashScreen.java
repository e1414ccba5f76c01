/*
 * Shows the splash layout, seeds a demo project with six tasks when the database is empty, then
 * opens CProjectNiceActivity after a delay and closes itself. In onCreate, seeding runs
 * synchronously on the UI thread and finishes before the one-shot Timer is scheduled. The Timer is
 * created in onCreate and cancelled in onDestroy. Because of that, the pending jump to the main
 * screen only happens while the splash is still alive.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity
{
	/**
	 * Delay in milliseconds before the main activity opens; 1300 means about 1.3 seconds after the
	 * task is scheduled.
	 */
	private long delay = 1300;

	/** Cancelled when the splash is destroyed, so leaving it early opens nothing. */
	private Timer timer;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		// Seeds the demo before the timer starts, so the list finds it.
		preload();

		// Runs on the Timer's own thread rather than the UI thread; finish() after startActivity
		// removes the splash from the back stack, so Back does not return to it.
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				Intent mainIntent = new Intent().setClass(SplashScreen.this, CProjectNiceActivity.class);

				startActivity(mainIntent);

				finish();
			};
		};

		timer = new Timer();
		// Schedules a single run; no repeat period is given.
		timer.schedule(task, this.delay);
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling before the delay elapses discards the pending task; if it already ran, this
		// only stops the timer thread.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Seeds one demo project and six tasks, but only when both the project table and the task
	 * table have no rows.
	 */
	private void preload()
	{
		ProyectoDAO pdao = ProyectoDAO.getInstance(this);
		TareaDAO tdao = TareaDAO.getInstance(this);

		// True only on an empty database, so deleted demo data does not come back.
		boolean vacio = ((pdao.findAll().getCount() == 0) && tdao.findAll().getCount() == 0);

		if (vacio)
		{
			// Poblaremos con un proyecto de demostración
			Map p = new HashMap();
			p.put("note", "Es preciso entregar el código fuente con la documentación. Independientemente de que se haber actualizado GIT.");
			p.put(ProyectoDAO.colorPosition, 4);
			p.put("name", "DEMO - Desarrollo de aplicación ios para telefónica.");
			pdao.saveProyectoDemo(p);

			Map t1 = new HashMap();
			t1.put("name", "Toma de requisitos");
			t1.put("note", "El cliente solicita usar Enterprise Architech.");
			// Every demo task points at the fixed project id 5000 rather than at a value returned
			// by saveProyectoDemo.
			t1.put(TareaDAO._id_project, 5000L);
			// Java reads literals with a leading zero such as 02, 04 or 06 as octal, which for
			// digits 0 to 7 equal their decimal values.
			t1.put(TareaDAO.colorPosition, 02);
			// One Calendar is advanced through all six tasks, so each date depends on every add
			// before it; counting today as day 0, this task spans day 0 to day 20.
			Calendar t1_hoy = Calendar.getInstance();
			// Dates are stored as epoch-millisecond strings built by concatenating with an empty
			// string.
			t1.put(TareaDAO.dateIni, t1_hoy.getTimeInMillis() + "");
			t1_hoy.add(Calendar.DATE, 20);
			t1.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			t1.put(TareaDAO._id_list, 3L);
			t1.put(TareaDAO.porcentaje, 100);
			tdao.saveTask(t1);

			Map t2 = new HashMap();
			t2.put("name", "Prototipo gráfico");
			t2.put(TareaDAO._id_project, 5000L);
			t2.put(TareaDAO.colorPosition, 04);
			// Starts where the first task ended, on day 20.
			t2.put(TareaDAO.dateIni, t1_hoy.getTimeInMillis() + "");
			t1_hoy.add(Calendar.DATE, 15);
			// finRequisitos is day 35, and the calendar then moves to day 40 for this task's end.
			long finRequisitos = t1_hoy.getTimeInMillis();
			t1_hoy.add(Calendar.DATE, 5);
			t2.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			t2.put(TareaDAO._id_list, 2L);
			t2.put(TareaDAO.porcentaje, 30);
			tdao.saveTask(t2);

			Map t3 = new HashMap();
			t3.put("name", "Capa de persistencia");
			t3.put("note", "JPA 2 please !");
			t3.put(TareaDAO._id_project, 5000L);
			t3.put(TareaDAO.colorPosition, 05);
			// Starts on day 35, taken from finRequisitos rather than from the running calendar.
			t3.put(TareaDAO.dateIni, finRequisitos + "");
			t1_hoy.add(Calendar.DATE, 20);
			t3.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			// Day 60, the end of this task, which later becomes the documentation task's start.
			long inicioDocumentacion = t1_hoy.getTimeInMillis();
			t3.put(TareaDAO._id_list, 2L);
			t3.put(TareaDAO.porcentaje, 05);
			tdao.saveTask(t3);

			Map t4 = new HashMap();
			t4.put("name", "Frontend");
			t4.put(TareaDAO._id_project, 5000L);
			t4.put(TareaDAO.colorPosition, 05);
			t4.put(TareaDAO.dateIni, finRequisitos + "");
			// Moves from day 60 to day 80, so this task spans day 35 to day 80.
			t1_hoy.add(Calendar.DATE, 20);
			t4.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			t4.put(TareaDAO._id_list, 1L);
			t4.put(TareaDAO.porcentaje, 00);
			tdao.saveTask(t4);

			Map t5 = new HashMap();
			t5.put("name", "Documentación");
			t5.put(TareaDAO._id_project, 5000L);
			t5.put(TareaDAO.colorPosition, 01);
			t5.put(TareaDAO.dateIni, inicioDocumentacion + "");
			// Documentation spans day 60 to day 90.
			t1_hoy.add(Calendar.DATE, 10);
			t5.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			t5.put(TareaDAO._id_list, 1L);
			t5.put(TareaDAO.porcentaje, 00);
			tdao.saveTask(t5);

			Map t6 = new HashMap();
			t6.put("name", "Entrega software");
			t6.put(TareaDAO._id_project, 5000L);
			t6.put(TareaDAO.colorPosition, 06);
			// Start and end are both day 90, because the calendar is not advanced for this task.
			t6.put(TareaDAO.dateIni, t1_hoy.getTimeInMillis() + "");
			t6.put(TareaDAO.dateFin, t1_hoy.getTimeInMillis() + "");
			t6.put(TareaDAO._id_list, 1L);
			t6.put(TareaDAO.porcentaje, 00);
			// Marks this task as a milestone, using the value 1.
			t6.put(TareaDAO.hito, 1);
			tdao.saveTask(t6);
		}
	}
}
