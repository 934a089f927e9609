package solver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import model.Blackboard;

public class SolutionLoaderTest {

	@Test
	public void evaluatesTheSampleSolution() {
		Importer importer = new Importer(SampleInstance.FILE);
		Blackboard bb = new Blackboard(importer);
		new SolutionLoader(bb).loadSolutionFromFile(SampleInstance.SOLUTION);
		// cost(two in a row, two in a day, spread, periods, rooms, mixed durations, big exams)
		assertEquals("53(14,5,3,15,2,10,4)", bb.penaltiesAsString());
		assertEquals(0, bb.distanceToFeasibility());
		// Importing the solution directly must reach the same cost as loading it line by line.
		assertEquals(53, importer.importSolution(SampleInstance.SOLUTION).getCost());
	}
}
