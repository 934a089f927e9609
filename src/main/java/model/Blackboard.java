/*
 * Holds the working exam timetable and its penalty totals. schedule and unschedule keep the
 * per-exam period, room and seat arrays, the per-period and per-period-room exam lists and the
 * validity structure in step, then recompute every penalty component from scratch. The constructor
 * picks for each soft constraint either a real component or a ZeroPenaltyComponent based on the
 * importer's weights, then calls clearFields, which resets all of this state. Penalty components
 * read the schedule back through the getters here, so their results reflect the lists as they
 * stand at that moment. distanceToFeasibility counts hard-constraint violations once every exam is
 * placed.
 */
package model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import solver.Importer;

import util.ExamsBySizeComparator;

public class Blackboard extends Observable {
	
	/**
	 * Indexed by exam id: 1 marks a big exam and 0 any other; filled once by setBigExams.
	 */
	private int[] big_exams;
	
	/**
	 * Exam durations indexed by exam id, copied from the importer in the constructor.
	 */
	private int[] exam_duration;
	
	private int[] room_penalty;

	private Importer importer;
	
	
	/**
	 * Latest value of each soft-constraint penalty; computePenalty overwrites all seven and sums
	 * them into cost.
	 */
	private int pen_0_twoinarow = 0;
	private int pen_1_twoinaday = 0;
	private int pen_2_paperspread = 0;
	private int pen_3_nonmixeddurations = 0;
	private int pen_4_bigexams = 0;
	private int pen_5_rooms = 0;
	private int pen_6_periods = 0;
	
	/**
	 * One component per soft constraint; after construction each holds either a real component or
	 * a zero-cost one, so none is null.
	 */
	private AbstractPenaltyComponent two_in_a_row_pc_0;
	private AbstractPenaltyComponent two_in_a_day_pc_1;
	private AbstractPenaltyComponent paper_spread_pc_2;
	private AbstractPenaltyComponent non_mixed_durations_pc_3;
	private AbstractPenaltyComponent big_exams_pc_4;
	private AbstractPenaltyComponent rooms_pc_5;
	private AbstractPenaltyComponent periods_pc_6;

	
	/**
	 * Reflects the totals from the last computePenalty call, not the current lists if they changed
	 * since.
	 */
	public int getRoomRelatedCost() {
		return pen_5_rooms + pen_3_nonmixeddurations;
	}
	
	/**
	 * marks the given number of largest exams (by size order) as big exams
	 */
	private void setBigExams(int no_of_big_exams) {
		// Sorts a copy with ExamsBySizeComparator, so the importer's list keeps its order, then
		// marks the first no_of_big_exams ids in that order. A count of 0 marks nothing; a count
		// above E marks every exam.
		big_exams = new int [getE()];
		List<Exam> tmp = new ArrayList<Exam>(this.getImporter().getExams());
		Collections.sort(tmp, ExamsBySizeComparator.INSTANCE);
		int k=0;
		for (Exam exam: tmp) {
			if (k >= no_of_big_exams) break;
			big_exams[exam.getId()] = 1;
			k++;
		}
	}
	
	public Importer getImporter() {
		return importer;
	}
	
	
	/**
	 * Period and room per exam id, -1 while unscheduled; exam_seats holds the seats the exam
	 * occupies, 0 when unscheduled.
	 */
	private int[] exam_period;
	private int[] exam_room;
	private int[] exam_seats;
	
	/**
	 * Sum of the seven penalties as of the last computePenalty; setCost can overwrite it directly.
	 */
	private int cost = 0;
	
	// Collections structures
	private List<Integer>[]    exams_by_period;
	
	/**
	 * Exam ids per [period][room], kept in step with exams_by_period by schedule and unschedule.
	 */
	private List<Integer>[][]  exams_by_period_room;
	
	//constraint structures
	private ValidityStructure validityStructure;
	
	
	/**
	 * A copy, so a caller can keep a snapshot of the assignment while the blackboard changes.
	 */
	public int[] getCopyOfExamPeriod() {
		return exam_period.clone();
	}
	


	public int getE() {
		return importer.getE();
	}

	
	public int getP() {
		return importer.getP();
	}
	
	public int getR() {
		return importer.getR();
	}
	
	public Blackboard(Importer importer) {
		super();
		this.importer = importer;
		
		// A component is only built when its weight is positive (for paper spread, nonzero);
		// otherwise a zero-cost component takes its place.
		if (importer.getTwoinarow() > 0) {
			two_in_a_row_pc_0 = new TwoInARowPenaltyComponent(this);
		} else {
			two_in_a_row_pc_0 = new ZeroPenaltyComponent(this);
		}
		
		if (importer.getTwoinaday() > 0) {
			two_in_a_day_pc_1 = new TwoInADayPenaltyComponent(this);
		} else {
			two_in_a_day_pc_1 = new ZeroPenaltyComponent(this);
		}
		
		if (importer.getPeriodspread() == 0) {
			paper_spread_pc_2 = new ZeroPenaltyComponent(this);
		}
		else {
			paper_spread_pc_2 = new PaperSpreadPenaltyComponent(this);
		}
		
		// Mixed durations and room penalties only arise with more than one room, so a single-room
		// instance gets zero components for both.
		if (importer.getNonmixeddurations() > 0 && importer.getR() > 1) {
			non_mixed_durations_pc_3 = new NonMixedDurationPenaltyComponent(this);
		}
		else {
			non_mixed_durations_pc_3 = new ZeroPenaltyComponent(this);
		}
		
		if (importer.getFrontload3() > 0) {
			big_exams_pc_4 = new BigExamsPenaltyComponent (this);
		} else {
			big_exams_pc_4 = new ZeroPenaltyComponent (this);
		}
		
		if (importer.getR() > 1) {
			rooms_pc_5 = new RoomsPenaltyComponent (this);
		} else {
			rooms_pc_5 = new ZeroPenaltyComponent (this);
		}
		
		// The periods component is built whatever the weights.
		periods_pc_6 = new PeriodsPenaltyComponent (this);
		
		// Must come after the components exist, because clearFields reads the paper-spread
		// component's base value.
		clearFields();
		
		setBigExams(importer.getFrontload1());
		
		
		exam_duration = new int[getE()];
		for (int i=0; i<getE(); i++) {
			exam_duration[i] = importer.getExam(i).getDuration();
		}
		
		
		room_penalty = new int [getR()];
		for (int j=0; j<room_penalty.length; j++) {
			room_penalty[j] = importer.getRooms().get(j).getPenalty();
		}
		
	}

	/**
	 * sets up bookkeeping data structures
	 */
	public void clearFields() {
		// state
		exam_period = new int [getE()];
		// Allocating fresh arrays and lists drops any previous schedule; lists handed out earlier
		// by getExamIdsForPeriodId still point at the old ones.
		exam_room = new int[getE()];
		for (int i = 0; i < getE(); i++) {
			exam_period[i] = -1;
			exam_room[i] = -1;
		}
		
		exam_seats = new int [getE()];

		// collections
		exams_by_period = new ArrayList[getP()];
		for (int i = 0; i < getP(); i++) {
			exams_by_period[i] = new ArrayList<Integer>();
		}
		
		
		// Generic array creation is unchecked; every cell is filled below before use.
		exams_by_period_room = new ArrayList[getP()][getR()];
		for (int i = 0; i < getP(); i++) {
			for (int j= 0; j< getR(); j++) {
				exams_by_period_room[i][j] = new ArrayList<Integer>();
			}
		}
		
		// constraint structures
		validityStructure = new ValidityStructure (importer);
		
		cost = 0;
		pen_0_twoinarow = 0;
		pen_1_twoinaday = 0;
		// Paper spread starts from its component's base value rather than 0, so an empty timetable
		// can already carry that penalty.
		pen_2_paperspread = paper_spread_pc_2.getBaseValue();
		pen_3_nonmixeddurations = 0;
		pen_4_bigexams = 0;
		pen_5_rooms = 0;
		pen_6_periods = 0;
		
	}
	
	// collection updates
	
	
	public void schedule(int exam_id, int to_period_id, int to_room_id) {
		
		// Expects the exam to be unscheduled, since the period and room lists are appended to
		// without removing any earlier entry.
		Exam exam = importer.getExam(exam_id);
		Room room = importer.getRooms().get(to_room_id);
		
		// update primary data structures
		
		exam_period[exam_id] = to_period_id;
		exam_room[exam_id] = to_room_id;
		// An exclusive exam reserves the room's whole capacity; any other exam takes one seat per
		// student.
		exam_seats[exam_id] = (exam.isExclusive()) ? room.getCapacity() : exam.getStudentsNo();
		
		// The lists and the validity structure are updated before the penalty is recomputed,
		// because the components read them.
		exams_by_period[to_period_id].add(exam_id);
		exams_by_period_room[to_period_id][to_room_id].add(exam_id);
		

		// udpdate derived data structures
		validityStructure.updateAdd(exam_id, to_period_id, to_room_id, exam_seats[exam_id]);
		
		// get cost
		computePenalty();
		
	}
	

	public void unschedule(int exam_id) {
		
		// The old period, room and seats are read before being reset, since the list removals and
		// the validity update need them; an unscheduled exam would index with -1 and throw.
		int period_id = exam_period[exam_id];
		int room_id = exam_room[exam_id];
		int seats = exam_seats[exam_id];
		
		// primary data structures
		exam_period[exam_id] = -1;
		exam_room[exam_id] = -1;
		exam_seats[exam_id] = 0;
		
		// The Integer cast selects List.remove(Object), which removes the id value rather than the
		// element at that index.
		exams_by_period[period_id].remove((Integer)exam_id);
		exams_by_period_room[period_id][room_id].remove((Integer)exam_id);
		
		
		// dereived data structures
		validityStructure.updateRemove(exam_id, period_id, room_id, seats);
		
		// get cost
		computePenalty();
		
	}
	
	
	public int getPeriodIdForExamId(int exam_id) {
		return exam_period[exam_id];
	}
	
	public int getRoomIdForExamId(int exam_id) {
		return exam_room[exam_id];
	}
	
	public int getRoomSeatsForExamId(int exam_id) {
		return exam_seats[exam_id];
	}

	public List<Integer> getValidPeriodIdsForExamId(int exam_id) {
		return validityStructure.getValidPeriodIdsForExamId(exam_id);
	}
	
	
	public boolean isPeriodIdValidForExamId(int period_id, int ex_id) {
		return validityStructure.isPeriodIdValidForExamId(period_id, ex_id);
	}
	
	
	public void printStatistics() {
		validityStructure.printStatistics();
	}

	
	/**
	 * True when there are no exams.
	 */
	public boolean areAllExamsScheduled() {
		for (int i = 0; i < importer.getE(); i++) {
			if (exam_period[i] == -1) {
				return false;
			}
		}
		return true;
	}
	
	public Deque<Integer> getValidRoomIdsForExamIdAndPeriodId(int exam_id, Integer period_id) {
		return validityStructure.getValidRoomIdsForExamIdAndPeriodId(exam_id, period_id);
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter the blackboard's state.
	 */
	public List<Integer> getExamIdsForPeriodId(int period_id) {
		return exams_by_period[period_id];
	}
	
	public List<Integer> getExamIdsForRoomIdAndPeriodId(int room_id, int period_id) {
		return exams_by_period_room[period_id][room_id];
	}
	
	
	public int getCost() {
		return cost;
	}
	
	public void setCost(int cost) {
		this.cost = cost;
	}
	
	public int getSceduledExamsNo() {
		int c = 0;
		for (int i=0; i<exam_period.length; i++) {
			if (exam_period[i] != -1) { c++; }
		}
		return c;
	}
	public String getSeatsPerRoomAsString(int period_id) {
		
		return validityStructure.getSeatsPerRoomForPeriodAsString (period_id);
	}
	
	/** prints a rather complte analysis of a solution */
	public void printSolution(boolean verbose) {
		// Prints the counts, the cost and whether distanceToFeasibility is 0.
		System.out.println(String.format("Scheduled exams=%d unscheduled exams=%d cost=%d feasible solution=%s COST=%d", 
				getSceduledExamsNo(), getE()-getSceduledExamsNo(), getCost(), distanceToFeasibility()==0?"yes! :)":"no! :(", getCost()));
		System.out.println("Penalty two exams in a row: " + pen_0_twoinarow);
		System.out.println("Penalty two exams in a day: " + pen_1_twoinaday);
		System.out.println("Penalty exams spread      : " + pen_2_paperspread);
		System.out.println("Penalty periods           : " + pen_6_periods);
		System.out.println("Penalty rooms             : " + pen_5_rooms);
		System.out.println("Penalty mixed durations   : " + pen_3_nonmixeddurations);
		System.out.println("Penalty big exams         : " + pen_4_bigexams);
		System.out.println("Total Cost                : " + getCost());
		
		if (!verbose) return;
		for (int i=0; i<getP(); i++) {
			String rooms_s = roomsAsStringForPeriod(i);
			// %tF formats the period timestamp as year-month-day; a period with a positive penalty
			// gets *** appended.
			String s =  "Period %tF %2d(%dmin)[rooms=%s]=%s exams number=%d";
			int duration = importer.getPeriods().get(i).getDuration();
			
			if (importer.getPeriods().get(i).getPenalty() > 0) {
				s += "***";
			}
			List<Integer> exams = getExamIdsForPeriodId(i);
			// Sorts the live period list in place, so the blackboard's own list is reordered, with
			// the same contents.
			Collections.sort(exams);
			System.out.println(String.format(s, 
					importer.getPeriods().get(i).getTimestamp(),
					i,
					duration,
					rooms_s,
					exams,
					exams.size()));
		}
	}
	
	private String roomsAsStringForPeriod(int period_id) {
		// Remaining seats per room, space separated; a negative number means the room is
		// overfilled.
		StringBuffer sb = new StringBuffer();
		for (int room_id=0; room_id<getR(); room_id++) {

			sb.append(getRemainingRoomCapacityFor(period_id, room_id));
			sb.append(" ");
		}
		
		return sb.toString();
	}
	
	
	private int getRemainingRoomCapacityFor(int period_id, int room_id) {
		return validityStructure.getRemainingSeatsIn(period_id, room_id);
	}
	
	
	/**
	 * outputs value 0 only for feasible solutions
	 */
	public int distanceToFeasibility() {

		// Any unscheduled exam gives Integer.MAX_VALUE, so the checks below only run when every
		// exam has a period and a room.
		if (getSceduledExamsNo() < getE()) return Integer.MAX_VALUE;

		// Each check adds one per violation and prints a PROBLEM line for it.
		int conflicts = computeCollisions();
		int room_occupancy = computeRoomOccupancy();
		int period_utilisation = computePeriodUtilisation();
		int period_related = computePeriodRelated();
		int room_related = computeRoomRelated();
		
		return conflicts + room_occupancy + period_utilisation + period_related + room_related;
		
	}

	private int computeCollisions() {
		// Every ordered pair in a period is tested, so a pair that conflicts in both directions
		// counts twice.
		int c=0;
		for (int i = 0; i < getP(); i++) {
			List<Integer> exams = getExamIdsForPeriodId(i);
			for (Integer exam_id1 : exams) {
				for (Integer exam_id2 : exams) {
					if (!exam_id1.equals(exam_id2)) {
						if (importer.getGraph().areInConflict(exam_id1, exam_id2)) {
							c++;
							System.out.println(String.format("PROBLEM. Conflicting exams %d and %d in period %d", exam_id1, exam_id2, i));
						}
					}
				}
			}
		}
		return c;
	}

	private int computeRoomOccupancy() {
		// Counts period-room cells whose remaining seats are negative, one per cell however far
		// over.
		int c=0;
		for (int i = 0; i < getP(); i++) {
			for (int j = 0; j < getR(); j++) {
				if (validityStructure.getRemainingSeatsIn(i, j) < 0) {
					c++;
					System.out.println(String.format("PROBLEM. Period %d and room %d remaining seats %d", i, j, validityStructure.getRemainingSeatsIn(i, j)));
				}

			}
		}
		return c;
	}
	
	
	private int computePeriodUtilisation() {
		// A period counts at most once, when its longest exam exceeds its duration: a 120-minute
		// period holding 90- and 180-minute exams adds 1.
		int c=0;
		for (int i = 0; i < getP(); i++) {
			List<Integer> exams_p = getExamIdsForPeriodId(i);
			int period_duration = importer.getPeriods().get(i).getDuration();
			int maxd = 0;
			for (Integer exam_id : exams_p) {
				Exam exam = importer.getExams().get(exam_id);
				if (exam.getDuration() > maxd) { maxd = exam.getDuration(); }
			}
			if (maxd > period_duration) { 
				c++ ;
				System.out.println(String.format("PROBLEM. Period %d with duration %d has exam with duration %d", i, period_duration, maxd));
			}
		}
		return c;
	}
	private int computePeriodRelated() {
		// A violation is counted when this exam's period is earlier than an after-exam's, later
		// than a before-exam's, different from a coincidence exam's, or equal to an exclusion
		// exam's.
		int c = 0;
		for (int exam_id = 0; exam_id < getE(); exam_id++) {
			Exam exam = importer.getExam(exam_id);
			int period_id = getPeriodIdForExamId(exam_id);
			Set<Exam> after = exam.getAfterExams();
			for (Exam exam_a : after) {
				int p_a = getPeriodIdForExamId(exam_a.getId());
				if (period_id < p_a ) {
					System.out.println(String.format("PROBLEM. After exam violation betweeen exam %d and exam %d", exam_id, exam_a.getId()));
					c++;
				}
			}
			Set<Exam> before = exam.getBeforeExams();
			for (Exam exam_b : before) {
				int p_b = getPeriodIdForExamId(exam_b.getId());
				if (period_id > p_b ) {
					System.out.println(String.format("PROBLEM. After exam violation betweeen exam %d and exam %d", exam_id, exam_b.getId()));
					c++;
				}
			}
			Set<Exam> coincidence = exam.getCoincidenceExams();
			for (Exam exam_c : coincidence) {
				int p_c = getPeriodIdForExamId(exam_c.getId());
				if (period_id != p_c) {
					System.out.println(String.format("PROBLEM. Concidence exam violation betweeen exam %d and exam %d", exam_id, exam_c.getId()));
					c++;
				}
			}
			Set<Exam> exclusion = exam.getExclusionExams();
			for (Exam exam_e : exclusion) {
				int p_e = getPeriodIdForExamId(exam_e.getId());
				if (period_id == p_e) {
					System.out.println(String.format("PROBLEM. Exclusion exam violation betweeen exam %d and exam %d", exam_id, exam_e.getId()));
					c++;
				}
			}
		}
		return c;
	}
	private int computeRoomRelated() {
		// Counted per exclusive exam, so two exclusive exams sharing one room and period add 2.
		int c=0;
		for (int i=0; i<getE(); i++) {
			Exam exam = importer.getExam(i);
			if (exam.isExclusive()) {
				int room_id = getRoomIdForExamId(i);
				int period_id = getPeriodIdForExamId(i);
				if (getExamIdsForRoomIdAndPeriodId(room_id, period_id).size() > 1) {
					System.out.println(String.format("Exam %d is exclusive", i));
					System.out.println(String.format("Exams in room %d and period %d are %s", room_id, period_id, getExamIdsForRoomIdAndPeriodId(room_id, period_id)));
					c++;
				}
			}
		}
		return c;
	}

	
	/**
	 * Recomputes each component in full rather than applying deltas, so after every schedule or
	 * unschedule the totals match the current lists.
	 */
	public void computePenalty() {

		pen_0_twoinarow = two_in_a_row_pc_0.getPenalty();
		pen_1_twoinaday = two_in_a_day_pc_1.getPenalty();
		pen_2_paperspread = paper_spread_pc_2.getPenalty();
		pen_3_nonmixeddurations = non_mixed_durations_pc_3.getPenalty();
		pen_4_bigexams = big_exams_pc_4.getPenalty();
		pen_5_rooms = rooms_pc_5.getPenalty();
		pen_6_periods = periods_pc_6.getPenalty();
		
		cost = pen_0_twoinarow + pen_1_twoinaday + pen_2_paperspread + pen_3_nonmixeddurations + pen_4_bigexams + pen_5_rooms + pen_6_periods;
	}

	public List<Integer>[] getExamsListForDay(Integer day) {
		// day is matched against the day-of-year of each period timestamp; its index in getDays
		// picks that day's period count, which sizes the array.
		int x = getImporter().getDays().indexOf(day);
		List<Integer>[] exams_in_a_day = new ArrayList[getImporter().getPeriodsno_in_day().get(x)];
		
		int i=0;
		// Matching periods fill the array in period-list order, each slot holding that period's
		// live exam list.
		for (Period period : getImporter().getPeriods()) {
			if (period.getTimestamp().get(Calendar.DAY_OF_YEAR) == day) {
				exams_in_a_day[i] = getExamIdsForPeriodId(period.getId());
				i++;
			}
		}
		return exams_in_a_day;
	}
	
	public int getFreeSeatsForPeriodIdAndRoomId(Integer period_id, Integer room_id) {
		return validityStructure.getRemainingSeatsIn(period_id, room_id);
	}

	public int computeRoomRelatedPenaltiesForPeriod(int period_id) {
		// Sums, per room, its penalty times its exam count, plus the NonMixedDurations weight
		// times (distinct durations − 1): a room with penalty 5 holding 60, 60 and 120-minute
		// exams adds 15 plus one weight.
		int sum = 0;
		for (int room_id=0; room_id < getR(); room_id++) {
			Room room = getImporter().getRooms().get(room_id);
			List<Integer> exam_ids = getExamIdsForRoomIdAndPeriodId(room_id, period_id);
			sum += room.getPenalty()*exam_ids.size();
			Set<Integer> durations = new HashSet<Integer>();
			for (Integer exam_id : exam_ids) {
				Exam exam = getImporter().getExams().get(exam_id);
				durations.add(exam.getDuration());
			}
			if (durations.size() > 1) {
				sum += (durations.size()-1)*getImporter().getNonmixeddurations();
			}
		}
		return sum;
	}
	
	
	public String penaltiesAsString() {
		// Order is cost, then two-in-a-row, two-in-a-day, spread, periods, rooms, mixed durations
		// and big exams, which differs from the field order.
		return String.format("%d(%d,%d,%d,%d,%d,%d,%d)", cost, 
				pen_0_twoinarow,  
				pen_1_twoinaday,  
				pen_2_paperspread,  
				pen_6_periods,
				pen_5_rooms, 
				pen_3_nonmixeddurations, 
				pen_4_bigexams);
	}



	public boolean isBigExam(int exam_id) {
		// Relies on setBigExams having filled big_exams, which the constructor does.
		if (big_exams[exam_id] == 1)
			return true;
		return false;
	}



	public int getEmptyRoomsNo() {
		return validityStructure.getEmptyRoomsNo();
	}
	
}
