/*
 * Penalizes room-and-period slots that hold exams of different durations. The full score adds one
 * unit for each distinct duration beyond the first in every slot. The increase and decrease
 * methods give the change for one exam entering or leaving a slot. Every result is scaled by the
 * importer's getNonmixeddurations() value.
 */
package model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NonMixedDurationPenaltyComponent extends AbstractPenaltyComponent {

    public NonMixedDurationPenaltyComponent(Blackboard bb) {
        super(bb);
    }

    /**
     * Returns the weight when the slot lists at least two exams and no other exam among them has
     * this exam's duration; otherwise it returns 0. Example: a slot holding durations 120 and 90
     * gives the weight for an incoming 60, but 0 for an incoming 90.
     */
    @Override
    public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {

        Exam exam = getImporter().getExams().get(exam_id);

        // List of exams at room_id
        List<Integer> conc_exams = blackboard
                .getExamIdsForRoomIdAndPeriodId(to_room_id, to_period_id);

        // With one or zero exams there is no penalty for now
        if (conc_exams.size() <= 1) {
            return 0;
        }

        for (int exam_id2 : conc_exams) {
            Exam exam2 = getImporter().getExams().get(exam_id2);

            // Comparing ids skips the exam itself if it is already listed in the slot.
            if (exam2.getId() != exam.getId()) {
                if (exam2.getDuration() == exam.getDuration()) {
                    return 0;
                }
            }

        }

        return getImporter().getNonmixeddurations();
    }

    @Override
    public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {

        Exam exam = getImporter().getExams().get(exam_id);

        List<Integer> conc_exams = blackboard
                .getExamIdsForRoomIdAndPeriodId(from_room_id, from_period_id);

        // With at most one exam listed, the slot cannot mix durations.
        if (conc_exams.size() <= 1) {
            return 0;
        }

        for (int exam_id2 : conc_exams) {

            Exam exam2 = getImporter().getExams().get(exam_id2);

            if (exam2.getId() != exam.getId() && exam2.getDuration() == exam.getDuration()) {
                return 0;
            }
        }

        return getImporter().getNonmixeddurations();
    }

    @Override
    public int getPenalty() {

        int sum4 = 0;

        for (int i = 0; i < getImporter().getR(); i++) {
            for (int j = 0; j < getP(); j++) {

                // Get the exams for a period and room
                List<Integer> exams = blackboard.getExamIdsForRoomIdAndPeriodId(i, j);

                // Count the different durations
                int d = getDiscreteDurationsForExams(exams);

                // Durations 60, 90 and 90 give d = 2 and add 1.
                if (d > 1) {
                    // Every duration beyond the first counts once
                    sum4 += (d - 1);

                }
            }
        }

        return sum4 * getImporter().getNonmixeddurations();
    }

    // Returns the number of discrete different durations of the passed exams
    private int getDiscreteDurationsForExams(List<Integer> exams) {
        // Duplicate durations collapse in the set, so its size is the count of distinct durations;
        // an empty list gives 0.
        Set<Integer> discreteDurations = new HashSet<Integer>();

        for (int exam_id : exams) {
            Exam exam = getImporter().getExams().get(exam_id);
            discreteDurations.add(exam.getDuration());
        }

        return discreteDurations.size();
    }

}
