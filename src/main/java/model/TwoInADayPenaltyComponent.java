package model;

import java.util.List;

/**
 * Penalises students who sit exams in non-adjacent periods of the same day, weighted by the
 * importer's two-in-a-day value.
 */
public class TwoInADayPenaltyComponent extends AbstractPenaltyComponent {

    // For every number of periods in a day, the pairs of non-adjacent
    // period indexes within that day.
    // COMBINATIONS -> [Number_of_periods - 3][Index of combination][id1, id2]
    // id1, id2 = period indexes inside the day

    static int[][][] COMBINATIONS = {
        {
            {0, 2}},
        {
            {0, 2}, {0, 3}, {1, 3}},
        {
            {0, 2}, {0, 3}, {0, 4}, {1, 3}, {1, 4}, {2, 4}}
    };

    /**
     * Rows cover days with 3, 4 and 5 periods. A day with more periods would index past the end of
     * COMBINATIONS.
     */
    public TwoInADayPenaltyComponent(Blackboard bb) {
        super(bb);
    }

    @Override
    public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {

        Period period = getImporter().getPeriods().get(to_period_id);

        // Get exams in a day
        List<Integer>[] exams_in_a_day = getExamsListForDay(period.getDayOfTheYear());

        // A day with one or two periods has no non-adjacent pair.
        if (exams_in_a_day.length <= 2) {
            return 0;
        }

        int su = 0;

        // The period's index in the day
        int pdi = getImporter().getPeriodInDayIndex(to_period_id);

        // Pick combinations of pairs depending on the number of periods
        // Count the number of students for every pair containing pdi

        // Note: If we have 4 periods then
        // C=COMBINATIONS[4-3]=COMBINATIONS[1], which are:
        // {{0, 2}, {0, 3}, {1, 3}}
        //
        // So if pdi=0, then we consider only the pairs {0, 2}, {0, 3}
        // So if pdi=1, then we consider only the pair {1, 3}
        int[][] C = COMBINATIONS[exams_in_a_day.length - 3];

        // For every pair
        for (int i = 0; i < C.length; i++) {

            // If contains pdi
            if (C[i][0] == pdi || C[i][1] == pdi) {
                // If contains pdi in pos 0
                // then we need to view the exams in pos 1
                List<Integer> o_exams;
                if (C[i][0] == pdi) {
                    o_exams = exams_in_a_day[C[i][1]];

                } // If not, then the exams in pos 0
                else {
                    o_exams = exams_in_a_day[C[i][0]];
                }

                // Number of students with all others
                for (Integer o_exam_id : o_exams) {
                    // The two indexes of a pair always differ, so an exam in the same period as
                    // pdi is never counted here.
                    su += getImporter().getStudentsInConflict(exam_id, o_exam_id);
                }
            }
        }

        // For example, 2 shared students with weight 5 give a penalty of 10.
        return su * getImporter().getTwoinaday();
    }

    @Override
    public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {

        // Get the period
        Period period = getImporter().getPeriods().get(from_period_id);

        // Get the index of the period involved
        int period_in_day_index = getImporter().getPeriodInDayIndex(from_period_id);

        List<Integer>[] exams_in_a_day = getExamsListForDay(period.getDayOfTheYear());

        // If the length of the day is 1 or 2 then no penalty
        if (exams_in_a_day.length <= 2) {
            return 0;
        }

        int su = 0;

        // Calculate for all other possible pair combinations without rep
        int[][] C = COMBINATIONS[exams_in_a_day.length - 3];
        // The same pairs are counted as in getPenaltyIncrease, so taking an exam out of a period
        // undoes what placing it there added.
        for (int i = 0; i < C.length; i++) {

            int period_in_day_index_c1 = C[i][0];
            int period_in_day_index_c2 = C[i][1];

            // If the period involved is part of the pair then count the students of the other one
            if (period_in_day_index == period_in_day_index_c1) {
                List<Integer> exams = exams_in_a_day[period_in_day_index_c2];

                // An empty period adds nothing, so it is skipped.
                if (exams.isEmpty()) {
                    continue;
                }

                for (Integer exam_id2 : exams) {
                    su += getImporter().getStudentsInConflict(exam_id, exam_id2);
                }
            } else if (period_in_day_index == period_in_day_index_c2) {
                List<Integer> exams = exams_in_a_day[period_in_day_index_c1];
                if (exams.isEmpty()) {
                    continue;
                }
                for (Integer exam_id2 : exams) {
                    su += getImporter().getStudentsInConflict(exam_id, exam_id2);
                }

            }

        }

        return su * getImporter().getTwoinaday();
    }

    @Override
    public int getPenalty() {

        int sum2 = 0;

        // For each day calculate the penalty of the day
        for (Integer day : getImporter().getDays()) {

            // get exams in that day
            List<Integer>[] exams_in_a_day = getExamsListForDay(day);

            // If the length of the day is 1 or 2 then no penalty
            if (exams_in_a_day.length <= 2) {
                continue;
            }

            // Calculate all possible pair combinations
            int su = 0;

            // Pick combinations of pairs depending on the number of periods
            int[][] C = COMBINATIONS[exams_in_a_day.length - 3];

            // For every pair
            for (int i = 0; i < C.length; i++) {

                // Each unordered pair appears once in COMBINATIONS, so a student pair is counted
                // once. For example, periods 0 and 2 of a day with 3 shared students and weight 5
                // add 15.
                List<Integer> exams1 = exams_in_a_day[C[i][0]];
                List<Integer> exams2 = exams_in_a_day[C[i][1]];

                if (exams1.isEmpty() || exams2.isEmpty()) {
                    continue;
                }

                // Number of students with all others
                for (Integer exam1 : exams1) {

                    for (Integer exam2 : exams2) {
                        su += getImporter().getStudentsInConflict(exam1, exam2);
                    }
                }
            }

            sum2 += su;
        }

        return sum2 * getImporter().getTwoinaday();
    }
}
