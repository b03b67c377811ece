/*
 * Fixed label tables in which index i names period i+1, matching CustomCalendar's practice of
 * adding one to a wheel index to get the week or season.
 */
package com.lenovo.kandianbao.view.customcalendar;

public class CustomTimes {
	/**
	 * 52 entries, so there is no label for a week 53.
	 */
	public final static  String[] WEEKS = {"第1周","第2周", "第3周", "第4周", "第5周",
        "第6周", "第7周", "第8周", "第9周", "第10周", "第11周",
        "第12周", "第13周","第14周", "第15周", "第16周", "第17周",
        "第18周", "第19周", "第20周", "第21周", "第22周","第23周", 
        "第24周", "第25周", "第26周", "第27周", "第28周","第29周", 
        "第30周", "第31周", "第32周", "第33周", "第34周","第35周",
        "第36周", "第37周", "第38周", "第39周", "第40周", "第41周",
        "第42周", "第43周","第44周", "第45周", "第46周","第47周",
        "第48周", "第49周","第50周", "第51周", "第52周"};
	/**
	 * Four entries; index 0 corresponds to the 0-based season value.
	 */
	public final static  String[] SEASONS = { "第1季", "第2季", "第3季", "第4季" };
}
