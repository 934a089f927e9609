/*
 * Scores the two-in-a-row soft constraint: students who sit exams in periods that are next to each
 * other in the period list and fall on the same day of the year. Each method multiplies a count of
 * students in conflict by the importer's two-in-a-row weight. The full count visits each adjacent
 * pair of periods once. The per-exam delta checks only the periods just before and after the given
 * one, so a move can be priced without a full recount.
 */
package model;

import java.util.List;

public class TwoInARowPenaltyComponent extends AbstractPenaltyComponent {

	public TwoInARowPenaltyComponent(Blackboard bb) {
		super(bb);
	}

	/**
	 * Sums the students who conflict between this exam and every exam in the neighbouring periods
	 * on the same day. For example, 3 shared students with the previous period and 2 with the
	 * next, at weight 5, give 25. The room id plays no part.
	 */
	@Override
	public int getPenaltyIncrease(int exam_id, int period_id, int room_id) {		
		Period period1 = getImporter().getPeriods().get(period_id);
		int sum =0;
		// Period 0 has no predecessor and period getP()-1 has no successor, so these guards keep
		// the get calls in range.
		if (period_id>0) {
			Period period2= getImporter().getPeriods().get(period_id-1);
			if (period1.getDayOfTheYear()==period2.getDayOfTheYear()) {
				List<Integer> exams = getExamIdsForPeriodId(period_id-1);				
				for (Integer exam_id2 : exams) {
					sum += getImporter().getStudentsInConflict(exam_id, exam_id2);
				}
			}
		}
		
		if (period_id<getP()-1) {
			Period period2= getImporter().getPeriods().get(period_id+1);
			if (period1.getDayOfTheYear()==period2.getDayOfTheYear()) {
				List<Integer> exams = getExamIdsForPeriodId(period_id+1);				
				for (Integer exam_id2 : exams) {
					sum += getImporter().getStudentsInConflict(exam_id, exam_id2);
				}
			}
		}
		return sum * getImporter().getTwoinarow();
	}

	/**
	 * Taking an exam out of a period removes the same neighbour conflicts that placing it there
	 * adds, so the decrease reuses the increase formula.
	 */
	@Override
	public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {
		return getPenaltyIncrease(exam_id, from_period_id,from_room_id);
	}

	@Override
	public int getPenalty() {
		int sum = 0;
		// Each adjacent pair (i, i+1) is counted once, so i stops at getP()-2.
		for (int i = 0; i < getP()-1; i++) {
			Period period1 = getImporter().getPeriods().get(i);
			Period period2 = getImporter().getPeriods().get(i+1);
			if (period1.getDayOfTheYear()==period2.getDayOfTheYear()) {										
				List<Integer> exams_1 = getExamIdsForPeriodId(i);
				List<Integer> exams_2 = getExamIdsForPeriodId(i+1);
				for (Integer exam1 : exams_1) {
					for (Integer exam2 : exams_2) {
						sum += getImporter().getStudentsInConflict(exam1, exam2);
					}				
				}				
			}			
		}
		
		return sum * getImporter().getTwoinarow();
	}

}
