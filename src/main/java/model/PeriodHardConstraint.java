/*
 * Plain holder for one hard constraint that links two exam ids by a type string; toString prints
 * them as exam1, type, exam2, such as 3, EXAM_COINCIDENCE, 4.
 */
package model;

public class PeriodHardConstraint {

	private int exam1;
	private int exam2;
	private String constraintType;

	public int getExam1() {
		return exam1;
	}

	public void setExam1(int exam1) {
		this.exam1 = exam1;
	}

	public int getExam2() {
		return exam2;
	}

	public void setExam2(int exam2) {
		this.exam2 = exam2;
	}

	public String getConstraintType() {
		return constraintType;
	}

	public void setConstraintType(String constraintType) {
		this.constraintType = constraintType;
	}

	@Override
	public String toString() {
		return String.format("%d, %s, %d", getExam1(), getConstraintType(), getExam2());
	}

}
