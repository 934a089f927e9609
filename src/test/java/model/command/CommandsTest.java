/*
 * Checks that undoing an unschedule puts exam 2 back in period 6, room 0 at the full cost of 53,
 * and that a period of -1 is refused.
 */
package model.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import model.Blackboard;
import solver.SampleInstance;

public class CommandsTest {

	@Test
	public void undoingAnUnscheduleRestoresThePlaceAndCost() {
		Blackboard bb = SampleInstance.solved();
		UnscheduleExamCommand command = new UnscheduleExamCommand(bb, 2);
		command.execute();
		assertEquals(-1, bb.getPeriodIdForExamId(2));
		assertEquals(53 - 4, bb.getCost()); // exam 2 was a big exam in the last periods
		command.undo();
		assertEquals(6, bb.getPeriodIdForExamId(2));
		assertEquals(0, bb.getRoomIdForExamId(2));
		assertEquals(53, bb.getCost());
	}

	@Test(expected = IllegalArgumentException.class)
	public void scheduleCommandRefusesMinusOne() {
		// The constructor itself throws, before anything is executed.
		new ScheduleExamToPeriodAndRoomCommand(SampleInstance.solved(), 0, -1, 0);
	}
}
