/*
 * Sums the student conflicts between exams whose periods lie at most spread periods apart; spread
 * is read once from the importer at construction. getPenalty scores the whole timetable, while the
 * increase and decrease methods score one exam against every other period in its window.
 */
package model;

import java.util.List;

public class PaperSpreadPenaltyComponent extends AbstractPenaltyComponent {
    private final transient int spread;

    public PaperSpreadPenaltyComponent(Blackboard blackboard) {
        super(blackboard);
        spread = getImporter().getPeriodspread();
    }

    @Override
    public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {

        int sum3 = 0;

        // Calculate the start period
        int start_period_id = to_period_id - spread;
        // The window is clamped to valid periods: with spread 2 and target period 1 it spans
        // periods 0 to 3, and periods 0, 2 and 3 are checked.
        if (start_period_id < 0) {
            start_period_id = 0;
        }

        // Calculate the stop period
        int stop_period_id = to_period_id + spread;
        if (stop_period_id > getP() - 1) {
            stop_period_id = getP() - 1;
        }

        for (int i = start_period_id; i <= stop_period_id; i++) {

            // only the other periods count, as in getPenalty
            if (i == to_period_id) {
                continue;
            }

            List<Integer> exams = getExamIdsForPeriodId(i);

            for (int exam2 : exams) {
                sum3 += getImporter().getStudentsInConflict(exam_id, exam2);
            }
        }

        return sum3;
    }

    @Override
    public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {
        return getPenaltyIncrease(exam_id, from_period_id, from_room_id);
    }

    @Override
    public int getPenalty() {

        int sum3 = 0;

        // Each period pair (i, i+j) with j from 1 to spread is visited once, so each conflict is
        // counted once; the last period has no later partner, hence the bound.
        for (int i = 0; i < getP() - 1; i++) {

            // Get exams in the period
            List<Integer> exams_1 = getExamIdsForPeriodId(i);

            for (int j = 1; j <= spread && j + i < getP(); j++) {

                List<Integer> exams_2 = getExamIdsForPeriodId(i + j);

                for (int exam1 : exams_1) {
                    for (int exam2 : exams_2) {

                        sum3 += getImporter().getStudentsInConflict(exam1,
                                exam2);
                    }
                }
            }
        }

        return sum3;
    }

}
