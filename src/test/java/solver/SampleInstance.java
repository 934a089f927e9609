package solver;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import model.Blackboard;

/** The instance and solution shipped in datasets/ and sols/, and copies of them with some text replaced. */
public class SampleInstance {

	public static final String FILE = "datasets/exam_comp_set1.exam";
	public static final String SOLUTION = "sols/dataset01/exam_comp_set1.sol";

	/** the sample solution loaded as the menu's choice 3 loads it */
	public static Blackboard solved() {
		Blackboard bb = new Blackboard(new Importer(FILE));
		new SolutionLoader(bb).loadSolutionFromFile(SOLUTION);
		return bb;
	}

	/** a temporary copy of the file, each text given replaced by the one after it */
	public static String copyWith(String file, String... replacements) throws IOException {
		// Replacements come in pairs. An odd count throws on the missing last text.
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			// Each text must be present. Otherwise a changed sample file would give an unchanged
			// copy and the test would pass for the wrong reason.
			assertTrue(replacements[i], text.contains(replacements[i]));
			// Every occurrence is replaced, and later pairs see the result of earlier ones.
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		Path copy = Files.createTempFile("itc07", ".txt");
		// The copy is deleted when the JVM exits.
		copy.toFile().deleteOnExit();
		Files.write(copy, text.getBytes(StandardCharsets.UTF_8));
		return copy.toString();
	}
}
