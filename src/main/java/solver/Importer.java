package solver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.Blackboard;
import model.EttGraph;
import model.Exam;
import model.Period;
import model.PeriodHardConstraint;
import model.Room;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import org.jgrapht.graph.SimpleGraph;
import org.jgrapht.traverse.DepthFirstIterator;

/**
 * The Importer Class. 
 * 
 * Importer reads a problem data file in ITC2007 format. 
 */
public class Importer {
	
	/** Used for parsing files and storing a string flag indicating the parsing status */
	private String status = null;
			
	/** The number of periods. */
	private int P;
	
	/** The number of rooms. */
	private int R;
	
	/** The number of exams. */
	private int E;
	
	/** The number of students. */
	private int S;
		
	/** The filename of the importer object. */
	private String fileName;
	
	/** The ETT graph. */
	private EttGraph graph;
	
	/** The list of exams. */
	private List<Exam> exams;
	
	/** The list of periods. */
	private List<Period> periods;
	
	/** The list of rooms. */
	private List<Room> rooms;
	
	/** The list of period hard constraints. */
	private List<PeriodHardConstraint> periodHardConstraints;

	/** The list of days. */
	private List<Integer> days;
	
	/** The list of the number of periods in each day. */
	private List<Integer> periodsno_in_day;
	
	/** indices for the number of periods in one day.
	 *  for the i-th period in the problem its index relative to its day starts from zero
	 */
	private int [] period_in_day_index;

	private int twoinarow;
	
	private int twoinaday;
	
	private int periodspread;
	
	private int nonmixeddurations;
	
	/**
	 * The three FRONTLOAD values in file order. The log labels them number of largest exams,
	 * number of last periods to avoid, and penalty.
	 */
	private int frontload1;
	
	private int frontload2;
	
	private int frontload3;
	
	/** A matrix whose element [i][j] is the number of students shared by exams i and j. */
	private int[][] conflict_matrix;
	
	/**
	 * -1 marks the maximum degree as not yet computed; getMaxDegree fills it on the first call.
	 */
	private int maxDegree=-1;
		
	/**
	 * Instantiates a new importer.
	 * 
	 * @param aFileName the filename of the ITC2007 instance file
	 */
	public Importer(String aFileName) {
		
		this.fileName=aFileName;
		
		this.exams=new ArrayList<Exam>();
		this.periods=new ArrayList<Period>();
		this.rooms=new ArrayList<Room>();
		this.periodHardConstraints=new ArrayList<PeriodHardConstraint>();
		
		// Parses and preprocesses the whole file here. The lists above must exist first, because
		// parsing appends to them. An unreadable file ends in UncheckedIOException.
		importData();
	}
	
	/**
	 * Gets the conflict matrix for the ITC instance.
	 * In row i, element j is the number of students that share exams i and j.
	 * Exam i is said to be in conflict with exam j if get(i,j)>0 
	 *
	 * @return the conflict matrix
	 */
	private int[][] getConflictMatrix(){
		
		// Student ids index arrays of length S, so importData must already have turned S into the
		// largest id plus one. The diagonal stays 0.
		conflict_matrix = new int[E][E];
		
		for(int i=0;i<E;i++) {
			
			int exams_students_i[] = new int[S];
			
			for (Integer stud_id : exams.get(i).getStudents()) {
				exams_students_i[stud_id] = 1;
			}
						
			// Only the lower triangle is computed and then mirrored, since shared students are
			// symmetric. Cost grows with E*E*S.
			for(int j=0;j<i;j++) {
			
				int exams_students_j[] = new int[S];
				for(Integer stud_id : exams.get(j).getStudents()) {
					exams_students_j[stud_id] = 1;
				}
			
				//compute the number of students shared by exam i and exam j
				//i.e. the number of ones in exams_students_i AND exams_students_j
				
				int cnt = 0;
				
				for(int k=0; k < S; k++) {
					if ( exams_students_i[k] == 1 && exams_students_i[k] == exams_students_j[k]) {
						cnt ++;
					}
				}
				
				conflict_matrix[i][j] = cnt;
				conflict_matrix[j][i] = cnt;
				
			}
		}
		
		return conflict_matrix;
	}

	/**
	 * Processes the problem instance file.
	 */
	private void processFile() {
		
		String str;
		
		// Sections are read in the order Exams, Periods, Rooms. Each count is 0 until its header
		// sets it, so a line counter starts taking lines only after its header. A header is
		// recognised by containing the section word anywhere in the line.
		try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
		
			int s1=0,s2=0,s3=0;
		
			while ((str = in.readLine()) != null){
		        
				if(str.indexOf("Exams")!=-1) {
		        	processExamHeader(str);
		        } else
		        
		        if(s1<E) {
		        	processExam(s1,str);
		        	s1++;
		        } else
		        
		        if(str.indexOf("Periods")!=-1) {
		        	processPeriodHeader(str);
		        } else
		        
		        if(s2<P) {
		        	processPeriod(s2,str);
		        	s2++;
		        } else
		        
		        if(str.indexOf("Rooms")!=-1) {
		        	processRoomHeader(str);
		        } else
		        
		        if(s3<R) {
		        	processRoom(s3,str);
		        	s3++;
		        } else 
		        
		        if(str.indexOf("PeriodHardConstraints")!=-1) {
		        	status="P_H_C";
		        } else
		        
		        if(str.indexOf("RoomHardConstraints")!=-1) {
		        	status="R_H_C";
		        } else
		        
		        if(str.indexOf("InstitutionalWeightings")!=-1) {
		        	status="I_W";
		        } else
		        
		        if(status.equals("P_H_C")) {	        	
		        	processPeriodHardConstraints(str);
		        } else
		        
		        if(status.equals("R_H_C")) {
		        	processRoomHardConstraints(str);
		        } else
		        
		        if(status.equals("I_W")) {
		        	// Blank lines are skipped only in the weightings section.
		        	if(str.length()>0) processInstitutionalWeightings(str);
		        } else {
		        	System.out.println(str);
		        }
		        
		        
		    }
			
		} 
		catch (IOException e) {
		 	throw new UncheckedIOException(e);
		}		
	}
	
	/**
	 * Process institutional weightings.
	 *
	 * @param str the str
	 */
	private void processInstitutionalWeightings(String str) {
		String[] s = str.split(",");
		
		String penalty_type = s[0].trim();
		int penalty_value = Integer.parseInt(s[1].trim());
		
		if(penalty_type.equals("TWOINAROW")) {
        	twoinarow = penalty_value;
        } else if(penalty_type.equals("TWOINADAY")) {
        	twoinaday = penalty_value;
        } else if(penalty_type.equals("PERIODSPREAD")) {
        	periodspread = penalty_value;
        } else if(penalty_type.equals("NONMIXEDDURATIONS")) {
        	nonmixeddurations = penalty_value;
        } else if(penalty_type.equals("FRONTLOAD")) {
        	frontload1 = penalty_value;
        	// Only FRONTLOAD carries three values; the other weightings carry one.
        	frontload2 = Integer.parseInt(s[2].trim());
    		frontload3 = Integer.parseInt(s[3].trim());
        } else {
        	System.out.println("unexpected data in "+status);
        }
	}
	
	/**
	 * Process period hard constraints.
	 *
	 * @param str the str
	 */
	private void processPeriodHardConstraints(String str) {
		String[] s = str.split(",");
		PeriodHardConstraint phc = new PeriodHardConstraint();
		phc.setExam1(Integer.parseInt(s[0].trim()));
		phc.setConstraintType(s[1].trim());
		phc.setExam2(Integer.parseInt(s[2].trim()));
				
		periodHardConstraints.add(phc);
	}
	
	/**
	 * Process room hard constraints.
	 *
	 * @param str the str
	 */
	private void processRoomHardConstraints(String str) {
		String[] s = str.split(",");
		
		int exam_id = Integer.parseInt(s[0].trim());
		String type = s[1].trim();
		
		if(type.equals("ROOM_EXCLUSIVE")) {
			exams.get(exam_id).setExclusive(true);
		} else {
			System.out.println("unexpected token in period hard constraints");
		}
	}
	
	/**
	 * Process room.
	 *
	 * @param x the x
	 * @param str the str
	 */
	private void processRoom(int x, String str) {
		String[] s = str.split(",");
		Room room = new Room();
		room.setId(x);
		room.setCapacity(Integer.parseInt(s[0].trim()));
		room.setPenalty(Integer.parseInt(s[1].trim()));
		rooms.add(room);
		
	}

	/**
	 * Process room header.
	 *
	 * @param str the str
	 */
	private void processRoomHeader(String str) {
		int len = str.length();
		// Strips the 7-character "[Rooms:" prefix and the closing bracket: "[Rooms:7]" gives 7.
		// parseInt does not trim, so a space inside the brackets throws NumberFormatException.
		R = Integer.parseInt(str.substring(7,len-1));
	}

	/**
	 * Process period.
	 *
	 * @param per_id the per_id
	 * @param str the str
	 */
	private void processPeriod(int per_id, String str) {
		
		String[] s = str.split(",");
		Calendar ts = GregorianCalendar.getInstance();
        SimpleDateFormat d = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");
        try {
			// split keeps the leading space of the time field, and that space is the separator the
			// pattern expects: "15:04:2005" and " 09:30:00" join to "15:04:2005 09:30:00". A date
			// that does not parse becomes IllegalArgumentException.
			ts.setTimeInMillis((d.parse(s[0]+s[1])).getTime());
		} catch (ParseException pe) {
			throw new IllegalArgumentException(pe);
		}
        
        Period period = new Period();
        period.setId(per_id);
        period.setTimestamp(ts);
        period.setDuration(Integer.parseInt(s[2].trim()));
        period.setPenalty(Integer.parseInt(s[3].trim()));
        
        periods.add(period);
        
	}

	/**
	 * Process period header.
	 *
	 * @param str the str
	 */
	private void processPeriodHeader(String str) {
		
		int len = str.length();
		// Same as for rooms, but with the 9-character "[Periods:" prefix: "[Periods:54]" gives 54.
		P = Integer.parseInt(str.substring(9,len-1));
	}

	/**
	 * Process exam.
	 *
	 * @param x the x
	 * @param str the str
	 */
	private void processExam(int x,String str) {
		
		String[] s = str.split(",");
		
		// The first field is parsed without trim, so it must carry no spaces; the remaining fields
		// are student ids.
		Exam exam = new Exam(x, Integer.parseInt(s[0]));
		
		for(int i=1;i<s.length;i++) {
			Integer stu_id = Integer.parseInt(s[i].trim());
			exam.addStudent(stu_id);
			// S ends as the largest student id seen, not a count; importData adds one afterwards.
			if(stu_id>S)
				S = stu_id;
		}
		exams.add(exam);
	}
	
	/**
	 * Process exam header.
	 *
	 * @param str the str
	 */
	private void processExamHeader(String str) {
		
		int len = str.length();
		
		// "[Exams:" is 7 characters long: "[Exams:607]" gives 607.
		E = Integer.parseInt(str.substring(7,len-1));
	}
	
	/**
	 * Importer method.
	 * 
	 * Process the problem instance file.
	 */
	private void importData() {	
		
		//process the instance file
		processFile();
		
		// Turns the largest id into an array length: ids 0 to 7 give S = 8.
		S=S+1;
				
		//use the above information to compute the conflict matrix
		conflict_matrix = getConflictMatrix();
		
		//create the ETT graph based on the conflict matrix
		graph = new EttGraph(conflict_matrix);
		
		// Order matters here. Weights and degrees need the graph, EXCLUSION handling asks the
		// graph about conflicts, and day data needs the parsed periods.
		updateWeightForEachExam();
		
		updatePeriodHardConstraintsForEachExam();
		
		computeDaysOfProgram();
			
	}
	
	/**
	 * Update weight for each exam.
	 */
	private void updateWeightForEachExam() {
		for(Exam exam : exams) {
			exam.setWeight(graph.getWeightOfNode(exam.getId()));
			exam.setDegree(graph.getDegreeOfNode(exam.getId()));
		}
	}
	
	/**
	 * Update period hard constraints for each exam.
	 *
	 */
	private void updatePeriodHardConstraintsForEachExam() {
		for(PeriodHardConstraint phc : this.periodHardConstraints) {
			
			// Exam ids in the constraint lines index the exam list directly, so they must lie in 0
			// to E-1.
			Exam exam1 = exams.get(phc.getExam1());
			Exam exam2 = exams.get(phc.getExam2());
			
			if(phc.getConstraintType().equals("AFTER")) {
				
				// "a, AFTER, b" records b in a's after-set and a in b's before-set.
				// ValidityStructure reads after-exams as the exams this exam must follow.
				exam1.addAfterExam(exam2);
				exam2.addBeforeExam(exam1);
				
			} else if(phc.getConstraintType().equals("EXAM_COINCIDENCE")) {
				
				exam1.addCoincidenceExam(exam2);
				exam2.addCoincidenceExam(exam1);
				
			} else if(phc.getConstraintType().equals("EXCLUSION")) {
								
				// An exclusion between exams that already share students is dropped, since the
				// conflict alone keeps them out of the same period.
				if(!graph.areInConflict(exam1.getId(), exam2.getId())) {
					exam1.addExclusionExam(exam2);
					exam2.addExclusionExam(exam1);
				}				
			} else {
				System.out.println("UNEXPECTED PERIOD HARD CONSTRAINT");
			}
		}
		// The closures must run before addRedundantInfo, so that copying relations to coinciding
		// exams also covers transitive links.
		constructCoincidenceGraph();
		constructAfterGraph();
		addRedundantInfo();
	}
	
	/**
	 * Constructs the coincidence graph. The preprocessing function "constructCoincidenceGraph" creates the transitive closure of coincidence specifications
	 * (i.e. specifications that two or more exams have to take place at the same time). 
	 * 
	 * Example
	 * 
	 * Let us consider the following 'Period Hard Constraints' section at the end of an instance file.
	 * 		0, EXAM_COINCIDENCE, 2
	 *		2, EXAM_COINCIDENCE, 19
	 *		19, EXAM_COINCIDENCE, 5
	 * 
     * Given the EXAM_COINCIDENCE specifications 0,2 and 19,5 and 2,19, respectively, the depicted graph based on coincidence relations contains the vertices 0,2,19,5.
	 * The above function creates additional edges 0,19 and 0,5 and 2,5 to described the above.
	 * In this way, each available transitive coincidence descendant/ascendant and/or sibling of an exam is clearly defined.
	 * 
	 * 		0, EXAM_COINCIDENCE, 2
	 *		2, EXAM_COINCIDENCE, 19
	 *		19, EXAM_COINCIDENCE, 5
	 *		0, EXAM_COINCIDENCE, 19
	 *		0, EXAM_COINCIDENCE, 5
	 *		2, EXAM_COINCIDENCE, 5
	 *
	 */
	private void constructCoincidenceGraph() {
		
		// Coincidence is stored in both directions, so every exam reached here is also visited as
		// an outer exam with a non-empty set. Repeated addVertex and addEdge calls leave the
		// simple graph unchanged.
		SimpleGraph<Integer, DefaultEdge> graph2 =
	            new SimpleGraph<Integer, DefaultEdge>(DefaultEdge.class);
		
		Set<Integer> vertices = new HashSet<Integer>();
		
		for(Exam exam : exams) {
			
			if(exam.getCoincidenceExams().isEmpty()) continue;
			
			graph2.addVertex(exam.getId());
			vertices.add(exam.getId());
			
			Set<Exam> coinc_exams = exam.getCoincidenceExams();
			for(Exam examc : coinc_exams) {
				
				graph2.addVertex(examc.getId());
				vertices.add(exam.getId());
			
				graph2.addEdge(exam.getId(),examc.getId());
			}
		}
		
		//check connectivity from one node to another
		ConnectivityInspector<Integer, DefaultEdge> sci =
	            new ConnectivityInspector<Integer, DefaultEdge>(graph2);
		
		for(Integer v1 : vertices) {
			
			DepthFirstIterator<Integer,DefaultEdge> dfi
		      = new DepthFirstIterator<Integer, DefaultEdge>(graph2, v1);
			
			while (dfi.hasNext()) {
		        Integer v2 = dfi.next();
		            
		        if(v1.equals(v2)) continue;
		            
		        // New links go into the Exam sets, not into graph2, so the search keeps using the
		        // graph built above.
		        if (sci.pathExists(v1, v2) && !graph2.containsEdge(v1,v2)) {
		                
		        	Exam exam1 = exams.get(v1);
		            Exam exam2 = exams.get(v2);
		                
		            exam1.addCoincidenceExam(exam2);
		            exam2.addCoincidenceExam(exam1);
		        }
		    }
		}
	}
	
	/**
	 * Constructs the after graph. The preprocessing function "constructAfterGraph" creates the transitive closure of the period hard constraints specifications. 
	 * 
	 * Example
	 * 
	 * Let us consider the following 'Period Hard Constraints' section at the end of an instance file.
	 * 
	 * 		1, AFTER, 0
	 *		17, AFTER, 1
	 *		20, AFTER, 17
	 *		
	 * The preprocessing function "constructAfterGraph" creates the transitive closure of the period hard constraints specifications. 
	 * Given the AFTER specifications 1,0 and 17,1 and 20,17, respectively, the depicted graph based on AFTER relations contains the vertices 1,0,17,20.
	 * The above function connects explicitly with additional edges 20,1 and 17,0 and 20,0 each exam that is defined to be executed after any other exam.
	 * In this way, each available transitive AFTER descendant/ascendant and/or sibling of an exam is clearly defined.
	 * 
	 *		...
	 *		17, AFTER, 1
	 *		20, AFTER, 17
	 *		20, AFTER, 1
	 *		17, AFTER, 0
	 *		20, AFTER, 0
	 *
	 */
	private void constructAfterGraph() {
		
		// An edge from a to b means a must follow b, so a depth-first walk along outgoing edges
		// reaches every exam that a follows transitively. Exams with no after-exams have no
		// outgoing edges and need no walk of their own.
		SimpleDirectedGraph<Integer, DefaultEdge> graph2 =
	            new SimpleDirectedGraph<Integer, DefaultEdge>(DefaultEdge.class);
		
		Set<Integer> vertices = new HashSet<Integer>();
		
		for(Exam exam : exams) {
			
			if(exam.getAfterExams().isEmpty()) continue;
			
			graph2.addVertex(exam.getId());
			vertices.add(exam.getId());
			
			Set<Exam> after_exams = exam.getAfterExams();
			for(Exam exama : after_exams) {
				
				graph2.addVertex(exama.getId());
				vertices.add(exam.getId());
			
				graph2.addEdge(exam.getId(),exama.getId());
			}
		}
		
		//check connectivity from one node to another
		ConnectivityInspector<Integer, DefaultEdge> sci =
	            new ConnectivityInspector<Integer, DefaultEdge>(graph2);
		
		for(Integer v1 : vertices) {
			
			DepthFirstIterator<Integer,DefaultEdge> dfi
		      = new DepthFirstIterator<Integer, DefaultEdge>(graph2, v1);
			
			while (dfi.hasNext()) {
		        Integer v2 = dfi.next();
		            
		        if(v1.equals(v2)) continue;
		            
		        if (sci.pathExists(v1, v2) && !graph2.containsEdge(v1,v2)) {
		                
		        	Exam exam1 = exams.get(v1);
		            Exam exam2 = exams.get(v2);
		                
		            exam1.addAfterExam(exam2);
		            exam2.addBeforeExam(exam1);
		        }
		    }
		}
	}

	/**
	 * Adds a list of exams to specific fields within the objects of "Exam" class. This is the case, when an exam has multiple cooincidence specifications.
	 * In this case, the maximum duration of all exams that are specified to take place at the same time, is assigned to ALL the exams in the list.
	 * Also all exams, which are specified through period-hard constraints of any kind are assigned inside the "Exam" class objects.
	 */
	private void addRedundantInfo() {
		for(Exam exam : exams) {
			
			Set<Exam> coinc_exams = exam.getCoincidenceExams();
			// Starts from the exam's own duration, so an exam with no coinciding exams keeps that
			// as its extended duration. Durations 120 and 180 in one group give both exams 180.
			int max_dur = exam.getDuration();
			
			for(Exam examc : coinc_exams) {
				if(examc.getDuration()>max_dur) {
					max_dur=examc.getDuration();
				}
	
				// Copies this exam's ordering and exclusion links to every coinciding exam, so a
				// prohibition built from any member reaches the whole group.
				for(Exam ex : exam.getAfterExams()) {
					examc.addAfterExam(ex);
					ex.addBeforeExam(examc);
				}
				for(Exam ex : exam.getBeforeExams()) {
					examc.addBeforeExam(ex);
					ex.addAfterExam(examc);
				}
				
				for(Exam ex : exam.getExclusionExams()) {
					examc.addExclusionExam(ex);
					ex.addExclusionExam(examc);
				}
			}
			
			exam.setDurationExt(max_dur);			
		}
	}
	
	/**
	 * Computes the days of program and stores auxiliary information about the indexing of the timeslots different for each date.
	 *
	 * 
	 */
	public void computeDaysOfProgram(){
				
		// Expects periods in time order and at least one period. Consecutive periods on the same
		// day of the year form one day: days 100, 100, 101 give days [100, 101] and counts [2, 1].
		days = new ArrayList<Integer>();
		periodsno_in_day = new ArrayList<Integer>();
		
		int cnt=0;
		
		int x = periods.get(0).getDayOfTheYear();
		
		days.add(periods.get(0).getDayOfTheYear());
		
		for(Period period : periods) {
			if(period.getDayOfTheYear()!=x) {
				periodsno_in_day.add(cnt);
				cnt=1;
				x = period.getDayOfTheYear();
				days.add(period.getDayOfTheYear());
			} else {
				cnt++;
			}
		}
		
		periodsno_in_day.add(cnt);
		
		computePeriodInDayIndices();
	}
	
	/**
	 * Gets the EttGraph graph.
	 *
	 * @return the ETT graph
	 */
	public EttGraph getGraph() {
		return graph;
	}

	/**
	 * Sets the EttGraph graph.
	 *
	 * @param graph the ETT graph
	 */
	public void setGraph(EttGraph graph) {
		this.graph = graph;
	}

	/**
	 * Gets the number of periods.
	 *
	 * @return the number of periods
	 */
	public int getP() {
		return P;
	}

	/**
	 * Sets the number of periods.
	 *
	 * @param p the new number of periods
	 */
	public void setP(int p) {
		P = p;
	}

	/**
	 * Gets the number of rooms.
	 *
	 * @return the number of rooms
	 */
	public int getR() {
		return R;
	}

	/**
	 * Sets the number of rooms.
	 *
	 * @param r the new number of rooms
	 */
	public void setR(int r) {
		R = r;
	}

	/**
	 * Gets the number of exams.
	 *
	 * @return the number of exams
	 */
	public int getE() {
		return E;
	}

	/**
	 * Sets the number of exams.
	 *
	 * @param e the new number of exams
	 */
	public void setE(int e) {
		E = e;
	}

	/**
	 * Gets the number of students.
	 *
	 * @return the number of students
	 */
	public int getS() {
		return S;
	}

	/**
	 * Sets the number of students.
	 *
	 * @param s the new number of students
	 */
	public void setS(int s) {
		S = s;
	}

	/**
	 * Gets the list of exams.
	 *
	 * @return the exams list
	 */
	public List<Exam> getExams() {
		return exams;
	}

	/**
	 * Sets the list of exams.
	 *
	 * @param exams the new exams list
	 */
	public void setExams(List<Exam> exams) {
		this.exams = exams;
	}
	
	/**
	 * Returns the "Exam" Object with ID: ex_id.
	 *
	 * @param ex_id the ID of an exam
	 * @return the Exam object
	 */
	public Exam getExam(int ex_id) {
		return exams.get(ex_id);
	}

	/**
	 * Gets the list of periods.
	 *
	 * @return the periods
	 */
	public List<Period> getPeriods() {
		return periods;
	}

	/**
	 * Sets the list of periods.
	 *
	 * @param periods the new periods
	 */
	public void setPeriods(List<Period> periods) {
		this.periods = periods;
	}

	/**
	 * Gets the list of rooms.
	 *
	 * @return the list of rooms
	 */
	public List<Room> getRooms() {
		return rooms;
	}

	/**
	 * Sets the list of rooms.
	 *
	 * @param rooms the new list of rooms
	 */
	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	/**
	 * Gets the list of period hard constraints.
	 *
	 * @return the list of period hard constraints
	 */
	public List<PeriodHardConstraint> getPeriodHardConstraints() {
		return periodHardConstraints;
	}

	/**
	 * Sets the list of period hard constraints.
	 *
	 * @param periodHardConstraints the new list of period hard constraints
	 */
	public void setPeriodHardConstraints(
			List<PeriodHardConstraint> periodHardConstraints) {
		this.periodHardConstraints = periodHardConstraints;
	}

	/**
	 * Gets the days.
	 *
	 * @return the days
	 */
	public List<Integer> getDays() {
		return days;
	}

	/**
	 * Sets the days.
	 *
	 * @param days the new days
	 */
	public void setDays(List<Integer> days) {
		this.days = days;
	}

	/**
	 * Gets the periodsno_in_day.
	 *
	 * @return the periodsno_in_day
	 */
	public List<Integer> getPeriodsno_in_day() {
		return periodsno_in_day;
	}

	/**
	 * Sets the periodsno_in_day.
	 *
	 * @param periodsno_in_day the new periodsno_in_day
	 */
	public void setPeriodsno_in_day(List<Integer> periodsno_in_day) {
		this.periodsno_in_day = periodsno_in_day;
	}

	public int getTwoinarow() {
		return twoinarow;
	}

	public void setTwoinarow(int twoinarow) {
		this.twoinarow = twoinarow;
	}

	public int getTwoinaday() {
		return twoinaday;
	}

	public void setTwoinaday(int twoinaday) {
		this.twoinaday = twoinaday;
	}

	public int getPeriodspread() {
		return periodspread;
	}

	public void setPeriodspread(int periodspread) {
		this.periodspread = periodspread;
	}

	public int getNonmixeddurations() {
		return nonmixeddurations;
	}

	public void setNonmixeddurations(int nonmixeddurations) {
		this.nonmixeddurations = nonmixeddurations;
	}

	public int getFrontload1() {
		return frontload1;
	}

	public void setFrontload1(int frontload1) {
		this.frontload1 = frontload1;
	}

	public int getFrontload2() {
		return frontload2;
	}

	public void setFrontload2(int frontload2) {
		this.frontload2 = frontload2;
	}

	public int getFrontload3() {
		return frontload3;
	}

	public void setFrontload3(int frontload3) {
		this.frontload3 = frontload3;
	}

	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the filename.
	 *
	 * @param fileName the new filename
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Gets the conflict density. Computes the proportion of non-zero entries in the conflict matrix. Returns a double between 0 and 1. 
	 *
	 * @return the conflict density
	 */
	public double getConflictDensity() {
		
		int c = 0;
		
		int M = conflict_matrix.length;
		
		for(int i=0;i<M;i++) {
			for(int j=0;j<M;j++) {
				if(conflict_matrix[i][j]>=1) {
					c=c+1;
				}
			}
		}
		
		// Both triangles are counted and the zero diagonal is included in the denominator. With no
		// exams this divides 0 by 0 and yields NaN.
		return (double)c/(M*M);
	}

	/**
	 * Imports a given solution to the problem. Requires a standard solution file in order to load a solution of a problem instance.
	 *
	 * @param solution_filename the solution filename
	 * @return the blackboard object
	 */
	public Blackboard importSolution(String solution_filename) {
		
		// Line k of the solution file places exam k. Each line holds a period id and a room id
		// separated by a comma, and the period field is parsed without trim.
		Blackboard bb = new Blackboard(this);
		
		try (BufferedReader in = new BufferedReader(new FileReader(solution_filename))) {
			
			String str=in.readLine();
			
			int exam_id=0;
			
			while(str!=null) {

				String [] s = str.split(",");
				int period_id =Integer.parseInt(s[0]);
				int room_id = Integer.parseInt(s[1].trim());
											
				bb.schedule(exam_id, period_id, room_id);
				
				str=in.readLine();
				exam_id++;
			}
	
		} 
		catch (IOException e) {
		 	throw new UncheckedIOException(e);
		}
		
		return bb;
	}

	/**
	 * Show details of the problem instance.
	 */
	public void logProblemInstance(boolean verbose) {
		
		System.out.println("Reading Problem File");
		System.out.println("======================");
		
		System.out.println(String.format("Reading %d exams...",E));
		System.out.println("Students: "+S);
		
		System.out.println(String.format("Reading %d periods...",P));
		
		System.out.println(String.format("Reading %d rooms...",R));
		
		System.out.println(String.format("Institutional Weightings: "+
				"TwoInARow=%d, TwoInADay=%d, PeriodSpread=%d",twoinarow,twoinaday,periodspread));
		System.out.println(String.format("Institutional Weightings: "+
				"NoMixedDurations=%d, "+
				"FrontLoad - NumberOfLargestExam=%d, "+
				"FrontLoad - NumberOfLastPeriodsAvoid=%d, "+
				"FrontLoad - Penalty=%d\n",
				nonmixeddurations,frontload1,frontload2,frontload3));

		System.out.println(String.format("Conflict density: %.2f",getConflictDensity()*100)+" %\n");
				
		if(!verbose) return ;
		
		System.out.println("Exams");
		
		int max=0;
		
		for(Exam exam : exams) {
			System.out.println(exam);
			if(exam.getStudents().size()>max) {
				max = exam.getStudents().size();
			}
		}
		
		// Histogram indexed by student count, so it needs the largest count plus one slots.
		int A[] = new int[max+1];
		for(Exam exam : exams) {
			A[exam.getStudents().size()]+=1;
		}
		
		System.out.println("Exams by number of students distribution");
		for(int i=0;i<A.length;i++) {
			if(A[i]!=0) {
				System.out.println(String.format("Students=%d --> Number of exams=%d",i,A[i]));
			}
		}
		
		for(Exam exam : exams) {
			if(exam.getStudents().size()==0) {
				System.out.println(exam);
			}
		}
		
		for(Period period : periods) {
			System.out.println(period);
		}
		for(Integer date : days) {
			// indexOf returns the first match, so a day number that appears twice in the list
			// always reports the first day's count.
			System.out.println(String.format("DayOfTheYear=%d  periods=%d ",date, periodsno_in_day.get(days.indexOf(date))));
		}
	
		System.out.println("Number of days: "+days.size());
		
		System.out.println("Number of rooms "+rooms.size());
		
		for(Room room : rooms) {
			System.out.println(room);
		}
		
		for(PeriodHardConstraint phc : periodHardConstraints) {
			System.out.println(phc);
		}
		
		System.out.println(String.format("Average Number of Students per Exam: %.2f", getAverageNoOfStudentsPerExam()));
	}
	
	/**
	 * Returns the average number of students per exam.
	 *
	 * @return the sum of the students of all exams divided by E
	 */
	private double getAverageNoOfStudentsPerExam() {
		
		int sum=0;
		
		for(Exam exam : exams) {
			sum += exam.getStudentsNo();
		}
		
		// Yields NaN when E is 0.
		return (double)sum/getE();
	}

	public List<Integer> getExamIdsInConflictWith(int exam_id) {
		return graph.getNodeIdsInConflictWith(exam_id);
	}

	private void computePeriodInDayIndices() {
		
		period_in_day_index = new int[getP()];
		
		// -1 matches no day, so the first period always gets index 0. Days 100, 100, 101 give
		// indices 0, 1, 0.
		int previous_day_no = -1;
		int k=0;
		
		for(int period_id=0;period_id < getP(); period_id++) {
			
			Period period = periods.get(period_id);
			int day_no = period.getDayOfTheYear();
			

			if( day_no != previous_day_no) {
				 k = 0;
				 previous_day_no = day_no;
			} else {
				 k++;
			}
			
			period_in_day_index[period_id] = k;			
		}
	}
	
	
	/**
	 * Returns the index of the period j within the day that this period is scheduled.
	 *
	 * @param period_id the period_id
	 * @return the period in day index
	 */
	public int getPeriodInDayIndex(int period_id) {
		return period_in_day_index[period_id];
	}

	/**
	 * Gets the max degree.
	 *
	 * @return the max degree
	 */
	public int getMaxDegree() {
		
		// Computed once and cached. With no exams the value stays -1 and the loop reruns on every
		// call.
		if(maxDegree==-1) {
			for(Exam exam : exams) {
				if(exam.getDegree()>maxDegree) {
					maxDegree=exam.getDegree();
				}
			}
		}
		return maxDegree;
	}
	

	/**
	 * Returns the ids of all exams, from 0 to E-1.
	 *
	 * @return List with all exam ids
	 */
	public List<Integer> getAllExamIds() {
	
		List<Integer> exam_ids = new ArrayList<Integer>();
		
		for(int i=0; i<E; i++) {
			exam_ids.add(i);
		}
		
		return exam_ids;
		
	}
	
	
	public int getStudentsInConflict(int ex_id1, int ex_id2) {
		// Symmetric in its arguments; passing the same exam twice gives 0.
		return conflict_matrix[ex_id1][ex_id2];
	}
}
