/*
 * Checks CMath directly. GetWorkTime takes four marks in milliseconds and returns the seconds
 * worked, or -1 when the marks are out of order. GetResString turns such seconds into "H : MM", or
 * into the error text for -1.
 */
package com.CaltaTia;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of GetWorkTime, one case a branch, and of GetResString. */
public class CMathTest
{
	private final CMath cmath = new CMath();

	/** Seconds worked for marks given as hours and minutes. */
	private long work(int bwHour, int bwMinute, int bnHour, int bnMinute, int enHour, int enMinute, int ewHour, int ewMinute)
	{
		// Hours and minutes become milliseconds; 9:05, for example, is 545 minutes, or 32 700 000
		// ms.
		return cmath.GetWorkTime((bwHour * 60 + bwMinute) * 60000L, (bnHour * 60 + bnMinute) * 60000L,
				(enHour * 60 + enMinute) * 60000L, (ewHour * 60 + ewMinute) * 60000L);
	}

	@Test
	public void dayShiftCountsWorkAroundLunchAndRefusesABadOrder()
	{
		assertEquals((8 * 60 + 5) * 60, work(9, 0, 13, 0, 14, 0, 18, 5));
		// One bad order for each case: bn before bw, ew before en, and en before bn.
		assertEquals(-1, work(9, 0, 8, 0, 14, 0, 18, 0));
		assertEquals(-1, work(9, 0, 13, 0, 19, 0, 18, 0));
		assertEquals(-1, work(9, 0, 14, 0, 13, 0, 18, 0));
	}

	@Test
	public void nightShiftCountsAcrossMidnightWhereverLunchFalls()
	{
		// Lunch before midnight gives 20:00 to 22:00 (2 h) plus 23:00 to 4:00 (5 h); lunch after
		// midnight below gives 3 h plus 4 h. Both total 7 h.
		assertEquals(7 * 3600, work(20, 0, 22, 0, 23, 0, 4, 0));
		assertEquals(7 * 3600, work(20, 0, 23, 0, 1, 0, 5, 0));
		assertEquals((7 * 60 + 30) * 60, work(22, 0, 2, 0, 2, 30, 6, 0));
	}

	@Test
	public void nightShiftRefusesABadOrder()
	{
		// en (5:00) falls after ew (4:00), and next, en (2:00) falls before bn (3:00).
		assertEquals(-1, work(20, 0, 23, 0, 5, 0, 4, 0));
		assertEquals(-1, work(22, 0, 3, 0, 2, 0, 6, 0));
	}

	@Test
	public void resultStringPadsMinutesAndTellsAnError()
	{
		// 3900 s is 65 minutes, so 1 hour and 5 minutes, with the minutes padded to two digits.
		assertEquals("1 : 05", cmath.GetResString(3900));
		assertEquals("10 : 10", cmath.GetResString(36600));
		assertEquals("Ошибка ввода", cmath.GetResString(-1));
	}
}
