/*
 * Places one exam into a given period and room on the blackboard, and undo unschedules it again.
 * The constructor throws IllegalArgumentException when any of the three ids is -1.
 */
package model.command;

import model.Blackboard;

public class ScheduleExamToPeriodAndRoomCommand implements Command {
	Blackboard blackboard;
	int exam_id;
	int period_id;
	int room_id;
	
	public ScheduleExamToPeriodAndRoomCommand(Blackboard bb, int exam_id, int period_id, int room_id) {
		
		if (exam_id==-1 || period_id==-1 || room_id ==-1)
			throw new IllegalArgumentException();
		
		this.blackboard = bb;
		this.exam_id = exam_id;
		this.period_id = period_id;
		this.room_id = room_id;		
	}
	
	@Override
	public void execute() {
		blackboard.schedule(exam_id,period_id,room_id);
	}

	@Override
	public void undo() {
		
		// Unscheduling takes only the exam id, so the stored period and room are not needed here.
		blackboard.unschedule(exam_id);
	}
	
	@Override
	public String toString() {
		return String.format("ScheduleExamToPeriodAndRoomCommand E=%d to room=%d in period=%d", exam_id, room_id, period_id);
		
	}

}
