/*
 * Stores task rows in an SQLite table, each linked to a project id and a list id, through one
 * shared instance backed by a Manager. saveTask takes an untyped map keyed by the column-name
 * fields and inserts or updates depending on whether an _id key is present. Position-based calls
 * turn a position into a task id by rerunning a query in a fixed order. That order is either all
 * tasks with the newest id first, or one project's list sorted by name, so the caller must have
 * listed the tasks the same way. updateKanbanByPosition moves a task between lists of a project.
 */
package com.obretix.cproject.bd.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obretix.cproject.bd.Manager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TareaDAO {

	/**
	 * Static and reassigned by each instance method that opens a database, so close() acts on the
	 * handle opened last.
	 */
	private static SQLiteDatabase db = null;
    private Context ctx = null;
	private Manager manager;

	/**
	 * Created lazily on the first getInstance call, and the first Context passed is the one kept.
	 */
	private static TareaDAO INSTANCE = null;

	public static String TABLE_NAME = "tarea";
	public static String _id = "_id";
	public static String create = "date_create";
	public static String update = "date_update";
	public static String name = "name";
	public static String tag = "tag";
	public static String _id_project = "_id_project";
    public static String _id_list = "_id_list";
	public static String note = "note";
	public static String colorPosition = "color";
	public static String porcentaje = "porcentaje";
	public static String dateIni = "date_ini";
	public static String dateFin = "date_fin";
	public static String hito = "milestone";
	public static String prioridad = "prioridad";


	/**
	 * The getters read columns by index in this order: 0 is _id, 3 is name, 6 is _id_list, 7 is
	 * note, 8 is color, 9 is porcentaje, 10 and 11 are the dates, 12 is hito and 13 is prioridad.
	 */
	private String[] FROM = {
			_id, 
			create, 
			update, 
			name, 
			tag, 
			_id_project,
            _id_list,
			note, 
			colorPosition, 
			porcentaje, 
			dateIni, 
			dateFin, 
			hito, 
			prioridad};
	
	private TareaDAO(Context ctx){
		
		manager = new Manager(ctx);
        this.ctx = ctx;
		
	}	
	
	public static TareaDAO getInstance(Context ctx){
		
		createInstance(ctx);
		
		return INSTANCE;
		
	}
	
	private static synchronized void createInstance(Context ctx){
		
		if(INSTANCE==null)
			INSTANCE = new TareaDAO(ctx);
		
	}
	
	/**
	 * _id_project and _id_list are NOT NULL, so an insert without both keys in the map fails.
	 */
	public static void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE " + TABLE_NAME +
                " ("+_id+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + create + " TEXT, "
                + update + " TEXT, "
                + name + " TEXT NOT NULL, "
                + tag + " TEXT,"
                + _id_project + " INTEGER NOT NULL,"
                + _id_list + " INTEGER NOT NULL,"
                + note + " TEXT, "
                + colorPosition + " TEXT, "
                + porcentaje + " INTEGER, "
                + dateIni + " TEXT, "
                + dateFin + " TEXT, "
                + hito + " INTEGER, "
                + prioridad + " INTEGER );");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	}

	/**
	 * Returns without writing when name is absent or blank after trimming. An insert sets only the
	 * create timestamp and an update only the update timestamp. Only keys present in the map are
	 * written. tag, colorPosition, porcentaje, hito and prioridad must be Integer and the two ids
	 * must be Long, or the casts throw.
	 */
	public void saveTask(Map values){

        if(!values.containsKey(name) || ((String)values.get(name)).trim().equals("") ) return;

        boolean isUpdate = false;

        int _porcentaje = 0;

        db = manager.getWritableDatabase();

        ContentValues v = new ContentValues();

        // The presence of _id, not its value, chooses update over insert.
        if(values.containsKey(_id)){
             v.put(TareaDAO.update, new Date().getTime() + "");
            isUpdate = true;

        }

        else{
            v.put(create, new Date().getTime() + "");

        }

        if(values.containsKey(TareaDAO.tag))
            v.put(TareaDAO.tag, (Integer)values.get(TareaDAO.tag));
        if(values.containsKey(TareaDAO._id_project))
            v.put(TareaDAO._id_project, (Long)values.get(TareaDAO._id_project));
        if(values.containsKey(TareaDAO._id_list))
            v.put(TareaDAO._id_list, (Long) values.get(TareaDAO._id_list));
        if(values.containsKey(TareaDAO.note))
            v.put(TareaDAO.note, (String)values.get(TareaDAO.note));
        if(values.containsKey(TareaDAO.colorPosition)){
            v.put(TareaDAO.colorPosition, (Integer)values.get(TareaDAO.colorPosition) + "");
        }

        // A new task without porcentaje gets 0; an update without it keeps the stored progress.
        if(values.containsKey(TareaDAO.porcentaje))
            _porcentaje = (Integer)values.get(TareaDAO.porcentaje);
        // For example, an update carrying porcentaje 40 stores 40, and a new task without the key
        // stores 0.
        if(!isUpdate || values.containsKey(TareaDAO.porcentaje))
            v.put(TareaDAO.porcentaje, Integer.valueOf(_porcentaje));

        if(values.containsKey(TareaDAO.dateIni))
            v.put(TareaDAO.dateIni, (String)values.get(TareaDAO.dateIni));
        if(values.containsKey(TareaDAO.dateFin))
            v.put(TareaDAO.dateFin, (String)values.get(TareaDAO.dateFin));
        if(values.containsKey(TareaDAO.hito)){
            v.put(TareaDAO.hito, (Integer)values.get(TareaDAO.hito));
        }

        if(values.containsKey(TareaDAO.prioridad)){
            v.put(TareaDAO.prioridad, (Integer)values.get(TareaDAO.prioridad));
        }

        v.put(TareaDAO.name, (String)values.get(TareaDAO.name));

        if(!isUpdate)
            db.insert(TABLE_NAME, null, v);
        else{
            String where = TareaDAO._id + " = ?";
            db.update(TABLE_NAME, v, where, new String[]{values.get(TareaDAO._id) + ""} );
        }

        db.close();

	}

    /**
     * The position counts within idlistOld of idProject, sorted by name ascending. For example,
     * position 2 is the third name alphabetically in that list. idProject is narrowed to int for
     * the lookup.
     */
    public void updateKanbanByPosition(int position, long idProject, int idlistOld, int idListNew){

        db = manager.getWritableDatabase();

        long idTask = findIdByPosition(position, (int) idProject, idlistOld);

        ContentValues v = new ContentValues();
        // Cast to long so the list id is stored as an integer column value.
        v.put(TareaDAO._id_list, (long) idListNew);

        // moving a task into list 3 sets its progress to 100
        if(idListNew == 3)
            v.put(TareaDAO.porcentaje, 100L);

        String where = TareaDAO._id + " = ?";
        db.update(TABLE_NAME, v, where, new String[]{ idTask + "" } );

        db.close();

    }

	/**
	 * Orders by highest _id first, which defines positions for the one-argument findIdByPosition
	 * and deleteByPosition and for getValuesTaskByPosition. The caller must close the returned
	 * cursor.
	 */
	public Cursor findAll(){
		
		manager.prepara();

        String ORDER_BY = _id + " DESC";

        db = manager.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, FROM, null, null, null, null, ORDER_BY);

        return cursor;
		
	}

    /**
     * Returns one list of one project sorted by name; this order defines positions for the
     * three-argument lookups and for getNameByPosition. The caller closes the cursor.
     */
    public Cursor findByProjectByListASC(int idProject, int idList){

        manager.prepara();

        String SELECTION = _id_project + "= ? AND " + _id_list + "=?" ;
        String ORDER_BY = name + " ASC";

        db = manager.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, FROM, SELECTION, new String[]{ String.valueOf(idProject), String.valueOf(idList) }, null, null, ORDER_BY);

        return cursor;

    }

    /**
     * Returns every task of the project across all its lists, sorted by name; the caller closes
     * the cursor.
     */
    public Cursor findByProjectASC(int idProject){

        manager.prepara();

        String SELECTION = _id_project + "= ?" ;
        String ORDER_BY = name + " ASC";

        db = manager.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, FROM, SELECTION, new String[]{ String.valueOf(idProject) }, null, null, ORDER_BY);

        return cursor;

    }
	
	/**
	 * An id that matches no row deletes nothing.
	 */
	public void deleteById(long idTask){

        db = manager.getWritableDatabase();
        String sql = "DELETE from " + TABLE_NAME + " WHERE "+ _id +" = " + idTask;
        db.execSQL(sql);
        db.close();

	}	
	
	/**
	 * The position is counted in findAll's newest-first order.
	 */
	public void deleteByPosition(int position){

        long idTask = findIdByPosition(position);

        db = manager.getWritableDatabase();
        String sql = "DELETE from " + TABLE_NAME + " WHERE "+ _id +" = " + idTask;
        db.execSQL(sql);
        db.close();

	}

    /**
     * The position is counted within the project's list, sorted by name.
     */
    public void deleteByPosition(int position, int idProject, int idList){

        long idTask = findIdByPosition(position, idProject, idList);

        db = manager.getWritableDatabase();
        String sql = "DELETE from " + TABLE_NAME + " WHERE "+ _id +" = " + idTask;
        db.execSQL(sql);
        db.close();

    }

    /**
     * Position 0 is the task with the highest _id. A position outside the result leaves the cursor
     * on no row, and getLong throws.
     */
    public long findIdByPosition(int position){

        manager.prepara();

        Cursor c = findAll();

        c.moveToPosition(position);

        long idTask = c.getLong(0);
        c.close();

        return idTask;

    }

    /**
     * Resolves the position against findByProjectByListASC, so it must match the order the caller
     * showed that list in.
     */
    public long findIdByPosition(int position, int idProject, int idList){

        manager.prepara();

        Cursor c = findByProjectByListASC(idProject, idList);

        c.moveToPosition(position);

        long idTask = c.getLong(0);
        c.close();

        return idTask;

    }
	
	/**
	 * Reads column 3 (name) of the row at that position in the project's list, sorted by name.
	 */
	public String getNameByPosition(int position, long idProject, int idList){

        manager.prepara();

        Cursor c = findByProjectByListASC((int) idProject, idList);

        c.moveToPosition(position);

        String name = c.getString(3);
        c.close();

        return name;

	}
	
	/**
	 * Resolves the position in findAll's newest-first order and returns _id as an Integer, plus
	 * every column except the timestamps, tag and project id.
	 */
	public Map getValuesTaskByPosition(int position){
		
		Cursor c = findAll();
        c.moveToPosition(position);

        Map m = new HashMap();
        m.put(TareaDAO._id, c.getInt(0));
        m.put(TareaDAO.name, c.getString(3));
        m.put(TareaDAO._id_list, c.getInt(6));
        m.put(TareaDAO.note, c.getString(7));
        m.put(TareaDAO.colorPosition, c.getString(8));
        m.put(TareaDAO.porcentaje, c.getInt(9));
        m.put(TareaDAO.dateIni, c.getString(10));
        m.put(TareaDAO.dateFin, c.getString(11));
        m.put(TareaDAO.hito, c.getInt(12));
        m.put(TareaDAO.prioridad, c.getInt(13));
        c.close();

        return m;
		
	}

    /**
     * Fetches at most one row by primary key and returns the same keys as getValuesTaskByPosition,
     * but _id is a Long here. If no row matches, reading column 0 throws.
     */
    public Map getValuesTaskById(long idTask){

        final String ORDER_BY = TareaDAO._id + " DESC";
        final String SELECTION = TareaDAO._id + "= ?";

        db = manager.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, FROM, SELECTION, new String[]{String.valueOf(idTask)}, null, null, ORDER_BY);
        c.moveToPosition(0);

        Map m = new HashMap();
        m.put(TareaDAO._id, c.getLong(0));
        m.put(TareaDAO.name, c.getString(3));
        m.put(TareaDAO._id_list, c.getInt(6));
        m.put(TareaDAO.note, c.getString(7));
        m.put(TareaDAO.colorPosition, c.getString(8));
        m.put(TareaDAO.porcentaje, c.getInt(9));
        m.put(TareaDAO.dateIni, c.getString(10));
        m.put(TareaDAO.dateFin, c.getString(11));
        m.put(TareaDAO.hito, c.getInt(12));
        m.put(TareaDAO.prioridad, c.getInt(13));

        c.close();
        db.close();

        return m;

    }

    /**
     * Closes the handle most recently opened by an instance method, if one exists.
     */
    public static void close(){

        if(db!=null)
            db.close();

    }

}
