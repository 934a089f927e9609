/*
 * Removes an exam from the blackboard and first records its period and room, so that undo can
 * schedule it back into the same slot. The single-argument constructor together with setExamId
 * lets one instance be pointed at different exams.
 */
package model.command;

import model.Blackboard;

public class UnscheduleExamCommand implements Command {
	Blackboard blackboard;
	int exam_id;
	int old_period_id =-1;
	int old_room_id = -1;
	int old_seats =0;
	
	public UnscheduleExamCommand(Blackboard bb) {		
		this.blackboard = bb;		
	}
	
	public UnscheduleExamCommand(Blackboard bb, int exam_id) {		
		this.blackboard = bb;		
		this.exam_id = exam_id;		
	}
	
	/**
	 * Each later execute records the slot of whichever exam is set at that time.
	 */
	public void setExamId(int exam_id) {
		this.exam_id = exam_id;
	}
	
	@Override
	public void execute() {
		// The slot is read before unschedule runs, so undo restores the placement held when
		// execute was called.
		old_period_id = blackboard.getPeriodIdForExamId(exam_id);
		old_room_id = blackboard.getRoomIdForExamId(exam_id);
		old_seats = blackboard.getRoomSeatsForExamId(exam_id);
		blackboard.unschedule(exam_id);
	}

	@Override
	public void undo() {
		blackboard.schedule(exam_id, old_period_id, old_room_id);
	}
	
	@Override
	public String toString() {
		return String.format("UnscheduleExamCommand E=%d", exam_id);		
	}

}
