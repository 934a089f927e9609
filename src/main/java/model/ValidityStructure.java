/*
 * Tracks which periods and rooms each exam may still use in the current partial timetable. Each
 * placement reported through updateAdd records prohibitions on other exams and subtracts seats.
 * updateRemove, called with the same arguments, undoes exactly that bookkeeping. Queries such as
 * getValidPeriodIdsForExamId and getValidRoomIdsForExamIdAndPeriodId then read the prohibition
 * lists, free-seat counts and per-room exam counts without rescanning the schedule.
 */
package model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import solver.Importer;

public class ValidityStructure {
	/**
	 * Each list works as a multiset: an exam id appears once for each prohibition it causes, and a
	 * cell is usable only when its list is empty.
	 */
	private List<Integer>[][] period_exam_valid;	//for each period and exam, the ids of the exams that prohibit it
	/**
	 * Seats still free per (period, room); each starts at room capacity and moves by the seats
	 * passed to updateAdd and updateRemove.
	 */
	private int[][] period_room_free_seats;
	/**
	 * Number of exams placed per (period, room), used to keep exclusive exams alone in a room.
	 */
	private int[][] period_room_exams_no;
	
	private Importer importer;
	
	public ValidityStructure(Importer importer){
		
		this.importer = importer;
		
		period_exam_valid = new ArrayList[importer.getP()][importer.getE()];

		for (int i = 0; i < importer.getP(); i++) {
			Period period = importer.getPeriods().get(i);
			for (int j = 0; j < importer.getE(); j++) {
				Exam exam = importer.getExams().get(j);	
				period_exam_valid[i][j] = new ArrayList<Integer>();
				// An exam whose extended duration exceeds the period length bars itself from that
				// period; nothing removes this entry, so that period stays invalid for the exam.
				if (exam.getDurationExt() > period.getDuration()) 
					period_exam_valid[i][j].add(j);
			}		
		}
		
		period_room_free_seats = new int[importer.getP()][importer.getR()];
		for (int i = 0; i < importer.getP(); i++) {
			for (int j = 0; j < importer.getR(); j++) {
				Room room = importer.getRooms().get(j);
				period_room_free_seats[i][j] = room.getCapacity();
			}		
		}
		
		period_room_exams_no =  new int[importer.getP()][importer.getR()];
	}
	
	public void updateAdd(int exam_id, int period_id, int room_id, int seats) {
		assert (period_room_free_seats[period_id][room_id] >= seats) : "Problem ValidityStructure.updateAdd: available seats are less than the needed";
		period_room_free_seats[period_id][room_id] -= seats;
		period_room_exams_no[period_id][room_id] += 1;
		Exam exam = importer.getExams().get(exam_id);	
		
		// Exams from getAfterExams are barred from this period and every later one; for example,
		// placing in period 4 of 10 bars periods 4 to 9.
		for (Exam otherExam : exam.getAfterExams()) {
			int other_exam_id = otherExam.getId();
			for (int i = period_id; i < importer.getP(); i++) {
					appendProhibition(exam_id,other_exam_id,i);
			}			
		}
	        
        // Exams from getBeforeExams are barred from period 0 up to and including this period.
        for (Exam otherExam : exam.getBeforeExams()) {
        	int other_exam_id = otherExam.getId();
        	for (int i = 0; i <= period_id ; i++) {
        			appendProhibition(exam_id,other_exam_id,i);
			}			
        }
        
        // Coincidence exams are barred from every period except this one, while exclusion and
        // conflicting exams below are barred only from this same period.
        for (Exam otherExam : exam.getCoincidenceExams()) {
        	int other_exam_id = otherExam.getId();
        	for (int i = 0; i < importer.getP(); i++) {
        		if (i != period_id)
        			appendProhibition(exam_id,other_exam_id,i);
			}
			
		}
        
        for (Exam otherExam : exam.getExclusionExams()) {
        	int other_exam_id = otherExam.getId();
			appendProhibition(exam_id,other_exam_id,period_id);			
		}        
        
        //prohibit all exams in conflict with this exam
        for (Integer other_exam_id : importer.getExamIdsInConflictWith(exam_id)) {			
			appendProhibition(exam_id,other_exam_id,period_id);			
		}
	}

	private void appendProhibition(int from_exam_id, int to_exam_id, int period_id) {
		period_exam_valid[period_id][to_exam_id].add(from_exam_id);
	}
	
	private void removeProhibition(int from_exam_id, int to_exam_id, int period_id) {
		// The cast to Object makes remove delete one occurrence of the exam id rather than the
		// element at that index, so prohibitions stacked by other placements stay in place.
		period_exam_valid[period_id][to_exam_id].remove((Object) from_exam_id);
	}
	

	/**
	 * Must mirror an earlier updateAdd with the same exam, period, room and seats, since each loop
	 * removes exactly the entries that call appended.
	 */
	public void updateRemove(int exam_id, int period_id, int room_id, int seats) {
		
		period_room_free_seats[period_id][room_id] += seats;
		period_room_exams_no[period_id][room_id] -= 1;
		Exam exam = importer.getExams().get(exam_id);
		for (Exam otherExam : exam.getAfterExams()) {
			int other_exam_id = otherExam.getId();
			for (int i = period_id; i < importer.getP(); i++) {
					removeProhibition(exam_id,other_exam_id,i);
			}			
		}
	        
        for (Exam otherExam : exam.getBeforeExams()) {
        	int other_exam_id = otherExam.getId();
        	for (int i = 0; i <= period_id ; i++) {
        			removeProhibition(exam_id,other_exam_id,i);
			}			
        }
        
        for (Exam otherExam : exam.getCoincidenceExams()) {
        	int other_exam_id = otherExam.getId();
        	for (int i = 0; i < importer.getP(); i++) {
        		if (i != period_id)
        			removeProhibition(exam_id,other_exam_id,i);
			}
			
		}
                
        for (Exam otherExam : exam.getExclusionExams()) {
        	int other_exam_id = otherExam.getId();
			removeProhibition(exam_id,other_exam_id,period_id);			
		}
        
        //lift the prohibitions on all exams in conflict with this exam
        for (Integer other_exam_id : importer.getExamIdsInConflictWith(exam_id)) {			
			removeProhibition(exam_id,other_exam_id,period_id);			
		}
	}
	
	public void printStatistics(){
		//count the non empty prohibition lists
		int c1 =0;
		for (int i = 0; i < importer.getP(); i++) {
			for (int j = 0; j < importer.getE(); j++) {
				if (period_exam_valid[i][j].isEmpty())
					continue;
				else
					c1++;
			}
		}
		System.out.println(String.format("Number of non empty HashSets =%d of %d", c1, importer.getE()*importer.getP()));
	}
	
	public List<Integer> getValidPeriodIdsForExamId(int exam_id) {		
		
		List<Integer> validPeriodIds = new ArrayList<Integer>();
		Exam exam = importer.getExams().get(exam_id);

		//periods without prohibitions for the exam and with enough seats
		for (int i = 0; i < importer.getP(); i++) {
			// A period qualifies when no placed exam bars this exam there and at least one room
			// can seat it.
			if (period_exam_valid[i][exam_id].isEmpty() && periodHasEnoughSeats(i, exam.getStudentsNo(), exam.isExclusive()))
				validPeriodIds.add(i);
			else
				continue;
		}
				
		return validPeriodIds;
	}


	public boolean isPeriodIdValidForExamId(int period_id, int ex_id) {
		Exam exam = importer.getExams().get(ex_id);
		//the period is valid for the exam
		if (period_exam_valid[period_id][ex_id].isEmpty() && periodHasEnoughSeats(period_id, exam.getStudentsNo(), exam.isExclusive())) 
			return true;
		else 
			return false;		
	}
	
	/**
	 * For an exclusive exam the free seats required are capacity plus the room's exam count. With
	 * capacity 100, an empty room needs 100 free, which is met, while a room holding one exam
	 * would need 101, which is never met. A non-exclusive exam needs only its student count.
	 */
	private boolean periodHasEnoughSeats(final int period_id, final int studentsNo, final boolean isExamExclusive) {		
		for (int room_id = 0; room_id < importer.getR(); room_id++) {				
				Room room = importer.getRooms().get(room_id);
				//an exclusive exam needs a room with all seats free and no exam in it
				int seats = isExamExclusive ? room.getCapacity() + period_room_exams_no[period_id][room_id] : studentsNo;
				if (room.getCapacity() >= studentsNo && period_room_free_seats[period_id][room_id] >= seats && period_room_free_seats[period_id][room_id]>0)  {
					return true;
				}
		}
		return false;
	}

	/**
	 * Shared deque that getValidRoomIdsForExamIdAndPeriodId clears and refills on every call, so
	 * callers must use its contents before the next call.
	 */
	Deque<Integer> validRoomIds = new ArrayDeque<Integer>();
	
	public Deque<Integer> getValidRoomIdsForExamIdAndPeriodId(int exam_id, Integer period_id) {		
		validRoomIds.clear();
		Exam exam = importer.getExams().get(exam_id);
		
		for (int j = 0; j < importer.getR(); j++) {									
			Room room = importer.getRooms().get(j);
			if (room.getCapacity()>=exam.getStudentsNo()) {
				int seats;
				if (exam.isExclusive()) {
					if (period_room_exams_no[period_id][j]>0)
						continue;
					else
					seats = room.getCapacity() ;
				}
				else 
					seats = exam.getStudentsNo();
				if ((period_room_free_seats[period_id][j] >= seats && period_room_free_seats[period_id][j]>0)) {
					validRoomIds.add(j);
				}
			}
		}
				
		return validRoomIds;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this structure.
	 */
	public List<Integer> getProhibitExams(int p_id, int exam_id){
		return period_exam_valid[p_id][exam_id];
	}
	
	public int getRemainingSeatsIn(int p_id, int r_id) {
		return period_room_free_seats[p_id][r_id];
	}
	
	public String getSeatsPerRoomForPeriodAsString(int period_id) {
		return Arrays.toString(period_room_free_seats[period_id]);
	}
	
	/**
	 * Counts (period, room) pairs with every seat free, so one room idle in three periods adds
	 * three.
	 */
	public int getEmptyRoomsNo() {
		int empty_rooms =0;
		for (int j = 0; j < importer.getR(); j++) {		
			Room room = importer.getRooms().get(j);
			for (int i = 0; i < importer.getP(); i++) {
				if (period_room_free_seats[i][j] == room.getCapacity()) 
					empty_rooms++;
			}
		}
		return empty_rooms;
	}
	
	public int[][] getCopyOfPRFS(){		
		return cloneIntArrays(period_room_free_seats);
	}
	
	private int[][] cloneIntArrays(int[][] array) {
		// Array clone copies only the row references, so each row is cloned too, which keeps the
		// caller's copy independent of later updates.
		int[][] clonedArray = array.clone();
		for (int index = 0; index < clonedArray.length; index++) {
			clonedArray[index] = clonedArray[index].clone();
		}
		return clonedArray;
	}

}
