/*
 * Each assertion calls JudgeTimeIlleagle.isTimeAvalable with a query type and paired current and
 * selected values. It expects acceptance for a selection equal to or before the current one under
 * types 2, 4 and 5, and refusal for a later day, week, month, year or season and for type 1.
 */
package com.lenovo.kandianbao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The period picker refuses a period after the current one, unit by unit. */
public class JudgeTimeIlleagleTest {

	@Test
	public void dayWeekMonthSeasonYearAcceptNowAndRefuseTheFuture() {
		// queryType, current y/season/month/week/day, selected ones
		assertTrue(JudgeTimeIlleagle.isTimeAvalable(2, 2015, 2015, 0, 0, 6, 6, 0, 0, 10, 10));
		assertFalse(JudgeTimeIlleagle.isTimeAvalable(2, 2015, 2015, 0, 0, 6, 6, 0, 0, 10, 11));
		// A selected year before the current one is accepted even though its month 12 and day 31
		// are above the current 6 and 10.
		assertTrue(JudgeTimeIlleagle.isTimeAvalable(2, 2015, 2014, 0, 0, 6, 12, 0, 0, 10, 31));
		assertFalse(JudgeTimeIlleagle.isTimeAvalable(3, 2015, 2015, 0, 0, 0, 0, 20, 21, 0, 0));
		assertTrue(JudgeTimeIlleagle.isTimeAvalable(4, 2015, 2015, 0, 0, 6, 6, 0, 0, 0, 0));
		assertFalse(JudgeTimeIlleagle.isTimeAvalable(4, 2015, 2016, 0, 0, 6, 1, 0, 0, 0, 0));
		assertFalse(JudgeTimeIlleagle.isTimeAvalable(6, 2015, 2015, 2, 3, 0, 0, 0, 0, 0, 0));
		assertTrue(JudgeTimeIlleagle.isTimeAvalable(5, 2015, 2015, 0, 0, 0, 0, 0, 0, 0, 0));
		// Type 1 is refused even when every value matches.
		assertFalse(JudgeTimeIlleagle.isTimeAvalable(1, 2015, 2015, 0, 0, 0, 0, 0, 0, 0, 0));
	}
}
