/*
 * Adds the Frontload3 weight for each big exam placed in one of the final Frontload2 periods, both
 * for a whole timetable and for a single placement or removal.
 */
package model;

public class BigExamsPenaltyComponent extends AbstractPenaltyComponent {

	public BigExamsPenaltyComponent(Blackboard blackboard) {
		super(blackboard);
	}

	/**
	 * penalty caused by placing the exam in the given period
	 * @param exam_id
	 * @param to_period_id
	 * @param to_room_id
	 * @return : positive = increase penalty
	 */
	@Override
	public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {
		int bigExamsPenalty = 0;
		if (blackboard.isBigExam(exam_id)) {
			// With P=20 and Frontload2=5, periods 15 to 19 are late, so placing a big exam in
			// period 17 costs Frontload3 and placing it in period 14 costs nothing.
			if (to_period_id >= getP() - getImporter().getFrontload2()) {
				bigExamsPenalty = getImporter().getFrontload3();
			}
		} 
		return bigExamsPenalty;
	}
	
	@Override
	public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {
		// Taking an exam out of a period frees exactly what placing it there cost, so the same
		// check gives the decrease.
		return getPenaltyIncrease (exam_id, from_period_id, from_room_id);
	}

	@Override
	public int getPenalty() {
		// Counts the big exams in the late window, then multiplies once by the weight.
		int cnt = 0;
		for (int exam_id=0; exam_id<getImporter().getE(); exam_id++) {
			if (blackboard.getPeriodIdForExamId(exam_id) >= (getP() - getImporter().getFrontload2())) {
				if (blackboard.isBigExam(exam_id)) {
					cnt++;
				}
			}
		}
		// Three big exams in late periods with Frontload3=10 give a penalty of 30.
		return cnt * getImporter().getFrontload3();
	}

}
