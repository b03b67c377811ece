/*
 * Decides whether a selected period (the s_ values) is on or before the current one (the c_
 * values) at the granularity chosen by queryType. It returns true in that case, and false when the
 * selected period is later or the type is unknown.
 */
package com.lenovo.kandianbao.util;

/**
 * 检查用户选择的时间数据是否合法，即没有在选择时间之后的数据
 */

public class JudgeTimeIlleagle {

	/**
	 * Each case compares years first and checks the finer field only when the years are equal. For
	 * example, a day query with equal years and months, c_day 10 and s_day 11 returns false, while
	 * s_day 10 returns true.
	 */
	public static boolean isTimeAvalable(int queryType, int c_year, int s_year, 
			int c_season, int s_season, int c_month, int s_month, 
			int c_week, int s_week, int c_day, int s_day) {
		boolean isIlleagle;
		
		switch (queryType) {
			// In the day case, when the years match and s_month is greater than c_month, the days
			// are ignored and the result is false.
			case 2://日
				if(s_year < c_year) {//查询时间小于当前时间(年)
					isIlleagle = true;
				}else {
					if(s_year == c_year){
						if(s_month < c_month){//查询时间小于当前时间(月)
							isIlleagle = true;
						}else{
							if(s_month == c_month){
								if(s_day <= c_day){//查询时间小于或等于当前时间(日)
									isIlleagle = true;
								}else{
									isIlleagle = false;
								}
							}else{
								isIlleagle = false;
							}
						}
					}else{
						isIlleagle = false;
					}
				}
				break;
			case 3://周
				if(s_year < c_year) {//查询时间小于当前时间(年)
					isIlleagle = true;
				}else{
					if(s_year == c_year){
						if(s_week <= c_week){//查询时间小于或等于当前时间(周)
							isIlleagle = true;
						}else{
							isIlleagle = false;
						}
					}else{
						isIlleagle = false;
					}
				}
				break;
			case 4://月
				if(s_year < c_year) {//查询时间小于当前时间(年)
					isIlleagle = true;
				}else{
					if(s_year == c_year){
						if(s_month <= c_month){//查询时间小于或等于当前时间(月)
							isIlleagle = true;
						}else{
							isIlleagle = false;
						}
					}else{
						isIlleagle = false;
					}
				}
				break;
			case 5://年
				if(s_year <= c_year) {//查询时间小于或等于当前时间(年)
					isIlleagle = true;
				}else {
					isIlleagle = false;
				}
				break;
			case 6://季
				if(s_year < c_year) {//查询时间小于当前时间(年)
					isIlleagle = true;
				}else{
					if(s_year == c_year) {
						if(s_season <= c_season){//查询时间小于或等于当前时间(季)
							isIlleagle = true;
						}
						else{
							isIlleagle = false;
						}
					}else{
						isIlleagle = false;
					}
				}
				break;
			// Any queryType outside 2 to 6 gives false.
			default:
				isIlleagle = false;
				break;
		}
		return isIlleagle;
	}
	
}
