package util;

import java.io.Serializable;
import java.util.Comparator;

import model.Exam;

public class ExamsBySizeComparator implements Comparator<Exam>, Serializable {

    //a singleton instance: no need to instantiate it each time a thread needs it
    public static final ExamsBySizeComparator INSTANCE = new ExamsBySizeComparator();
    private static final long serialVersionUID = 1L;

    /**
     * Exams with more students sort first; equal counts return 0, so ties keep no defined order
     * here.
     */
    @Override
    public int compare(Exam exam, Exam anotherExam) {
        //descending order
        return anotherExam.getStudentsNo() - exam.getStudentsNo();

    }

    public int compare_OLD(Exam exam, Exam anotherExam) {

//sort by size first

        int students1 = exam.getStudentsNo();
        int students2 = anotherExam.getStudentsNo();

        // Equal sizes fall back to ascending id, e.g. ids 3 and 7 give -4, so exam 3 comes first.
        if (students1 == students2) {
            //then by Id
            int exam_id1 = exam.getId();
            int exam_id2 = anotherExam.getId();
            return exam_id1 - exam_id2;
        } else {
            return students2 - students1;
        }
    }
}
