package com.CaltaTia;

public class CMath {
	public CMath(){
		
	}
	/**
	 * Inputs are in milliseconds and the result is in seconds. It returns -1 when the four marks
	 * are in an order it can't use.
	 */
	public long GetWorkTime(long now, long bwork, long bnibble, long enibble)
	{
		long rez;
		
		if(enibble >= now)
		{
			if(now > bwork || bnibble > enibble) return -1;
			if(bwork <=  bnibble)
			{
				rez = ((bwork - now) + (enibble - bnibble))/1000;
				return rez;
			}
			else return -1;
		}
		else //enibble < now
		{
			if(now <= bwork) 
			{
				rez = bwork - now;
				if(bwork <= bnibble)
				{	
					if(bnibble >= enibble)
					{
						// 1000*60*60*24 = 86,400,000 ms, one day, added because the break runs
						// past midnight.
						rez += 1000*60*60*24; 
						rez +=(enibble - bnibble);
						rez /=1000;
					}
					else return -1;
				}
				else	
				{
					if(bnibble <= enibble) 
					{
						rez +=(enibble - bnibble);
						rez /=1000;
					}
					else return -1;
				}
			}
			else //now > bwork
			{
				if(bwork <= bnibble && bnibble <= enibble)
				{
					// now is past bwork, so the count runs from now to midnight and then on to
					// bwork the next day.
					rez = 1000*60*60*24 - now;
					rez += bwork + enibble - bnibble;
					rez /= 1000;
				}
				else return -1;
			}
		}
		return rez;
	}
	public int GetHour(long time)
	{
		int hour = (int) (time/(60*60));
		return hour;
	}
	public int GetMinute(long time, int hour)
	{
		int minute = (int) ((time - (hour*60*60))/60);
		return minute;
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
