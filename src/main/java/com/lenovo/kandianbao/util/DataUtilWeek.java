/*
 * Writes today's date into a TextView as the year, a zero-padded month and day, and a Chinese
 * weekday. setDateTime samples a Calendar into fields, updateDisplay formats them, and setweek
 * maps the weekday number to its character.
 */
package com.lenovo.kandianbao.util;

import android.widget.TextView;

import java.util.Calendar;

public class DataUtilWeek {

	
	
	   private int  mYear;
	    private int  mMonth;
	    private int  mDay;
	    private String mweek;
	    
	    /**
	     * 设置当前时间
	     * @param tv
	     */
	    public void setDateTime(TextView tv){

	        final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, so updateDisplay adds 1 before padding; for example,
	        // March gives 2 and is shown as 03.
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is stored as a
	        // string for setweek.
	        mweek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
	        updateDisplay(tv);
	    }

	    
	    
	    private void updateDisplay(TextView tv) {
	        tv.setText(
	                new StringBuilder()
	                        .append(mYear)
	                        .append("年")
	                        .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1)
	                        .append("月")
	                        .append(mDay < 10 ? "0" + mDay : mDay)
	                        .append("日  ")
	                        .append("星期")
	                        .append(setweek(mweek))
	        );
	    }

	    public String setweek(String mweek2) {
	        if("1".equals(mweek2)){   
	            mweek2="天";   
	        }else if("2".equals(mweek2)){   
	            mweek2="一";   
	        }else if("3".equals(mweek2)){   
	            mweek2="二";   
	        }else if("4".equals(mweek2)){   
	            mweek2="三";   
	        }else if("5".equals(mweek2)){   
	            mweek2="四";   
	        }else if("6".equals(mweek2)){   
	            mweek2="五";   
	        }else if("7".equals(mweek2)){   
	            mweek2="六";   
	        }   
	        // Strings outside "1" to "7" fall through every branch and are returned unchanged.
	        return mweek2;
	    }

}
