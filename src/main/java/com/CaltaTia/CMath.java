package com.CaltaTia;

public class CMath {
	public CMath(){
		
	}
	/**
	 * Inputs are in milliseconds and the result is in seconds. It returns -1 when the four marks
	 * are in an order it can't use.
	 */
	public long GetWorkTime(long begwork, long begnibble, long endnibble, long endwork)
	{
		long rez;
		
		if(endwork >= begwork)
		{
			if(begwork > begnibble || endnibble > endwork) return -1;
			if(begnibble <=  endnibble)
			{
				rez = ((begnibble - begwork) + (endwork - endnibble))/1000;
				return rez;
			}
			else return -1;
		}
		else //endwork < begwork
		{
			if(begwork <= begnibble) 
			{
				rez = begnibble - begwork;
				if(begnibble <= endnibble)
				{	
					if(endnibble >= endwork)
					{
						// 1000*60*60*24 = 86,400,000 ms, one day, added because the time from
						// lunch to home runs past midnight.
						rez += 1000*60*60*24; 
						rez +=(endwork - endnibble);
						rez /=1000;
					}
					else return -1;
				}
				else	
				{
					if(endnibble <= endwork) 
					{
						rez +=(endwork - endnibble);
						rez /=1000;
					}
					else return -1;
				}
			}
			else //begwork > begnibble
			{
				if(begnibble <= endnibble && endnibble <= endwork)
				{
					// begwork is past begnibble, so the count runs from begwork to midnight and then
					// on to begnibble the next day.
					rez = 1000*60*60*24 - begwork;
					rez += begnibble + endwork - endnibble;
					rez /= 1000;
				}
				else return -1;
			}
		}
		return rez;
	}
	public int GetHour(long time)
	{
		return (int) (time/(60*60));
	}
	public int GetMinute(long time, int hour)
	{
		return (int) ((time - (hour*60*60))/60);
	}
	public String GetResString(long restime)
	{
		if(restime == -1) return "Ошибка ввода";
		// restime is in seconds. For example, 3900 gives "1 : 05".
		long hour = restime/(60*60);
   		long minute = (restime - (hour*60*60))/60;
   		String date = hour+" : ";
   		if(minute < 10)date += "0";
   		date+=minute;
   		return date;
	}
	
	
}
