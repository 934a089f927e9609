/*
 * Base for soft-constraint penalty calculators that share one Blackboard. Subclasses give the full
 * penalty of the current schedule and the change that moving one exam would cause. The protected
 * helpers pass counts and exam lists straight through from the blackboard.
 */
package model;

import java.util.List;

import solver.Importer;

public abstract class AbstractPenaltyComponent {

	protected transient Blackboard blackboard;
	/**
	 * Starts at 0; Blackboard.clearFields uses the paper-spread component's value as that
	 * penalty's starting total.
	 */
	protected transient int baseValue = 0;

	public AbstractPenaltyComponent(Blackboard blackboard) {
		super();
		this.blackboard = blackboard;
	}

	public int getBaseValue() {
		return baseValue;
	}

	protected Importer getImporter() {
		return blackboard.getImporter();
	}
	
	protected int getP() {
		return blackboard.getP();
	}
	
	protected int getE() {
		return blackboard.getE();
	}
	
	protected int getR() {
		return blackboard.getR();
	}
	
	protected List<Integer> getExamIdsForPeriodId(int periodId) {
		return blackboard.getExamIdsForPeriodId(periodId);
	}
	
	protected List<Integer>[] getExamsListForDay(Integer day) {
		return blackboard.getExamsListForDay(day);
	}
	

	abstract public int getPenaltyIncrease(int exam_id, int from_period_id, int to_period_id);
	
	abstract public int getPenaltyDecrease(int exam_id, int from_period_id, int to_period_id);
	
	abstract public int getPenalty();

}
