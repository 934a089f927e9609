/*
 * Charges each exam the penalty of its room, so moving an exam in or out changes the total by that
 * room's penalty.
 */
package model;

public class RoomsPenaltyComponent extends AbstractPenaltyComponent {

    public RoomsPenaltyComponent(Blackboard bb) {
        super(bb);
    }

    @Override
    public int getPenaltyIncrease(int exam_id, int to_period_id, int to_room_id) {
        return getImporter().getRooms().get(to_room_id).getPenalty();
    }

    @Override
    public int getPenaltyDecrease(int exam_id, int from_period_id, int from_room_id) {
        return getPenaltyIncrease(exam_id, from_period_id, from_room_id);
    }

    @Override
    public int getPenalty() {

        int sum = 0;

        // Rooms with zero penalty are skipped. For the rest, each period's count scans every exam
        // id, so the cost grows with rooms × periods × exams. A room penalty of 3 with two exams
        // in one period adds 6.
        for (int r_id = 0; r_id < getR(); r_id++) {

            Room room = getImporter().getRooms().get(r_id);

            if (room.getPenalty() == 0) {
                continue;
            }

            for (int p_id = 0; p_id < getP(); p_id++) {

                int c = 0;

                for (int e_id = 0; e_id < getE(); e_id++) {

                    if (blackboard.getPeriodIdForExamId(e_id) == p_id
                            && blackboard.getRoomIdForExamId(e_id) == r_id) {
                        c++;
                    }

                }

                sum += room.getPenalty() * c;

            }
        }

        return sum;
    }

}
