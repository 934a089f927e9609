/*
 * Penalty component whose increase, decrease and total are always zero; the two-argument
 * constructor also stores the given value in the inherited baseValue field.
 */
package model;

public class ZeroPenaltyComponent extends AbstractPenaltyComponent {

	public ZeroPenaltyComponent(Blackboard bb, int value) {
		super(bb);
		baseValue = value;
	}
	
	public ZeroPenaltyComponent(Blackboard bb) {
		super(bb);
	}

	@Override
	public int getPenaltyIncrease(int exam_id, int to_period_id,int to_room_id) {
		return 0;
	}

	@Override
	public int getPenaltyDecrease(int exam_id, int from_period_id,int from_room_id) {
		return 0;
	}

	@Override
	public int getPenalty() {
		return 0;
	}

}
