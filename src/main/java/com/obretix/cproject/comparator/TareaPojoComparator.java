/*
 * Orders TareaPojo items ascending by the natural order of their getFechaIni values, via
 * compareTo.
 */
package com.obretix.cproject.comparator;

import com.obretix.cproject.pojos.TareaPojo;

import java.util.Comparator;

public class TareaPojoComparator implements Comparator<TareaPojo>{
	    @Override
	    public int compare(TareaPojo item1, TareaPojo item2) {
	        return item1.getFechaIni().compareTo(item2.getFechaIni());
	    }
}
