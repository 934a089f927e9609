package model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import org.jgrapht.Graph;
import org.junit.Test;

import solver.Importer;
import solver.SampleInstance;

public class BlackboardTest {

	/** distance to feasibility once the exam moves from its place in the sample solution */
	private static int distanceAfterMoving(int exam_id, int period_id, int room_id) {
		Blackboard bb = SampleInstance.solved();
		// The exam is unscheduled first so it is never placed twice.
		bb.unschedule(exam_id);
		bb.schedule(exam_id, period_id, room_id);
		return bb.distanceToFeasibility();
	}

	@Test
	public void distanceToFeasibilityCountsEachViolation() {
		// A broken rule between two exams counts 2, once for each exam. A duration too long for
		// its period counts 1.
		assertEquals(2, distanceAfterMoving(1, 0, 1)); // beside exam 0, with which it shares students
		assertEquals(1, distanceAfterMoving(1, 2, 0)); // 120 minutes in a period of 90
		assertEquals(2, distanceAfterMoving(1, 7, 0)); // after exam 2, which comes after it
		assertEquals(4, distanceAfterMoving(5, 5, 1)); // apart from exams 3 and 4, with which it coincides
		assertEquals(2, distanceAfterMoving(6, 7, 0)); // beside exam 7, which excludes it

		Blackboard bb = SampleInstance.solved();
		bb.getImporter().getExam(3).setExclusive(true); // shares room 0 with exam 4
		assertEquals(1, bb.distanceToFeasibility());
		bb.unschedule(3);
		// An unscheduled exam outweighs every violation.
		assertEquals(Integer.MAX_VALUE, bb.distanceToFeasibility());
	}

	@Test
	public void distanceToFeasibilityCountsARoomOverCapacity() throws Exception {
		// exam 2 (7 students) in room 2 (4 seats). ValidityStructure.updateAdd asserts the seats are free,
		// and the program runs without -ea: load the classes again with assertions off, as it does.
		String solution = SampleInstance.copyWith(SampleInstance.SOLUTION, "6, 0", "6, 2");
		// Only the model classes and jgrapht are on the path. With a null parent, the classes are
		// not shared with the loader that runs this test.
		URL[] classpath = { Blackboard.class.getProtectionDomain().getCodeSource().getLocation(),
				Graph.class.getProtectionDomain().getCodeSource().getLocation() };
		try (URLClassLoader loader = new URLClassLoader(classpath, null)) {
			// Must come before loadClass, because a class fixes its assertion status when it is
			// initialised.
			loader.setDefaultAssertionStatus(false);
			// Reflection is needed: classes from this loader are distinct types from the test's
			// own.
			Object importer = loader.loadClass("solver.Importer").getConstructor(String.class).newInstance(SampleInstance.FILE);
			Object bb = importer.getClass().getMethod("importSolution", String.class).invoke(importer, solution);
			// invoke returns a boxed Integer, which equals the boxed 1.
			assertEquals(1, bb.getClass().getMethod("distanceToFeasibility").invoke(bb));
		}
	}

	@Test
	public void validPeriodsFollowConflictsAndPeriodConstraints() {
		Blackboard bb = new Blackboard(new Importer(SampleInstance.FILE));
		// 60 minutes, but it coincides with exam 4 of 120: not in period 2 of 90
		assertEquals(asList(0, 1, 3, 4, 5, 6, 7, 8), bb.getValidPeriodIdsForExamId(3));
		bb.schedule(1, 4, 0);
		assertEquals(asList(0, 1, 3), bb.getValidPeriodIdsForExamId(0)); // before exam 1, with which it shares students
		assertEquals(asList(5, 6, 7, 8), bb.getValidPeriodIdsForExamId(2)); // after exam 1
		bb.schedule(3, 3, 0);
		assertEquals(asList(3), bb.getValidPeriodIdsForExamId(5)); // with exam 3
		bb.schedule(6, 5, 1);
		assertEquals(asList(0, 1, 3, 4, 6, 7, 8), bb.getValidPeriodIdsForExamId(7)); // apart from exam 6
	}

	@Test
	public void validRoomsNeedTheSeatsAndAnExclusiveExamAnEmptyRoom() {
		Blackboard bb = new Blackboard(new Importer(SampleInstance.FILE));
		bb.schedule(0, 5, 0); // 8 students: room 0 keeps 2 of 10 seats
		bb.schedule(5, 5, 1); // 2 students: room 1 keeps 4 of 6 seats
		assertEquals(asList(1, 2), new ArrayList<Integer>(bb.getValidRoomIdsForExamIdAndPeriodId(7, 5))); // 3 students
		assertEquals(asList(2), new ArrayList<Integer>(bb.getValidRoomIdsForExamIdAndPeriodId(9, 5))); // exclusive, 2 students
		bb.getImporter().getExam(2).setExclusive(true); // 7 students
		bb.schedule(7, 6, 0); // leaves rooms 1 and 2, of 6 and 4 seats, empty in period 6
		assertFalse(bb.isPeriodIdValidForExamId(6, 2));
	}
}
