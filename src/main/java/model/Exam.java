/*
 * Holds one exam: its id, duration, enrolled students and four sets of related exams (before,
 * after, coincidence and exclusion). It also carries mutable counters that other code reads and
 * writes: weight, degree, a taboo value and a removal count. Each add method updates only this
 * exam's set, skipping the exam itself and exams already present. Exam does not override equals or
 * hashCode, so the sets match exams by object identity.
 */
package model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Exam {

	private int id;
	private int duration = 0;
	private int durationExt = 0;

	private Set<Exam> before_exams;
	private Set<Exam> after_exams;
	private Set<Exam> coincidence_exams;
	private Set<Exam> exclusion_exams;

	private List<Integer> students;

	private int weight = 0;
	private int degree = 0;

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	// TABOO
	private int taboo_value = 0;
	private int removals = 0;

	private boolean exclusive;

	public Exam(int id, int duration) {
		this.id = id;
		this.duration = duration;

		students = new ArrayList<Integer>();
		before_exams = new HashSet<Exam>();
		after_exams = new HashSet<Exam>();
		coincidence_exams = new HashSet<Exam>();
		exclusion_exams = new HashSet<Exam>();
	}

	// TABOO
	public boolean isTaboo() {
		if (taboo_value > 0)
			return true;
		else
			return false;
	}

	public int getTaboo_value() {
		return taboo_value;
	}

	public void setTaboo_value(int taboo_value) {
		this.taboo_value = taboo_value;
	}

	/**
	 * Lowers only positive values, so counting down stops at 0.
	 */
	public void decreaseTabooValueByOne() {
		if (isTaboo()) {
			taboo_value--;
		}
	}

	/**
	 * Counts only this exam's precedence and exclusion links; 2 after, 1 before and 1 exclusion
	 * exam give 4.
	 */
	public int getBAE_weight() {
		return after_exams.size() + before_exams.size()
				+ exclusion_exams.size();
	}

	public int getCOIN_weight() {
		return coincidence_exams.size();
	}

	public int getId() {
		return id;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Returns the live set rather than a copy, so callers that add to it directly bypass the self
	 * and duplicate checks in the add methods.
	 */
	public Set<Exam> getBeforeExams() {
		return before_exams;
	}

	public Set<Exam> getAfterExams() {
		return after_exams;
	}

	public Set<Exam> getCoincidenceExams() {
		return coincidence_exams;
	}

	public Set<Exam> getExclusionExams() {
		return exclusion_exams;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public List<Integer> getStudents() {
		return students;
	}

	/**
	 * Replaces the list reference, so later addStudent calls append to the list passed in.
	 */
	public void setStudents(List<Integer> students) {
		this.students = students;
	}

	public void addStudent(int x) {
		students.add(x);
	}

	public int getStudentsNo() {
		return students.size();

	}

	public void addAfterExam(Exam exam) {
		if (after_exams.contains(exam))
			return;
		if (this == exam)
			return;
		this.after_exams.add(exam);
	}

	public void addBeforeExam(Exam exam) {
		if (before_exams.contains(exam))
			return;
		if (this == exam)
			return;
		this.before_exams.add(exam);
	}

	public void addCoincidenceExam(Exam exam) {
		if (coincidence_exams.contains(exam))
			return;
		if (this == exam)
			return;
		this.coincidence_exams.add(exam);
	}

	public void addExclusionExam(Exam exam) {
		if (exclusion_exams.contains(exam))
			return;
		if (this == exam)
			return;
		this.exclusion_exams.add(exam);
	}

	public int getDurationExt() {
		return durationExt;
	}

	public void setDurationExt(int durationExt) {
		this.durationExt = durationExt;
	}

	// increases the removals number by one
	public void increaseRemovalsByOne() {
		removals++;
	}

	public int getRemovals() {
		return removals;
	}

	public void setRemovals(int removals) {
		this.removals = removals;
	}

	@Override
	public String toString() {
		// Ids within each set appear in HashSet iteration order.
		return String.format("E=%d S=%d W=%d (B=%s A=%s E=%s) C=%s EXC=%b DUR=%d REM=%d",
				getId(), getStudents().size(), getWeight(),
				conv(getBeforeExams()),
				conv(getAfterExams()), conv(getExclusionExams()),
				conv(getCoincidenceExams()), isExclusive(), getDuration(), getRemovals());
	}

	/**
	 * Joins ids with single spaces, so ids 4 and 7 give "4 7". An empty set returns EMPTY before
	 * the delete, which would otherwise run on an empty buffer.
	 */
	private String conv(Set<Exam> exams) {
		StringBuffer sb = new StringBuffer();
		if (exams.isEmpty()) {
			return "EMPTY";
		}

		for (Exam exam : exams) {
			sb.append(exam.getId() + " ");
		}
		// Drops the trailing space left by the loop.
		sb.delete(sb.length() - 1, sb.length());

		return sb.toString();
	}

}
