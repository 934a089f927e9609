/*
 * Builds an Importer from the sample instance, or from temporary copies with text swapped, and
 * checks what it derives: transitive AFTER and coincidence closures, constraints spread across
 * coinciding exams, conflicts from shared students, exclusions dropped where students are shared,
 * the longest duration in a coincidence group and periods grouped into days. The ids helpers turn
 * exam sets into id sets, so each assertion compares plain integers whatever their order.
 */
package solver;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import model.Exam;

public class ImporterTest {

	private final Importer importer = new Importer(SampleInstance.FILE);

	/**
	 * Collecting into a HashSet makes order and repeated ids irrelevant to the comparison.
	 */
	private static Set<Integer> ids(Set<Exam> exams) {
		Set<Integer> ids = new HashSet<Integer>();
		for (Exam exam : exams) {
			ids.add(exam.getId());
		}
		return ids;
	}

	private static Set<Integer> ids(Integer... ids) {
		return new HashSet<Integer>(asList(ids));
	}

	@Test
	public void closesAfterAndCoincidenceTransitively() {
		// 1 AFTER 0, 2 AFTER 1
		assertEquals(ids(0, 1), ids(importer.getExam(2).getAfterExams()));
		// The reverse side closes too: exam 0 lists both 1 and 2 as coming after it.
		assertEquals(ids(1, 2), ids(importer.getExam(0).getBeforeExams()));
		// 3 with 4, 4 with 5
		assertEquals(ids(4, 5), ids(importer.getExam(3).getCoincidenceExams()));
		assertEquals(ids(3, 4), ids(importer.getExam(5).getCoincidenceExams()));
	}

	@Test
	public void coincidingExamsTakeOnEachOthersConstraintsOnBothSides() throws Exception {
		Importer more = new Importer(SampleInstance.copyWith(SampleInstance.FILE,
				"8, EXCLUSION, 9\n", "8, EXCLUSION, 9\n5, AFTER, 0\n7, AFTER, 3\n5, EXCLUSION, 8\n"));
		// 3, 4 and 5 coincide
		assertEquals(ids(1, 2, 3, 4, 5), ids(more.getExam(0).getBeforeExams()));
		assertEquals(ids(3, 4, 5), ids(more.getExam(7).getAfterExams()));
		assertEquals(ids(3, 4, 5), ids(more.getExam(8).getExclusionExams()));
	}

	@Test
	public void examsThatShareStudentsConflictWhateverTheirCoincidences() {
		// A coincidence added after import must not hide the students that exams 0 and 1 share.
		importer.getExam(0).addCoincidenceExam(importer.getExam(8)); // 8 shares no student with 0 or 1
		assertTrue(importer.getGraph().areInConflictX(importer.getExam(0), importer.getExam(1)));
	}

	@Test
	public void dropsAnExclusionBetweenExamsThatShareStudents() {
		assertEquals(ids(7), ids(importer.getExam(6).getExclusionExams()));
		// Exams 8 and 9 share a student, so their EXCLUSION is gone from both of them.
		assertEquals(ids(), ids(importer.getExam(8).getExclusionExams()));
		assertEquals(ids(), ids(importer.getExam(9).getExclusionExams()));
	}

	@Test
	public void coincidingExamsTakeTheLongestDuration() {
		assertEquals(120, importer.getExam(3).getDurationExt()); // 60 minutes, with 4 (120) and 5 (90)
		assertEquals(120, importer.getExam(5).getDurationExt());
		assertEquals(90, importer.getExam(6).getDurationExt());
	}

	@Test
	public void groupsPeriodsIntoDays() throws Exception {
		// without period 5, the second day has two periods
		Importer uneven = new Importer(SampleInstance.copyWith(SampleInstance.FILE,
				"[Periods:9]", "[Periods:8]", "16:04:2005, 17:00:00, 180, 0\n", ""));
		assertEquals(3, uneven.getDays().size());
		assertEquals(asList(3, 2, 3), uneven.getPeriodsno_in_day());
		int[] index = new int[uneven.getP()];
		for (int i = 0; i < index.length; i++) {
			index[i] = uneven.getPeriodInDayIndex(i);
		}
		// Positions restart at 0 on each day: days of 3, 2 and 3 periods give 0,1,2, then 0,1,
		// then 0,1,2.
		assertEquals("[0, 1, 2, 0, 1, 0, 1, 2]", Arrays.toString(index));
	}
}
