package model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solver.Importer;
import solver.SampleInstance;

/** Exams 0 and 1 share 2 students, 0 and 6 share 1, 8 and 9 share 1; days are periods 0-2, 3-5, 6-8. */
public class PenaltyComponentsTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts from an empty board.
	 */
	private final Blackboard bb = new Blackboard(new Importer(SampleInstance.FILE));

	@Test
	public void twoInARowStopsAtTheEndOfADay() {
		bb.schedule(6, 2, 1);
		bb.schedule(0, 3, 0);
		bb.schedule(1, 4, 0);
		// Exams 0 and 1, in periods 3 and 4, share 2 students: 2 × 7 = 14. Exams 6 and 0, in
		// periods 2 and 3, straddle the end of day one.
		assertEquals(2 * 7, new TwoInARowPenaltyComponent(bb).getPenalty());
	}

	@Test
	public void twoInADayCountsOnlyNonAdjacentPeriodsOfTheSameDay() {
		bb.schedule(0, 0, 0);
		bb.schedule(1, 1, 0);
		bb.schedule(6, 2, 1);
		bb.schedule(8, 2, 0);
		bb.schedule(9, 4, 2);
		// Exams 0 and 1 are adjacent, and 8 and 9 fall on different days. Only 6 and 0, in periods
		// 2 and 0, count: 1 × 5.
		assertEquals(1 * 5, new TwoInADayPenaltyComponent(bb).getPenalty());
	}

	@Test
	public void spreadCountsPeriodsWithinPeriodSpread() {
		bb.schedule(0, 0, 0);
		bb.schedule(1, 3, 0); // 3 periods on: counted
		bb.schedule(6, 4, 1); // 4 periods on: not
		// Exams 0 and 1 are 3 periods apart, within the spread of 3, and share 2 students, giving
		// 2.
		assertEquals(2, new PaperSpreadPenaltyComponent(bb).getPenalty());
		bb.unschedule(6);
		bb.schedule(6, 0, 1); // beside exam 0: the student they share is no spread
		assertEquals(2, new PaperSpreadPenaltyComponent(bb).getPenaltyDecrease(0, 0, 0));
	}

	@Test
	public void mixedDurationsCountEachExtraDurationInARoomAndPeriod() {
		bb.schedule(3, 3, 0); // 60 minutes
		bb.schedule(4, 3, 0); // 120
		bb.schedule(5, 3, 0); // 90
		bb.schedule(1, 5, 1); // 120
		bb.schedule(7, 5, 1); // 120
		NonMixedDurationPenaltyComponent mixed = new NonMixedDurationPenaltyComponent(bb);
		// Room 0 in period 3 holds three durations, 60, 120 and 90: 2 extra × 10 = 20.
		assertEquals(2 * 10, mixed.getPenalty());
		assertEquals(10, mixed.getPenaltyDecrease(5, 3, 0)); // the only 90 there
		assertEquals(0, mixed.getPenaltyDecrease(7, 5, 1)); // exam 1 keeps 120 there
		assertEquals(10, mixed.getPenaltyIncrease(8, 5, 1)); // 60 beside two of 120
		assertEquals(0, mixed.getPenaltyIncrease(0, 5, 1)); // 120 beside two of 120
	}

	@Test
	public void frontLoadCountsOnlyTheLargestExamsInTheLastPeriods() {
		// The two largest exams are 0 and 2, and the last three periods are 6-8. Only exam 0 there
		// gives 4 once.
		bb.schedule(0, 6, 0); // largest, in the last 3 periods
		bb.schedule(2, 5, 0); // second largest, before them
		bb.schedule(4, 8, 0); // third largest
		assertEquals(4, new BigExamsPenaltyComponent(bb).getPenalty());
	}

	@Test
	public void componentsReplacedByZeroAddNothing() throws Exception {
		Blackboard one_room = new Blackboard(new Importer(SampleInstance.copyWith(SampleInstance.FILE,
				"[Rooms:3]\n10, 0\n6, 0\n4, 2\n", "[Rooms:1]\n20, 2\n", "TWOINAROW, 7", "TWOINAROW, 0")));
		one_room.schedule(0, 0, 0);
		one_room.schedule(1, 1, 0);
		one_room.schedule(3, 3, 0);
		one_room.schedule(4, 3, 0);
		// only the spread of exams 0 and 1 is left: no two in a row, room penalty or mixed durations
		assertEquals("2(0,0,2,0,0,0,0)", one_room.penaltiesAsString());
	}
}
