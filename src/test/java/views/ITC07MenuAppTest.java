/*
 * Drives the text menu's main with scripted keyboard input, captures all it prints and looks for
 * expected fragments: the solution evaluation, the problem details and the loop of conflict
 * queries. Standard in and out are swapped for the run and restored in a finally block, so a
 * failing run leaves later tests with the real streams.
 */
package views;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ITC07MenuAppTest {

	/** Runs the menu, typing one line per read as a terminal does: each prompt opens its own Scanner. */
	private static String type(final String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new InputStream() {
			int next = 0;

			@Override
			public int read() {
				// Only the bulk read is supported; reading byte by byte fails with
				// UnsupportedOperationException.
				throw new UnsupportedOperationException();
			}

			@Override
			public int read(byte[] b, int off, int len) {
				// Each bulk read returns exactly one queued line and its newline, so a Scanner
				// that reads ahead cannot take lines meant for later prompts; after the last line
				// it reports end of stream.
				if (next == lines.length) return -1;
				byte[] line = (lines[next++] + "\n").getBytes();
				System.arraycopy(line, 0, b, off, line.length);
				return line.length;
			}
		});
		System.setOut(new PrintStream(printed, true));
		try {
			ITC07MenuApp.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	private static void assertPrinted(String output, String... lines) {
		for (String line : lines) {
			assertTrue(line + " not in:\n" + output, output.contains(line));
		}
	}

	@Test
	public void startAndChoice3EvaluateTheSampleSolution() {
		assertPrinted(type("1", "3", "1"),
				"Version=1.0 2026-12-10\n",
				"1. exam_comp_set1.sol\n",
				"feasible solution=yes! :)",
				"Total Cost                : 53\n",
				"Period 2005-04-16  3(180min)[rooms=3 4 4 ]=[3, 4, 5] exams number=3\n");
	}

	@Test
	public void choice1PrintsTheProblemDetails() {
		assertPrinted(type("1", "1"),
				"Reading 10 exams...\nStudents: 33\nReading 9 periods...\nReading 3 rooms...\n",
				"TwoInARow=7, TwoInADay=5, PeriodSpread=3\n",
				"NoMixedDurations=10, FrontLoad - NumberOfLargestExam=2, FrontLoad - NumberOfLastPeriodsAvoid=3, FrontLoad - Penalty=4\n",
				"Conflict density: 6.00 %\n",
				"E=9 S=2 W=1 (B=EMPTY A=EMPTY E=EMPTY) C=EMPTY EXC=true DUR=60 REM=0\n",
				"P=7 2005-04-17 13:00:00 DUR=180 PEN=15\n",
				"Number of days: 3\n",
				"R=2 CAP=4 PEN=2\n",
				"3, EXAM_COINCIDENCE, 4\n");
	}

	@Test
	public void choice2AnswersQueriesUntilNo() {
		// After the opening 1 and choice 2, each pair of exam ids gets a conflict count; y asks
		// again and n ends the loop.
		String output = type("1", "2", "8", "9", "y", "6", "7", "n");
		assertPrinted(output,
				"E=8 S=3 W=1 (B=EMPTY A=EMPTY E=EMPTY) C=EMPTY EXC=false DUR=60 REM=0\n"
						+ "E=9 S=2 W=1 (B=EMPTY A=EMPTY E=EMPTY) C=EMPTY EXC=true DUR=60 REM=0\n"
						+ "Number of conflicting students = 1\n",
				"E=6 S=2 W=1 (B=EMPTY A=EMPTY E=7) C=EMPTY EXC=false DUR=90 REM=0\n"
						+ "E=7 S=3 W=0 (B=EMPTY A=EMPTY E=6) C=EMPTY EXC=false DUR=120 REM=0\n"
						+ "Number of conflicting students = 0\n");
	}
}
