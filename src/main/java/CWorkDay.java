/*
 * Runs the main MIDlet screen, where the user picks a date and records four times of day: arrival,
 * lunch start, lunch end and leaving. Each time field is followed by a hyperlink that copies the
 * cached current hour and minute into it. A one-shot Timer task, rescheduled after each tick,
 * refreshes a clock in the form title every 12 seconds. Load and Save move the four times between
 * the form and a CRecordStore opened for the chosen month and keyed by day. Calculation shows
 * CMath's work-time result in the title, and View and About open other screens by reflection.
 */
import com.CaltaTia.CMath;
import com.CaltaTia.CRecordStore;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class CWorkDay extends MIDlet implements CommandListener, ItemCommandListener
{
	/**
	 * Set by the constructor so other screens can call display() to return to this form.
	 */
	private static CWorkDay instance = null;
	private Form mainForm;

	private Command CMD_Calculation,
					CMD_Save,
					CMD_Load,
					CMD_Exit,
					CMD_View,
					CMD_About;

	private Command CMD_PRESS_BW,
					CMD_PRESS_BN,
					CMD_PRESS_EN,
					CMD_PRESS_EW;

	private Calendar calendar;
	private DateField m_BegWork,m_BegNibble,m_EndWork,m_EndNibble,m_Month;
	/**
	 * Guards startApp, which runs on every start and resume, so commands and items are added to
	 * the form only once.
	 */
	private boolean firstTime;
	/**
	 * Cached clock: m_ohour and m_ominute are shown in the title, and m_nhour and m_nminute feed
	 * the hyperlink commands. Only SetTimeInForm refreshes them, on a timer tick, so they can
	 * trail the real time by up to 12 seconds.
	 */
	private int m_ohour,m_ominute,m_nhour,m_nminute;
	private Timer m_Timer;
	/**
	 * The pending tick, or null when none is scheduled; startTask and stopTask rely on that null
	 * check.
	 */
	private Task m_tt;
	private ChoiceGroup m_GroupsMonths,m_GroupsDay;
	private String[] m_DayOfMonths;
	private int m_month,m_maxday,m_year,m_day;
	private CRecordStore crs;
	private CMath cmath;
	private StringItem item;

	public CWorkDay()
	{
		mainForm=new Form("");

		CMD_PRESS_BW = new Command("PressBW", Command.ITEM, 1);
		CMD_PRESS_BN = new Command("PressBN", Command.ITEM, 1);
		CMD_PRESS_EN = new Command("PressEN", Command.ITEM, 1);
		CMD_PRESS_EW = new Command("PressEW", Command.ITEM, 1);

		CMD_Calculation = new Command("Расчёт",Command.OK, 1);
		CMD_Save = new Command("Сохранить",Command.OK, 1);
		CMD_Load = new Command("Загрузить",Command.OK, 1);
		CMD_Exit = new Command("Выход",Command.EXIT, 1);
		CMD_View = new Command("Просмотр",Command.OK, 1);
		CMD_About = new Command("About", Command.OK, 1);

		instance = this;
		crs = new CRecordStore();
		cmath = new CMath();
		
		m_BegWork = new DateField("Пришёл",DateField.TIME);
		m_BegNibble = new DateField("На обед",DateField.TIME);
		m_EndNibble = new DateField("С обеда",DateField.TIME);	  
		m_EndWork = new DateField("Домой !!!",DateField.TIME);
		m_Month = new DateField("Сегодня:",DateField.DATE);
		  
		Date date = new Date();
		m_Month.setDate(date);
		m_Month.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		// Epoch 0 is the blank value for the TIME fields until a time is set or loaded.
		m_BegWork.setDate(new Date(0));
		m_BegWork.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		m_BegNibble.setDate(new Date(0));
		m_BegNibble.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		m_EndNibble.setDate(new Date(0));
		m_EndNibble.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		m_EndWork.setDate(new Date(0));
		m_EndWork.setLayout(Item.LAYOUT_CENTER|Item.LAYOUT_EXPAND|Item.LAYOUT_VSHRINK);
		firstTime = true;

		m_ohour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		m_ominute = Calendar.getInstance().get(Calendar.MINUTE);
		m_nhour = m_ohour;
		m_nminute = m_ominute;
		m_Timer = new Timer();	  
	}

	/**
	 * Cancels and drops the task so startTask can build a new one, since a TimerTask can be
	 * scheduled only once. The Timer thread's tick and the commands both call it, so it is
	 * synchronized with startTask, and a task already dropped by the other is left alone.
	 */
	public synchronized void stopTask()
	{
		if (m_tt == null) return;
		m_tt.cancel();
		m_tt = null;
	}
	/**
	 * Schedules a single run 12000 ms ahead; the repeat comes from Task calling SetTimeInForm,
	 * which stops and restarts it. It does nothing while a tick is pending, so a second call
	 * cannot start a second chain.
	 */
	public synchronized void startTask()
	{
		if (m_tt == null)
		{
			m_tt = new Task(this);
			m_Timer.schedule(m_tt, 12000);
		}
	}
	protected void startApp()
	{
		Display display = Display.getDisplay(this);
		// Formats the title as hour:minute with the minute padded to two digits, e.g. 9 and 5 give
		// 9:05; the hour is not padded.
		String s = "" + m_ohour + ":";
		String s1;
		if (m_ominute<10)
		{
			s1 = s + "0" + m_ominute;
		}
		else
		{
			s1 = s + m_ominute;
		}
		mainForm.setTitle(s1);
		startTask();
		if (this.firstTime)
		{
			//Appand command
			mainForm.addCommand(CMD_Load);
			mainForm.addCommand(CMD_Save);
			mainForm.addCommand(CMD_Calculation);
			mainForm.addCommand(CMD_Exit);
			mainForm.addCommand(CMD_View);
			mainForm.addCommand(CMD_About);
			//Display datefield
			mainForm.append(m_Month);
			mainForm.append(m_BegWork);
			item = new StringItem("", "установить текущее время", Item.HYPERLINK);
			item.setDefaultCommand(CMD_PRESS_BW);
			item.setItemCommandListener(this);
			mainForm.append(item);

			mainForm.append(m_BegNibble);
			item = new StringItem("", "установить текущее время", Item.HYPERLINK);
			item.setDefaultCommand(CMD_PRESS_BN);
			item.setItemCommandListener(this);
			mainForm.append(item);

			mainForm.append(m_EndNibble);
			item = new StringItem("", "установить текущее время", Item.HYPERLINK);
			item.setDefaultCommand(CMD_PRESS_EN);
			item.setItemCommandListener(this);
			mainForm.append(item);

			mainForm.append(m_EndWork);
			item = new StringItem("", "установить текущее время", Item.HYPERLINK);
			item.setDefaultCommand(CMD_PRESS_EW);
			item.setItemCommandListener(this);
			mainForm.append(item);
			
			mainForm.setCommandListener(this);
			this.firstTime = false;			
			//Create base
			GetDateInfo();
			// If the store for the chosen month cannot be opened, Create is called; otherwise the
			// store is closed again at once.
			if (crs.Open(m_month) == false)
				crs.Create();
			else crs.Close();
		}
		display.setCurrent(mainForm);
	}

	protected void destroyApp(boolean b)
	{
		// Cancels the pending tick so the timer does not call back into the form after the MIDlet
		// ends.
		stopTask();
	}

	protected void pauseApp() {}

	/**
	 * Stores the cached time as milliseconds from epoch, e.g. 9:05 gives 9*3,600,000 + 5*60,000 =
	 * 32,700,000. The int result stays below 86,400,000, so it cannot overflow.
	 */
	public void commandAction(Command command, Item item)
	{
		if (command == CMD_PRESS_BW)
			m_BegWork.setDate(new Date(m_nhour*60*60*1000 + m_nminute*60*1000));
		if (command == CMD_PRESS_BN)
			m_BegNibble.setDate(new Date(m_nhour*60*60*1000 + m_nminute*60*1000));
		if (command == CMD_PRESS_EN)
			m_EndNibble.setDate(new Date(m_nhour*60*60*1000 + m_nminute*60*1000));
		if (command == CMD_PRESS_EW)
			m_EndWork.setDate(new Date(m_nhour*60*60*1000 + m_nminute*60*1000));
	}
		
	public void commandAction(Command command, Displayable displayable)
	{
		// The branches are separate ifs, not else-if; each command matches at most one of them.
		Displayable next = null;
		if (command == CMD_Exit)//Exit
		{
			quit();
		}
		if (command == CMD_Load)
		{
			// Reads the day and 0-based month from the date field, then loads that day's record
			// from the month's store into the four fields. The store is closed after each load or
			// save.
			GetDateInfo();
			crs.Open(m_month);
			crs.LoadRecord(m_day);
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
		if (command == CMD_Save)
		{
			GetDateInfo();//Save data
			long bw = m_BegWork.getDate().getTime();
			long bn = m_BegNibble.getDate().getTime();
			long en = m_EndNibble.getDate().getTime();
			long ew = m_EndWork.getDate().getTime();
			crs.Open(m_month);
			crs.SetDate(bw, bn, en, ew);
			crs.SaveRecord(m_day);
			crs.Close();
		}
		if (command == CMD_View)//View after month
		{//View screen
			try
			{
				// Built by name through its no-argument constructor; any failure, including
				// CAbout's IOException, is printed and the current screen stays.
				next = (Displayable)Class.forName("Viewing").newInstance();
				if(null == next) {return;}
				Display.getDisplay(this).setCurrent(next);
			} catch (Exception e){
				System.out.println("Got exception here!!!");
				e.printStackTrace();
				return;
			}
		}
		if (command == CMD_About)
		{//About screen
			try
			{
				next = (Displayable)Class.forName("CAbout").newInstance();
				if(null == next) {return;}
				Display.getDisplay(this).setCurrent(next);
			} catch (Exception e){
				System.out.println("Got exception here!!!");
				e.printStackTrace();
				return;
			}
		}
		if (command == CMD_Calculation)//Calculation
		{
			// Cancels the pending tick and schedules a new one only after the title is set, so the
			// total stays visible for a full 12 seconds before the clock replaces it.
			stopTask();
			long bw = m_BegWork.getDate().getTime();
			long bn = m_BegNibble.getDate().getTime();
			long en = m_EndNibble.getDate().getTime();
			long ew = m_EndWork.getDate().getTime();

			long timework = cmath.GetWorkTime(bw,bn,en,ew);
			String s = "Итого:            "+cmath.GetResString(timework);
			mainForm.setTitle(s);
			startTask();
		}
	}

	public static CWorkDay getInstance()
	{
		return instance;
	}

	void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
	
	public void display()
	{
		Display.getDisplay(this).setCurrent(mainForm);    
	}
	public void SetTimeInForm()
	{
		// Clears m_tt so the startTask at the end can schedule the next tick, which keeps the
		// 12-second chain going.
		stopTask();
		m_nminute = Calendar.getInstance().get(Calendar.MINUTE);
		// The hour is read again only when the minute has changed, since it cannot change
		// otherwise.
		if (m_ominute != m_nminute)
		{
			m_ominute = m_nminute;
			m_nhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (m_ohour != m_nhour)
			{
				m_ohour = m_nhour;
			}
		}
		String s = "" + m_ohour + ":";
		String s1;
		if (m_ominute<10)
		{
			s1 = s + "0" + m_ominute;
		}
		else
		{
			s1 = s + m_ominute;
		}
		mainForm.setTitle(s1);
		startTask();
	}
	/**
	 * Copies the day of month, the 0-based month and the year from the date field into the fields
	 * used as store keys.
	 */
	private void GetDateInfo()
	{
		Calendar clCurrent = Calendar.getInstance();
		clCurrent.setTime(m_Month.getDate());
		m_day = clCurrent.get(Calendar.DATE);
		m_month = clCurrent.get(Calendar.MONTH);
		m_year = clCurrent.get(Calendar.YEAR);
	}
}
