/*
 * Checks the main form of the MIDlet running in the headless host, using the Device helpers to set
 * fields, select links and press menu commands, then reading back the title, items and record
 * stores. The tests rely on this layout: item 0 is a DateField holding today, the time fields sit
 * at items 1, 3, 5 and 7, and their links sit at items 2, 4, 6 and 8. Device.start launches the
 * MIDlet only once per JVM, so every test works on the same form and sets the fields it reads.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The main form: start, clock, links, Расчёт and About. */
public class MainFormTest
{
	private Form form;

	@Before
	public void start() throws Exception
	{
		Device.start();
		form = Device.show(Form.class);
	}

	/**
	 * Time fields start at item 1 and sit two items apart; Device multiplies each value by 60000,
	 * so the values are minutes.
	 */
	private void setTimes(long bw, long bn, long en, long ew)
	{
		Device.setTimes(form, 1, 2, bw, bn, en, ew);
	}

	@Test
	public void startShowsTodayTheFieldsLinksMenuAndCreatesTheMonthStores() throws Exception
	{
		// While idle, the title shows the clock as hours and two-digit minutes, such as 9:05.
		assertTrue(form.getTitle(), form.getTitle().matches("\\d{1,2}:\\d\\d"));
		assertEquals(9, form.size());
		Calendar today = Calendar.getInstance();
		Calendar shown = Calendar.getInstance();
		shown.setTime(((DateField) form.get(0)).getDate());
		assertEquals(today.get(Calendar.YEAR), shown.get(Calendar.YEAR));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), shown.get(Calendar.DAY_OF_YEAR));
		for (int i = 2; i < 9; i += 2)
			assertEquals("установить текущее время", ((StringItem) form.get(i)).getText());
		for (String label : new String[] {"Загрузить", "Сохранить", "Расчёт", "Выход", "Просмотр", "About"})
			assertNotNull(label, Device.command(label));
		// Twelve stores, one for each month.
		assertEquals(12, RecordStore.listRecordStores().length);
	}

	@Test
	public void eachLinkCopiesTheClockIntoItsOwnField() throws Exception
	{
		for (int link = 0; link < 4; link++)
		{
			setTimes(1, 2, 3, 4);
			String[] clock = form.getTitle().split(":");
			Device.select(form.get(2 + 2 * link));
			long[] expected = {1, 2, 3, 4};
			// Only the selected link's field changes, to the clock's minutes of the day: link k at
			// item 2 + 2k writes field k, so a clock of 9:05 puts 545 there and leaves the other
			// three values as set.
			expected[link] = Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
			assertArrayEquals(expected, Device.times(form, 1, 2));
		}
	}

	@Test
	public void calculationSumsTheDayANightShiftAndTellsABadOrder() throws Exception
	{
		// Day shift: 9:00 to 13:00 is 4 h and 14:00 to 18:05 is 4 h 05, so the total is 8 : 05.
		setTimes(9 * 60, 13 * 60, 14 * 60, 18 * 60 + 5);
		Device.press("Расчёт");
		assertEquals("Итого:            8 : 05", form.getTitle());
		// Night shift across midnight: 22:00 to 2:00 is 4 h and 2:30 to 6:00 is 3 h 30, so the
		// total is 7 : 30.
		setTimes(22 * 60, 2 * 60, 2 * 60 + 30, 6 * 60);
		Device.press("Расчёт");
		assertEquals("Итого:            7 : 30", form.getTitle());
		// The second mark (8:00) comes before the first (9:00), so no total is given.
		setTimes(9 * 60, 8 * 60, 14 * 60, 18 * 60);
		Device.press("Расчёт");
		assertEquals("Итого:            Ошибка ввода", form.getTitle());
	}

	@Test
	public void clockRedrawsTheTitleAfterCalculation() throws Exception
	{
		Device.press("Расчёт");
		assertTrue(form.getTitle().startsWith("Итого:"));
		// After more than ten seconds the result is still in the title; the loop below then waits
		// up to five more seconds for the clock to come back.
		Thread.sleep(11000);
		assertTrue(form.getTitle().startsWith("Итого:"));
		String before = clock();
		for (int i = 0; i < 50 && !form.getTitle().matches("\\d{1,2}:\\d\\d"); i++)
			Thread.sleep(100);
		String title = form.getTitle();
		// Both the clock taken before the wait and the current clock are accepted, because the
		// minute may change during the wait.
		assertTrue(title, title.equals(before) || title.equals(clock()));
	}

	private static String clock()
	{
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) + ":" + (now.get(Calendar.MINUTE) < 10 ? "0" : "") + now.get(Calendar.MINUTE);
	}

	@Test
	public void aboutShowsTheImageAndTownAndGoesBack() throws Exception
	{
		Device.press("About");
		CAbout about = Device.show(CAbout.class);
		// The About screen shows an 80 by 80 image as item 0 and the town text as item 1.
		assertEquals("WorkDay V 1.3", about.getTitle());
		ImageItem image = (ImageItem) about.get(0);
		assertEquals(80, image.getImage().getWidth());
		assertEquals(80, image.getImage().getHeight());
		assertEquals("Алексин 2005 год.", ((StringItem) about.get(1)).getText());
		Device.press("Назад");
		// Назад returns to the very same Form instance, not to a new one.
		assertSame(form, Device.show(Form.class));
	}
}
