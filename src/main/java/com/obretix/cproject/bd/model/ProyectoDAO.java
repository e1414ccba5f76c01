/*
 * Stores project rows in an SQLite table through one shared instance that gets its databases from
 * a Manager. The static onCreate and onUpgrade hooks work on a database passed to them. The
 * instance methods open their own database and close it after writes and single-row reads.
 * Position-based calls rerun findAll, which sorts by name ascending, and read the row at that
 * index, so a position only means something under that same ordering. Data goes in and out as
 * untyped maps keyed by the column-name fields.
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

public class ProyectoDAO {

	/**
	 * Static and reassigned by every instance method that opens a database, so it holds whichever
	 * handle was opened last; close() acts on that handle.
	 */
	private static SQLiteDatabase db = null;

	private Manager manager;

	/**
	 * Created lazily on the first getInstance call, and the Context passed then is the one the
	 * Manager keeps; later Contexts are ignored.
	 */
	private static ProyectoDAO INSTANCE = null;

	public static String TABLE_NAME = "proyecto";
	public static String _id = "_id";
	public static String create = "date_create";
	public static String update = "date_update";
	public static String name = "name";
	public static String contexto = "context";
	public static String date_init = "date_init";
	public static String date_end = "date_end";
	public static String note = "note";
	public static String colorPosition = "color";

	/**
	 * The readers below fetch columns by index in this order: 0 is _id, 3 is name, 7 is note and 8
	 * is color.
	 */
	private String[] FROM = {_id, create, update, name, contexto, date_init, date_end, note, colorPosition};
	
	private ProyectoDAO(Context ctx){
		
		manager = new Manager(ctx);
		
	}	
	
	public static ProyectoDAO getInstance(Context ctx){
		
		createInstance(ctx);
		
		return INSTANCE;
		
	}
	
	/**
	 * Synchronized so two threads making the first call at the same time cannot both build an
	 * instance.
	 */
	private static synchronized void createInstance(Context ctx){
		
		if(INSTANCE==null)
			INSTANCE = new ProyectoDAO(ctx);
		
	}
	
	public static void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE " + TABLE_NAME +
                " ("+_id+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + create + " TEXT, "
                + update + " TEXT, "
                + name + " TEXT NOT NULL, "
                + contexto + " TEXT,"
                + date_init + " TEXT, "
                + date_end + " TEXT, "
                + note + " TEXT, "
                + colorPosition + " TEXT );");
	
	}

	/**
	 * Removes the project table if it exists; neither version number is consulted.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
	}

	/**
	 * Returns without opening the database when name is absent or blank after trimming. Only keys
	 * present in the map are written, so an update leaves absent columns as they were. Timestamps
	 * are epoch milliseconds stored as text. contexto and colorPosition must be Integer and the
	 * other text fields String, or the casts throw ClassCastException.
	 */
	public void saveProyecto(Map values){

        if(!values.containsKey(name) || ((String)values.get(name)).trim().equals("") ) return;

		boolean isUpdate = false;

        db = manager.getWritableDatabase();

        ContentValues v = new ContentValues();

        // The presence of the _id key, not its value, chooses update over insert, and an update
        // refreshes only the update timestamp.
        if(values.containsKey(_id)){
            v.put(update, new Date().getTime() + "");
            isUpdate = true;
        }

        else{
            v.put(update, new Date().getTime() + "");
            v.put(create, new Date().getTime() + "");
        }

        if(values.containsKey(contexto))
            v.put(contexto, (Integer)values.get(contexto));
        if(values.containsKey(date_init))
            v.put(date_init, (String)values.get(date_init));
        if(values.containsKey(date_end))
            v.put(date_end, (String)values.get(date_end));
        if(values.containsKey(note))
            v.put(note, (String)values.get(note));
        if(values.containsKey(colorPosition)){
            // Color is stored as decimal text, for example 4 becomes "4".
            v.put(ProyectoDAO.colorPosition, (Integer)values.get(ProyectoDAO.colorPosition) + "");
        }

        v.put(name, (String)values.get(name));

        if(!isUpdate)
            db.insert(TABLE_NAME, null, v);
        else{
            String where = ProyectoDAO._id + " = ?";
            // Concatenating with "" turns an id of any numeric type into the text bind argument.
            db.update(TABLE_NAME, v, where, new String[]{values.get(_id) + ""} );
        }

        db.close();

	}

    /**
     * Sets only the update timestamp of the given project; an id that matches no row updates
     * nothing.
     */
    public void touch(String id){
        ContentValues v = new ContentValues();
        v.put(update, new Date().getTime() + "");

        db = manager.getWritableDatabase();
        String where = ProyectoDAO._id + " = ?";
        db.update(TABLE_NAME, v, where, new String[]{id});
        db.close();


    }


	/**
	 * Leaves the database open and hands the cursor to the caller, who must close it. The
	 * ascending name order defines the positions used by every ByPosition method.
	 */
	public Cursor findAll(){

		manager.prepara();

        String ORDER_BY = name + " ASC";

        db = manager.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, FROM, null, null, null, null, ORDER_BY);

        return cursor;

	}
	
	/**
	 * An id that matches no row deletes nothing.
	 */
	public void deleteById(long idProyecto){

        db = manager.getWritableDatabase();
        String sql = "DELETE from " + TABLE_NAME + " WHERE "+ ProyectoDAO._id +" = " + idProyecto;
        db.execSQL(sql);
        db.close();

	}	
	
	/**
	 * Converts the position to an id using findAll's name order, then deletes that row.
	 */
	public void deleteByPosition(int position){

        long idProyecto = findIdByPosition(position);

        db = manager.getWritableDatabase();
        String sql = "DELETE from " + TABLE_NAME + " WHERE "+ ProyectoDAO._id +" = " + idProyecto;
        db.execSQL(sql);
        db.close();

	}

    /**
     * Position 0 is the first project alphabetically. For a position outside the result, the
     * cursor sits on no row and getLong throws.
     */
    public long findIdByPosition(int position){

        Cursor c = findAll();

        c.moveToPosition(position);

        long idProyecto = c.getLong(0);
        c.close();

        return idProyecto;

    }
	
	public String getNameByPosition(int position){
		
		Cursor c = findAll();

        c.moveToPosition(position);

        String name = c.getString(3);
        c.close();

        return name;

	}
	
	/**
	 * Returns only _id as an Integer, name and note for the project at that position in name
	 * order.
	 */
	public Map getValuesProjectByPosition(int position){
		
		Cursor c = findAll();
        c.moveToPosition(position);

        Map m = new HashMap();
        m.put(_id, c.getInt(0));
        m.put(name, c.getString(3));
        m.put(note, c.getString(7));
        c.close();

        return m;
		
	}

    /**
     * Fetches at most one row by primary key. It returns _id as a Long, together with name, note
     * and the color text. If no row matches, reading column 0 throws.
     */
    public Map getValuesProjectById(long idProject){

        final String ORDER_BY = _id + " DESC";
        final String SELECTION = ProyectoDAO._id + "= ?";

        db = manager.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, FROM, SELECTION, new String[]{String.valueOf(idProject)}, null, null, ORDER_BY);
        c.moveToPosition(0);

        Map m = new HashMap();
        m.put(_id, c.getLong(0));
        m.put(name, c.getString(3));
        m.put(note, c.getString(7));
        m.put(colorPosition, c.getString(8));

        c.close();
        db.close();

        return m;

    }

    /**
     * Closes the handle most recently opened by an instance method, if any was ever opened.
     */
    public static void close(){

        if(db!=null)
            db.close();

    }

    /**
     * Handles fields the same way as saveProyecto but always inserts with both timestamps set. If
     * a row with that id already exists, SQLiteDatabase.insert returns -1 instead of throwing.
     */
    public void saveProyectoDemo(Map values) {

        if(!values.containsKey(name) || ((String)values.get(name)).trim().equals("") ) return;

        db = manager.getWritableDatabase();

        ContentValues v = new ContentValues();
        // the demo project is always stored under a fixed id
        v.put(_id, 5000L);
        v.put(update, new Date().getTime() + "");

        v.put(create, new Date().getTime() + "");

        if(values.containsKey(contexto))
            v.put(contexto, (Integer)values.get(contexto));
        if(values.containsKey(date_init))
            v.put(date_init, (String)values.get(date_init));
        if(values.containsKey(date_end))
            v.put(date_end, (String)values.get(date_end));
        if(values.containsKey(note))
            v.put(note, (String)values.get(note));
        if(values.containsKey(colorPosition)){
            v.put(ProyectoDAO.colorPosition, (Integer)values.get(ProyectoDAO.colorPosition) + "");
        }

        v.put(name, (String)values.get(name));

        db.insert(TABLE_NAME, null, v);

        db.close();

    }
}
