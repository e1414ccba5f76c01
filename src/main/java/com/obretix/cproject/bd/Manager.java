/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates the project and task tables
 * through their DAOs on first use.
 */
package com.obretix.cproject.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obretix.cproject.Constantes;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;

public class Manager  extends SQLiteOpenHelper{
   private Context c;

 public Manager(Context context) {
  // Raising DATABASE_VERSION makes existing installs run onUpgrade on their next open.
  super(context, Constantes.DATABASE_NAME, null, Constantes.DATABASE_VERSION);
  c=context;
 }
 @Override
 public void onCreate(SQLiteDatabase db) {
  ProyectoDAO.onCreate(db);
  TareaDAO.onCreate(db);
 }
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   // Each DAO upgrades its own table first. Then onCreate runs both create steps again, project
   // before task.
   ProyectoDAO.onUpgrade(db, oldVersion, newVersion);
   TareaDAO.onUpgrade(db, oldVersion, newVersion);
  
  onCreate(db);
 }
 
 
 
 public void prepara(){

 }
 
 
 }
