/*
 * Implements a browse screen that swaps three views on one form. First, a date field and OK pick a
 * month. OK then replaces the form with four time fields filled from the stored record for the
 * chosen day and puts the work time in the title. It also adds commands to step through days,
 * clear stored data or total the month. The month total replaces the form again with summed hours
 * and minutes and a count of days CMath rejected. Each read opens the month's CRecordStore, loads
 * a record and closes the store.
 */
import com.CaltaTia.CMath;
import com.CaltaTia.CRecordStore;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public class Viewing extends Form implements CommandListener
{
	private Command CMD_Back,
					CMD_BackToMonth,
					CMD_Ok,
					CMD_BackWards,
					CMD_OnWard,
					CMD_ClearDb,
					CMD_ClearAllDb,
					CMD_ForMonth;

	private DateField m_Month = new DateField("Сегодня:",DateField.DATE);
	private DateField m_BegWork,m_BegNibble,m_EndWork,m_EndNibble;
	/**
	 * MaxDay is the day count of the selected month, set on OK; it wraps day navigation and bounds
	 * the monthly loop. numErr counts the days rejected in the monthly total.
	 */
	private int MaxDay, numErr;
	/**
	 * month is the 0-based Calendar index, shown as month+1 in titles.
	 */
	private int day,month,year; 
	private long BegWork,BegNibble,EndWork,EndNibble,TotalTime;
	private static Displayable instance;
	private CRecordStore crs;
	private CMath cmath;
	
	public Viewing()
	{
		super("Введите месяц");
		Date date = new Date();//Get Date
		m_Month.setDate(date);
		m_Month.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		this.append(m_Month);
		CMD_Back = new Command("Назад", Command.EXIT, 1);
		CMD_Ok = new Command("OK", Command.OK, 1);
		addCommand(CMD_Back);
		addCommand(CMD_Ok);
		setCommandListener(this);
		instance = this;
		EndNibble = 0;
		EndWork = 0;
		BegNibble = 0;
		BegWork = 0;
		crs = new CRecordStore();
		cmath = new CMath();
	}
	static Displayable getInstance()
	{
		return instance;
	}
	public void commandAction(Command cmdSt, Displayable displayable)
	{
		if (cmdSt==CMD_Back)
			CWorkDay.getInstance().display();
		if (cmdSt == CMD_Ok)
		{
			GetDateInfo();//Save the day and month
			// E.g. a picked date of 5 March 2024 gives day 5, month 2, year 2024, MaxDay 31 and
			// the title prefix " 5/3/2024".
			MaxDay = GetDayInMonth(month);
			String s = " " + day + "/" + (month+1) + "/" + year;
			// Removes the month picker and its two commands before building the day view; the
			// navigation commands are created anew on each OK.
			deleteAll();//View form with work Day
			removeCommand(CMD_Back);
			removeCommand(CMD_Ok);
			CMD_BackWards = new Command("<-", Command.EXIT, 1);
			CMD_OnWard = new Command("->", Command.OK, 1);
			CMD_BackToMonth = new Command("Назад", Command.OK, 1);
			CMD_ClearDb = new Command("Clear DB", Command.OK, 1);
			CMD_ClearAllDb = new Command("Clear All DB", Command.OK, 1);
			CMD_ForMonth = new Command("За месяц", Command.OK, 1);
			addCommand(CMD_BackWards);
			addCommand(CMD_OnWard);
			addCommand(CMD_BackToMonth);
			addCommand(CMD_ForMonth);
			addCommand(CMD_ClearDb);
			addCommand(CMD_ClearAllDb);
			m_BegWork = new DateField("Пришёл",DateField.TIME);
			m_BegNibble = new DateField("На обед",DateField.TIME);
			m_EndNibble = new DateField("С обеда",DateField.TIME);	  
			m_EndWork = new DateField("Домой !!!",DateField.TIME);
			Date date = new Date(0);
			m_BegWork.setDate(date);
			m_BegWork.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
			m_BegNibble.setDate(date);
			m_BegNibble.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
			m_EndNibble.setDate(date);
			m_EndNibble.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
			m_EndWork.setDate(date);
			m_EndWork.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
			append(m_BegWork);
			append(m_BegNibble);
			append(m_EndNibble);
			append(m_EndWork);
			// Loads the chosen day's record into the fields before the work time is computed from
			// them.
			ShowDate();
			long bw = m_BegWork.getDate().getTime();
			long bn = m_BegNibble.getDate().getTime();
			long en = m_EndNibble.getDate().getTime();
			long ew = m_EndWork.getDate().getTime();
			long wtime = cmath.GetWorkTime(bw,bn,en,ew);
			setTitle(s +"   " + cmath.GetResString(wtime));
		}
		if (cmdSt == CMD_BackToMonth)
		{
			// Rebuilds the month picker with a new date field set to today and new Back and OK
			// commands.
			this.setTitle("Введите месяц");
			deleteAll();
			removeCommand(CMD_BackWards);
			removeCommand(CMD_OnWard);
			removeCommand(CMD_BackToMonth);
			removeCommand(CMD_ClearDb);
			removeCommand(CMD_ClearAllDb);
			removeCommand(CMD_ForMonth);
			m_Month = new DateField("Сегодня:",DateField.DATE);
			Date date = new Date();
			m_Month.setDate(date);
			append(m_Month);
			CMD_Back = new Command("Назад", Command.EXIT, 1);
			CMD_Ok = new Command("OK", Command.OK, 1);
			addCommand(CMD_Back);
			addCommand(CMD_Ok);
		}
		if (cmdSt == CMD_BackWards)//Press backwards
		{
			// Wraps from day 1 to the last day of the same month, e.g. to 30 in April; month and
			// year stay unchanged.
			day--;
			if (day == 0)
				day = MaxDay;
			ShowDate();//Show data
			String s = " " + day + "/" + (month+1) + "/" + year;
			long bw = m_BegWork.getDate().getTime();
			long bn = m_BegNibble.getDate().getTime();
			long en = m_EndNibble.getDate().getTime();
			long ew = m_EndWork.getDate().getTime();
			long wtime = cmath.GetWorkTime(bw,bn,en,ew);
			setTitle(s +"   " + cmath.GetResString(wtime));
		}
		if (cmdSt == CMD_OnWard)//Press forward
		{
			// Wraps past MaxDay back to day 1 of the same month.
			day++;
			if (day > MaxDay)
				day = 1;
			ShowDate();//Show data
			String s = " " + day + "/" + (month+1) + "/" + year;
			long bw = m_BegWork.getDate().getTime();
			long bn = m_BegNibble.getDate().getTime();
			long en = m_EndNibble.getDate().getTime();
			long ew = m_EndWork.getDate().getTime();
			long wtime = cmath.GetWorkTime(bw,bn,en,ew);
			setTitle(s +"   " + cmath.GetResString(wtime));
		}
		if (cmdSt == CMD_ClearAllDb)
		{
			// Clears every stored month, shows a zero total and reloads the current day from the
			// cleared store.
			String s = " " + day + "/" + (month+1) + "/" + year + "   0 : 00";
			crs.ClearAllDb();
			setTitle(s);
			ShowDate();
		}
		if (cmdSt == CMD_ClearDb)
		{
			String s = " " + day + "/" + (month+1) + "/" + year + "   0 : 00";
			// Clears only the selected month's store, then shows a zero total and reloads the
			// current day.
			crs.ClearDb(month);
			setTitle(s);
			ShowDate();
		}
		if (cmdSt == CMD_ForMonth)
		{
			numErr = 0;
			TotalTime = 0;
			crs.Open(month);
			// Loads days 1 to MaxDay from one open store. GetWorkTime returns -1 for a day it
			// rejects; that day is counted in numErr and left out of the sum.
			for (int i=0; i<MaxDay; i++)
			{
				crs.LoadRecord((i+1));
				long wtime = cmath.GetWorkTime(crs.begwork,crs.begnibble,crs.endnibble,crs.endwork);
				if (wtime == -1)
					numErr++;
				else TotalTime += wtime;
			}
			crs.Close();
			deleteAll();
			removeCommand(CMD_BackWards);
			removeCommand(CMD_OnWard);
			removeCommand(CMD_BackToMonth);
			removeCommand(CMD_ClearDb);
			removeCommand(CMD_ClearAllDb);
			removeCommand(CMD_ForMonth);
			// Only OK is left. Pressing it reruns the OK branch, which reads the date still held
			// by m_Month and rebuilds that day's view.
			addCommand(CMD_Ok);
			setTitle("За месяц отработал:");
			int hour = cmath.GetHour(TotalTime);
			append("" + hour + " часов");
			append("  ");
			append("" + cmath.GetMinute(TotalTime,hour) + " минут");
			if (numErr != 0)
				append("Число ошибок в базе: " + numErr);
		}
	}

	private void GetDateInfo()
	{
		Calendar clCurrent = Calendar.getInstance();
		clCurrent.setTime(m_Month.getDate());
		day = clCurrent.get(Calendar.DATE);
		month = clCurrent.get(Calendar.MONTH);
		year = clCurrent.get(Calendar.YEAR);
	}
	/**
	 * Month is the 0-based Calendar index. April, June, September and November have 30 days, all
	 * others 31. Any year divisible by 4 gives February 29 days.
	 */
	private int GetDayInMonth(int month)
	{
		int result = 31;
		switch(month)
		{ 
			case Calendar.FEBRUARY: 
				if (year%4 == 0)
				{
					result = 29;
				}
				else result = 28;
				break; 
			case Calendar.APRIL: 
				result = 30;
				break;
			case Calendar.JUNE: 
				result = 30;
				break;
			case Calendar.SEPTEMBER: 
				result = 30;
				break;
			case Calendar.NOVEMBER: 
				result = 30;
				break;
		}
		return result;
	}
	/**
	 * Loads the record for the current day and month into the four time fields, opening and
	 * closing the store on each call.
	 */
	private void ShowDate()
	{
			crs.Open(month);
			crs.LoadRecord(day);
			Date date = new Date(crs.begwork);
			m_BegWork.setDate(date);
			date = new Date(crs.begnibble);
			m_BegNibble.setDate(date);
			date = new Date(crs.endnibble);
			m_EndNibble.setDate(date);
			date = new Date(crs.endwork);
			m_EndWork.setDate(date);
			crs.Close();
	}
}
