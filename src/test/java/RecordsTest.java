/*
 * Tests the record-store commands through the shared MIDlet. Each test saves days by setting item
 * 0 and the four time fields of the main form and pressing Сохранить. It then reads them back with
 * Загрузить, on the Viewing screen reached through Просмотр, or straight from a month store
 * through CRecordStore. Each test uses its own month of the current year, so records saved by one
 * test do not show up in another. A day's title on the Viewing screen reads " D/M/YYYY   H : MM",
 * with that day's total worked.
 */
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import com.CaltaTia.CRecordStore;

/** What works on the record store: Сохранить, Загрузить, Просмотр, За месяц, Clear DB. */
public class RecordsTest
{
	/**
	 * Taken once when the class loads; day() and the expected titles both use it.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	private Form form;

	@Before
	public void start() throws Exception
	{
		Device.start();
		form = Device.show(Form.class);
	}

	/**
	 * The month is 1-based here and turned into Calendar's 0-based month, so day(3, 5) is 5 March;
	 * clear() zeroes the fields that set() leaves out.
	 */
	private static Date day(int month, int day)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(YEAR, month - 1, day, 12, 0);
		return calendar.getTime();
	}

	private void save(int month, int day, long bw, long bn, long en, long ew)
	{
		((DateField) form.get(0)).setDate(day(month, day));
		Device.setTimes(form, 1, 2, bw, bn, en, ew);
		Device.press("Сохранить");
	}

	/**
	 * Opens the picker, sets its date and presses OK, which turns the same Viewing screen into
	 * that day's view.
	 */
	private Viewing view(int month, int day) throws Exception
	{
		Device.press("Просмотр");
		Viewing viewing = Device.show(Viewing.class);
		((DateField) viewing.get(0)).setDate(day(month, day));
		Device.press("OK");
		return viewing;
	}

	/** Назад leaves the day view for the picker, and Назад again the picker for the main form. */
	private void backToMainForm() throws Exception
	{
		Device.press("Назад");
		Device.press("Назад");
		Device.show(Form.class);
	}

	@Test
	public void loadGivesEachFieldItsDaysOwnTime() throws Exception
	{
		// 540, 780, 840 and 1080 minutes are 9:00, 13:00, 14:00 and 18:00.
		save(3, 5, 540, 780, 840, 1080);
		save(3, 6, 480, 720, 750, 1020);
		((DateField) form.get(0)).setDate(day(3, 5));
		Device.press("Загрузить");
		assertArrayEquals(new long[] {540, 780, 840, 1080}, Device.times(form, 1, 2));
		((DateField) form.get(0)).setDate(day(3, 6));
		Device.press("Загрузить");
		assertArrayEquals(new long[] {480, 720, 750, 1020}, Device.times(form, 1, 2));
		((DateField) form.get(0)).setDate(day(3, 7));
		Device.press("Загрузить");
		// 7 March was never saved, so all four fields load as zero.
		assertArrayEquals(new long[4], Device.times(form, 1, 2));
	}

	@Test
	public void viewingShowsADayMovesWithWrapAndGoesBack() throws Exception
	{
		save(4, 1, 540, 780, 840, 1080);
		save(4, 30, 480, 720, 780, 1050);
		Viewing viewing = view(4, 1);
		// 540 to 780 is 4 h and 840 to 1080 is 4 h, giving 8 : 00.
		assertEquals(" 1/4/" + YEAR + "   8 : 00", viewing.getTitle());
		assertArrayEquals(new long[] {540, 780, 840, 1080}, Device.times(viewing, 0, 1));
		// From the first day, <- wraps to 30 April, the month's last day, and -> wraps back to the
		// 1st.
		Device.press("<-");
		assertEquals(" 30/4/" + YEAR + "   8 : 30", viewing.getTitle());
		assertArrayEquals(new long[] {480, 720, 780, 1050}, Device.times(viewing, 0, 1));
		Device.press("->");
		assertEquals(" 1/4/" + YEAR + "   8 : 00", viewing.getTitle());
		Device.press("Назад");
		// The first Назад goes back to the picker: the same screen, titled Введите месяц, with a
		// DateField at item 0.
		assertEquals("Введите месяц", viewing.getTitle());
		assertTrue(viewing.get(0) instanceof DateField);
		Device.press("Назад");
		assertSame(form, Device.show(Form.class));
	}

	@Test
	public void forMonthSumsTheDaysAndCountsTheBadOnes() throws Exception
	{
		// 1 May totals 8 : 05 and 2 May totals 8 : 10; on 3 May bn (480) falls before bw (540), so
		// that day counts as an error. The month sum is 16 h 15 with one error.
		save(5, 1, 540, 780, 840, 1085);
		save(5, 2, 540, 780, 840, 1090);
		save(5, 3, 540, 480, 840, 1080);
		Viewing viewing = view(5, 1);
		Device.press("За месяц");
		assertEquals("За месяц отработал:", viewing.getTitle());
		assertEquals("16 часов", ((StringItem) viewing.get(0)).getText());
		assertEquals("15 минут", ((StringItem) viewing.get(2)).getText());
		assertEquals("Число ошибок в базе: 1", ((StringItem) viewing.get(3)).getText());
		Device.press("OK");
		// OK goes back to the day view of 1 May.
		assertEquals(" 1/5/" + YEAR + "   8 : 05", viewing.getTitle());
		backToMainForm();
	}

	@Test
	public void clearDbZeroesTheMonthAndClearAllDbEveryMonth() throws Exception
	{
		save(6, 10, 540, 780, 840, 1080);
		save(7, 10, 540, 780, 840, 1080);
		Viewing viewing = view(6, 10);
		Device.press("Clear DB");
		// Clear DB zeroes every day of the shown month, so 10 June now reads 0 : 00.
		assertEquals(" 10/6/" + YEAR + "   0 : 00", viewing.getTitle());
		assertArrayEquals(new long[4], Device.times(viewing, 0, 1));
		CRecordStore crs = new CRecordStore();
		crs.Open(6); // July
		crs.LoadRecord(10);
		crs.Close();
		// Clearing June leaves July alone: endwork still holds 18:00 (1080 minutes) in
		// milliseconds.
		assertEquals(1080 * 60000L, crs.endwork);
		// Clear All DB zeroes every month, July included.
		Device.press("Clear All DB");
		crs.Open(6);
		crs.LoadRecord(10);
		crs.Close();
		assertEquals(0, crs.endwork);
		backToMainForm();
		// A month whose store is gone: the day shows zeros and Clear DB clears nothing.
		RecordStore.deleteRecordStore("September");
		// With the September store deleted, the day view reads zeros, and Clear DB below leaves it
		// at 0 : 00.
		viewing = view(9, 10);
		assertArrayEquals(new long[4], Device.times(viewing, 0, 1));
		Device.press("Clear DB");
		assertEquals(" 10/9/" + YEAR + "   0 : 00", viewing.getTitle());
		backToMainForm();
	}

	@Test
	public void monthStoreHoldsOneRecordADay() throws Exception
	{
		// Open takes the month counted from 0, so 1 is February, which holds 29 records in any
		// year, and 3 is April, which holds 30. LoadRecord counts days from 1, so day 31 is past
		// April's end and fails.
		CRecordStore crs = new CRecordStore();
		assertTrue(crs.Open(1));
		assertEquals(29, crs.getNumRecords());
		crs.Close();
		assertTrue(crs.Open(3));
		assertEquals(30, crs.getNumRecords());
		assertTrue(crs.LoadRecord(30));
		assertFalse(crs.LoadRecord(31));
		crs.Close();
	}
}
