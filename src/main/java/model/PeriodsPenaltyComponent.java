/*
 * Charges each exam the penalty of its period: the total multiplies each period's penalty by its
 * exam count, and moving one exam changes the total by that period's penalty.
 */
package model;

public class PeriodsPenaltyComponent extends AbstractPenaltyComponent {

    public PeriodsPenaltyComponent(Blackboard bb) {
        super(bb);
    }

    @Override
    public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {
        Period period = getImporter().getPeriods().get(to_period_id);
        return period.getPenalty();
    }

    @Override
    public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {
        return getPenaltyIncrease(exam_id, from_period_id, from_room_id);
    }

    @Override
    public int getPenalty() {

        int sum = 0;

        for (int i = 0; i < getP(); i++) {
            Period period = getImporter().getPeriods().get(i);
            sum += period.getPenalty() * getExamIdsForPeriodId(i).size();
        }

        return sum;
    }

}
