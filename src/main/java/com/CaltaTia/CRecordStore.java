/*
 * Keeps one working day's four times in public fields and moves them to and from RMS record
 * stores, one store per month, named from the month array. Create opens or creates each of the
 * twelve month stores and appends one record per day, each holding the current four fields as four
 * longs (32 bytes). Open selects a month's store into rs. LoadRecord and SaveRecord then read or
 * overwrite one record of that store by id, and Close releases it. ClearDb sets the fields to zero
 * and writes them over every record of one month.
 */
package com.CaltaTia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class CRecordStore {
	private RecordStore rs = null;
	public long begwork;
	public long begnibble;
	public long endnibble;
	public long endwork;
	/**
	 * Indexes 0 to 11 follow the Calendar month constants used in GetDayInMonth. Each entry is
	 * used as a store name, so the text must stay exactly as it is or existing stores will no
	 * longer be found.
	 */
	private String[] NameOfMonth = { "January ", "February", "March", "April","May", "June", "July", "August", "September", "October", "November","December" };
    public CRecordStore()
    {
    	begwork = 0;
    	begnibble = 0;
    	endnibble = 0;
    	endwork = 0;
    }
    public void Save(int year)
    {
    	
    }
    public boolean Open(int month)
    {

    	boolean flag = false;
    	String CMonth = GetMonthName(month);
    	 // Passing false means a missing store is not created. Open then returns false, and rs
    	 // keeps whatever it held before.
    	 try { rs = RecordStore.openRecordStore(CMonth, false);
    	 		flag = true;
                 }
             catch (RecordStoreNotFoundException rsnfe) {flag = false;}
             catch (RecordStoreException rse) {flag = false;}
        return flag;

    }
    public boolean Create()
    {
    	
    	boolean suc = false;
    	
		
    	for(int i = 0;i < NameOfMonth.length;i++)
    	{		
    		String CMonth = GetMonthName(i);
			try {
				rs = RecordStore.openRecordStore(CMonth,true);								
				suc = true;
			
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    DataOutputStream dos = new DataOutputStream(baos);
		    try{
		    	dos.writeLong(begwork);
		    	dos.writeLong(begnibble);
		    	dos.writeLong(endnibble);
		    	dos.writeLong(endwork);
		        dos.close();
		        baos.close();
		    }
		    catch(IOException e){}
		    byte[] data = baos.toByteArray();
		    int size = GetDayInMonth(i);
		    // RMS record ids start at 1, so in a newly created store day d is stored at id d. For
		    // example, April (index 3) gets ids 1 to 30.
		    for(int p=0;p < size; p++ )	rs.addRecord(data,0,data.length);
		    
		    rs.closeRecordStore();
			}
			catch (RecordStoreException rse) {suc = false;}
    	}
    	return suc;
    	
    }
    public boolean Close()
    {
    	boolean flc = false;
    	 // A store that is not open, or was never opened, counts as closed.
    	 try{if (rs != null) rs.closeRecordStore(); flc = true;}
    	 catch (RecordStoreNotOpenException rsno) {flc = true;}
         catch (RecordStoreException rse) {flc = false;}
    	return flc;
    }
    private String GetMonthName(int month)
    {
    	// A month outside 0 to 11 throws ArrayIndexOutOfBoundsException, which no caller here
    	// catches.
    	return NameOfMonth[month];
    }
    private int GetDayInMonth(int month)
    {
    	int size = 31; 
    	switch (month) 
    	  {
    	  // February always gets 29 days.
    	  case Calendar.FEBRUARY: 
    		  size = 29; 
    	      break;
    	  case Calendar.APRIL:
    		  size = 30;
    		  break;
    	  case Calendar.JUNE:
    		  size = 30;
    		  break; 
    	  case Calendar.SEPTEMBER:
      		  size = 30;
      		  break;  
    	  case Calendar.NOVEMBER:
      		  size = 30;
      		  break;  
    	  default: 
    		  size = 31;
    	  } 
    	return size;
    }
    public int getNumRecords()
    {
    	int ret = 0;
    	try {
    		if (rs != null) ret = rs.getNumRecords();
    	} catch (RecordStoreNotOpenException e) {}
    	return ret;
    }
    public boolean SaveRecord(int rec)
    {
    	boolean sr = false;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    try{
	    	dos.writeLong(begwork);
	    	dos.writeLong(begnibble);
	    	dos.writeLong(endnibble);
	    	dos.writeLong(endwork);
	        dos.close();
	        baos.close();
	    }
	    catch(IOException e){}
	    byte[] data = baos.toByteArray();
    	try {
				// rec is an RMS record id, which starts at 1. The record is replaced by the 32
				// bytes written above.
				rs.setRecord(rec, data, 0, data.length);
				sr = true;
			} catch (RecordStoreNotOpenException e) {} 
			  catch (InvalidRecordIDException e) {} 
			  catch (RecordStoreException e) {}
    	return sr;
    }
    public boolean LoadRecord(int rec)
    {
    	boolean gr = false;
    	
    	byte[] recData;
    	// If no store was ever opened, the method returns false and leaves the fields unchanged.
    	if (rs == null) return gr;
		try {
			recData = rs.getRecord(rec);		
			ByteArrayInputStream bais = new ByteArrayInputStream(recData);
		    DataInputStream is = new DataInputStream(bais);
		    try
		    {
		            // The read order must match the write order used in SaveRecord and Create:
		            // begwork, begnibble, endnibble, endwork.
		            begwork = is.readLong();
		            begnibble = is.readLong();
		        	endnibble = is.readLong();
		        	endwork = is.readLong();
		            is.close();
		            bais.close();
		            // gr becomes true only after all four longs are read. A failure partway
		            // through can leave some fields already overwritten.
		            gr = true;
		    }
		    catch(IOException e) { }
		} catch (RecordStoreNotOpenException e) {} 
		  catch (InvalidRecordIDException e) {} 
		  catch (RecordStoreException e) {}
    	return gr;
    }
    public void SetDate(long bw, long bn, long en, long ew)
    {
    	begwork = bw;
    	begnibble = bn;
    	endnibble = en;
    	endwork = ew;
    }
    public void ClearAllDb()
    {
    	for(int l=0;l < NameOfMonth.length; l++) ClearDb(l);
    }
    public void ClearDb(int month)
    {
    	SetDate(0,0,0,0);
    	Open(month);
    	// Record ids start at 1, hence l+1. Zero is written to every day of the month, for example
    	// ids 1 to 31 for January.
    	for(int l=0;l < getNumRecords(); l++) SaveRecord(l+1);
    	Close();
    }
}
