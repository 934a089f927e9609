/*
 * Reads an examination timetabling problem from a sectioned text file and derives the structures a
 * solver needs from it. The constructor runs the whole pipeline. The file is parsed section by
 * section into exams, periods, rooms, constraints and weightings. A student-overlap matrix is then
 * built and wrapped in a conflict graph, whose node weights and degrees are copied back onto the
 * exams. The period constraints are turned into closed, two-sided relations between exams, and day
 * grouping and per-day period positions are computed last. Exam and period ids are their list
 * positions, and every lookup by id relies on that.
 */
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

public class Importer
{
	/**
	 * Names the section being read once past the room records; it stays null until one of the
	 * constraint or weighting section headers is met.
	 */
	private String status = null;
	/**
	 * P, R and E come from the section headers and bound how many following lines are taken as
	 * period, room and exam records.
	 */
	private int P; // no of periods
	private int R; // no of rooms
	private int E; // no of examinations
	/**
	 * Holds the highest student id seen while reading exams; importData adds one so that it
	 * becomes a size for arrays indexed by student id, e.g. ids up to 5 give 6.
	 */
	private int S; // no of students

	// file name
	private String fileName;

	// graph
	private EttGraph graph;

	// list of exams
	private List<Exam> exams;

	// list of periods
	private List<Period> periods;

	// list of rooms
	private List<Room> rooms;

	// list of period hard constraints
	private List<PeriodHardConstraint> periodHardConstraints;

	// list of days
	private List<Integer> days;

	/**
	 * Number of periods on each day, in the same order as days.
	 */
	private List<Integer> periodsno_in_day;

	// Weightings
	private int twoinarow;
	private int twoinaday;
	private int periodspread;
	private int nonmixeddurations;
	/**
	 * The FRONTLOAD weighting carries three values, kept in the order they appear on its line.
	 */
	private int frontload1;
	private int frontload2;
	private int frontload3;
	
	// Matrix container for exam - number of students in conflict info
	private int[][] conflict_matrix;
	
	// Container for info on index in day info
	private int[] period_in_day_index;
	
	// Degree info
	private int maxDegree = -1;

	// Constructor
	public Importer(String aFileName)
	{
		this.fileName = aFileName;
		this.exams = new ArrayList<Exam>();
		this.periods = new ArrayList<Period>();
		this.rooms = new ArrayList<Room>();
		this.periodHardConstraints = new ArrayList<PeriodHardConstraint>();

		// All derived data is built here, so an Importer is fully loaded when the constructor
		// returns, or the constructor throws.
		this.importData();
	}

	/**
	 * constructs a conflict matrix between the exams
	 */
	private int[][] getConflictMatrix()
	{
		// Cell [i][j] holds how many students sit both exam i and exam j; only pairs with j < i
		// are computed and then mirrored, so the diagonal stays 0.
		this.conflict_matrix = new int[E][E];
		for(int i=0;i<this.E;i++)
		{
			// Marks exam i's students in a 0/1 array indexed by student id, which requires S to
			// exceed every id.
			int exams_students_i[] = new int[this.S];
			for(Integer stud_id : this.exams.get(i).getStudents())
			{
				exams_students_i[stud_id] = 1;
			}
			for (int j=0;j<i;j++)
			{
				// Exam j's marks are rebuilt for every i, so the work grows with E*E*S.
				int exams_students_j[] = new int[this.S];
				for(Integer stud_id : this.exams.get(j).getStudents())
				{
					exams_students_j[stud_id] = 1;
				}
				int cnt = 0;
				for (int k=0;k<this.S;k++)
				{
					// Counts ids marked in both arrays; e.g. students {1,3} and {3,4} give 1.
					if (exams_students_i[k]==1 && exams_students_i[k]==exams_students_j[k])
					{
						cnt++;
					}
				}
				this.conflict_matrix[i][j] = cnt;
				this.conflict_matrix[j][i] = cnt;
			}
		}
		return this.conflict_matrix;
	}
	
	
	/**
	 * Method that processes the flat file with problem specification
	 */
	private void processFile()
	{
		try (BufferedReader in = new BufferedReader(new FileReader(this.fileName)))
		{
			String str;

			// s1, s2 and s3 count the exam, period and room records taken so far.
			int s1=0,s2=0,s3=0; // some counters

			while((str = in.readLine())!=null)
			{
				if(str.indexOf("Exams")!=-1){
					this.processExamHeader(str);
					continue;
				}
				// E is 0 until the exam header is read, so no line is taken as an exam before it;
				// after E records this branch no longer applies and reading falls through to the
				// period header test.
				if(s1 < this.E){
					this.processExam(s1,str);
					s1++;
					continue;
				}
				if(str.indexOf("Periods")!=-1){
					this.processPeriodHeader(str);
					continue;
				}
				// Periods and rooms follow the same pattern, each counter bounded by the count
				// from its own header.
				if(s2 < this.P){
					this.processPeriod(s2,str);     			
					s2++;
					continue;
				}
				if(str.indexOf("Rooms")!=-1){
					this.processRoomHeader(str);
					continue;
				}
				if(s3 < this.R){
					this.processRoom(s3,str);
					s3++;
					continue;
				}
				
				// After the room records, section header lines only switch status, and every later
				// line is routed by it.
				if(str.indexOf("PeriodHardConstraints")!=-1){
					this.status = "P_H_C";
					continue;
				}
				
				if(str.indexOf("RoomHardConstraints")!=-1){
					this.status = "R_H_C";
					continue;
				}
				
				if(str.indexOf("InstitutionalWeightings")!=-1){
					this.status = "I_W";
					continue;
				}
				

				if (this.status.equals("P_H_C")){ // Period Hard constraints
					this.processPeriodHardConstraints(str);
					continue;
				}
				
				if (this.status.equals("R_H_C")){ // Room Hard constraints
					this.processRoomHardConstraints(str);
					continue;
				}

				if (this.status.equals("I_W")){ // Institutional Weightings
					// Blank lines in the weightings section are skipped, since splitting them
					// would leave no value to parse.
					if (str.length()>0)
					{
						this.processInstitutionalWeightings(str);
					}
					continue;
				}

				// Lines that match no rule are echoed to the console.
				System.out.println(str);
			}
		} catch(IOException e){
			// I/O failures leave the constructor as unchecked exceptions.
			throw new UncheckedIOException(e);
		}
	}
	

	private void processInstitutionalWeightings(String str)
	{
		// Each line is a keyword followed by comma-separated integers; the keyword picks which
		// weighting to set, and a repeated keyword overwrites the earlier value.
		String[] s = str.split(",");
		String penalty_type = s[0].trim();
		int penalty_value = Integer.parseInt(s[1].trim());
		
		if (penalty_type.equals("TWOINAROW"))
		{
			this.twoinarow = penalty_value;
		}
		else if(penalty_type.equals("TWOINADAY"))
		{
			this.twoinaday = penalty_value;
		}
		else if(penalty_type.equals("PERIODSPREAD"))
		{
			this.periodspread = penalty_value;
		}
		else if(penalty_type.equals("NONMIXEDDURATIONS"))
		{
			this.nonmixeddurations = penalty_value;
		}
		else if(penalty_type.equals("FRONTLOAD"))
		{
			this.frontload1 = penalty_value;
			this.frontload2 = Integer.parseInt(s[2].trim());
			this.frontload3 = Integer.parseInt(s[3].trim());
		}
		else
		{
			System.out.println("unexpected data in "+this.status);
		}
		
	}

	private void processPeriodHardConstraints(String str)
	{
		String[] s = str.split(",");
		// Only the raw triple is stored here; its type is acted on in
		// updatePeriodHardConstraintsForEachExam, once all exams exist.
		PeriodHardConstraint phc = new PeriodHardConstraint();
		phc.setExam1(Integer.parseInt(s[0].trim()));
		phc.setConstraintType(s[1].trim());
		phc.setExam2(Integer.parseInt(s[2].trim()));
		
		this.periodHardConstraints.add(phc);
	}
	
	private void processRoomHardConstraints(String str)
	{
		// The exam id indexes the exam list directly, so this section must come after all exam
		// records.
		String[] s = str.split(",");
		int exam_id = Integer.parseInt(s[0].trim());
		String type = s[1].trim();
		if(type.equals("ROOM_EXCLUSIVE"))
		{
			this.exams.get(exam_id).setExclusive(true);
		}
		else
		{
			System.out.println("unexpected token in period hard constraints");
		}
	}
	
	private void processRoom(int x, String str)
	{
		String[] s = str.split(",");
		Room room = new Room();
		room.setId(x);
		room.setCapacity(Integer.parseInt(s[0].trim()));
		room.setPenalty(Integer.parseInt(s[1].trim()));
		this.rooms.add(room);
	}

	private void processRoomHeader(String str)
	{
		// The count is the text from a fixed offset up to, but not including, the last character
		// of the header line.
		int Rs = str.length()-1;
		this.R = Integer.parseInt(str.substring(7,Rs));
		
	}

	private void processPeriod(int per_id, String str)
	{
		String[] s = str.split(",");
		
		Calendar ts = GregorianCalendar.getInstance();
		SimpleDateFormat d = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");
		try
		{
			// The date and time fields are joined with no separator; the space the pattern expects
			// comes from the leading space that split leaves on the second field. A parse failure
			// is rethrown as IllegalArgumentException.
			ts.setTimeInMillis(d.parse(s[0]+s[1]).getTime());
		} catch (ParseException pe)
		{
			throw new IllegalArgumentException(pe);
		}
		
		Period period = new Period();
		period.setId(per_id);
		period.setTimestamp(ts);
		period.setDuration(Integer.parseInt(s[2].trim()));
		period.setPenalty(Integer.parseInt(s[3].trim()));
		
		this.periods.add(period);
		
	}
	
	private void processPeriodHeader(String str)
	{
		int Ps = str.length()-1;
		this.P = Integer.parseInt(str.substring(9,Ps));		
	}
	
	private void processExam(int x, String str)
	{
		String[] s = str.split(",");
		
		// The record's position in the section becomes the exam id, and the first field is passed
		// as the second constructor argument; the remaining fields are student ids.
		Exam exam = new Exam(x,Integer.parseInt(s[0]));
		for(int i=1;i<s.length;i++){
			Integer stu_id = Integer.parseInt(s[i].trim());
			exam.addStudent(stu_id);
			// Tracks the largest id rather than a count, so student ids need not be contiguous.
			if (stu_id > this.S)
			{
				S = stu_id;
			}
		}
		this.exams.add(exam);
	}

	private void processExamHeader(String str)
	{
		int Es = str.length()-1;
		this.E = Integer.parseInt(str.substring(7,Es));
	}

	/**
	 * updates the information contained in the periods, exams and students
	 */
	private void importData()
	{
		//Step 1 read from the file
		this.processFile();
		// Turns the largest student id into an array size, since getConflictMatrix indexes arrays
		// of length S by student id.
		this.S++; // +1 is needed for ids processing
		
		//Step 2 
		this.conflict_matrix = this.getConflictMatrix();
		
		//Step 3 create the graph
		this.graph = new EttGraph(this.conflict_matrix);
		
		// assign degrees and weights for each exam
		this.updateWeightForEachExam();

		//Step 4
		this.updatePeriodHardConstraintsForEachExam();
		
		//Step 5
		this.computeDaysOfProgram();		
	}

	private void updateWeightForEachExam()
	{
		// assign degrees and weights for each exam
		for(Exam exam : this.exams)
		{
			// Exam ids double as node ids in the graph.
			exam.setWeight(this.graph.getWeightOfNode(exam.getId()));
			exam.setDegree(this.graph.getDegreeOfNode(exam.getId()));
		}
	}

	private void updatePeriodHardConstraintsForEachExam()
	{
		// The three closing steps after this loop rely on these direct links being complete:
		// coincidence is closed first, then AFTER, and only then are relations copied across
		// coincident exams.
		for(PeriodHardConstraint phc : this.periodHardConstraints)
		{
			// Constraint fields are exam ids, used as list positions.
			Exam exam1 = this.exams.get(phc.getExam1());
			Exam exam2 = this.exams.get(phc.getExam2());
			if(phc.getConstraintType().equals("AFTER"))
			{
				// AFTER is stored from both sides: exam1 lists exam2 among its after exams, and
				// exam2 lists exam1 among its before exams.
				exam1.addAfterExam(exam2);
				exam2.addBeforeExam(exam1);
			}
			else if(phc.getConstraintType().equals("EXAM_COINCIDENCE"))
			{
				exam1.addCoincidenceExam(exam2);
				exam2.addCoincidenceExam(exam1);
			}
			else if(phc.getConstraintType().equals("EXCLUSION"))
			{
				// An exclusion between exams that already share students is not recorded, since
				// such a pair is already linked in the conflict graph.
				if(!this.graph.areInConflict(exam1.getId(),exam2.getId()))
				{
					exam1.addExclusionExam(exam2);
					exam2.addExclusionExam(exam1);
				}
			}
			else
			{
				System.out.println("UNEXPECTED PERIOD HARD CONSTRAINT");
			}
		}
		
		// union constraint of exam coincidence
		this.constructCoincidenceGraph(); // union coincidence
		
		// transitive closure constraint for after
		this.constructAfterGraph(); // transitive after
		
		// add redundant info
		this.addRedundantInfo();

	}

	private void constructCoincidenceGraph()
	{
		// Builds an undirected graph of the direct coincidence links; a depth-first walk from each
		// exam then reaches its whole connected component.
		SimpleGraph<Integer,DefaultEdge> graph2 = new SimpleGraph<Integer,DefaultEdge>(DefaultEdge.class);
		Set<Integer> vertices = new HashSet<Integer>();
		for (Exam exam : this.exams)
		{
			if (exam.getCoincidenceExams().isEmpty()) continue;
			graph2.addVertex(exam.getId());
			vertices.add(exam.getId());
			Set<Exam> coinc_exams = exam.getCoincidenceExams();
			for (Exam examc : coinc_exams)
			{
				graph2.addVertex(examc.getId());
				vertices.add(exam.getId());
				graph2.addEdge(exam.getId(), examc.getId());
			}
		}
		ConnectivityInspector<Integer,DefaultEdge> sci = new ConnectivityInspector<Integer,DefaultEdge>(graph2);
		for(Integer v1 : vertices)
		{
			DepthFirstIterator<Integer,DefaultEdge> dfi = new DepthFirstIterator<Integer,DefaultEdge>(graph2,v1);
			while(dfi.hasNext())
			{
				Integer v2 = dfi.next();
				// Any exam reached through a chain but not linked directly gets a mutual
				// coincidence link, e.g. links A-B and B-C make A and C coincident.
				if (!v1.equals(v2) &&sci.pathExists(v1, v2) && !graph2.containsEdge(v1, v2))
				{
					Exam exam1 = this.exams.get(v1);
					Exam exam2 = this.exams.get(v2);
					exam1.addCoincidenceExam(exam2);
					exam2.addCoincidenceExam(exam1);
				}
			}
		}
	}

	private void constructAfterGraph()
	{
		// Performs the same closure on a directed graph with an edge from each exam to every exam
		// in its after set; the walk follows edge direction, so it reaches the exams lying after
		// v1 through chains.
		SimpleDirectedGraph<Integer,DefaultEdge> graph2 = new SimpleDirectedGraph<Integer,DefaultEdge>(DefaultEdge.class);
		Set<Integer> vertices = new HashSet<Integer>();
		for (Exam exam : this.exams)
		{
			if(exam.getAfterExams().isEmpty()) continue;
			graph2.addVertex(exam.getId());
			vertices.add(exam.getId());
			Set<Exam> after_exams = exam.getAfterExams();
			for (Exam exama : after_exams)
			{
				graph2.addVertex(exama.getId());
				vertices.add(exam.getId());
				graph2.addEdge(exam.getId(), exama.getId());
			}
		}
		ConnectivityInspector<Integer,DefaultEdge> sci = new ConnectivityInspector<Integer,DefaultEdge>(graph2);
		for(Integer v1 : vertices)
		{
			DepthFirstIterator<Integer,DefaultEdge> dfi = new DepthFirstIterator<Integer,DefaultEdge>(graph2,v1);
			while(dfi.hasNext())
			{
				Integer v2 = dfi.next();
				// E.g. if A lists B and B lists C as after exams, A gains C as an after exam and C
				// gains A as a before exam.
				if (!v1.equals(v2) && sci.pathExists(v1, v2) && !graph2.containsEdge(v1, v2))
				{
					Exam exam1 = this.exams.get(v1);
					Exam exam2 = this.exams.get(v2);
					exam1.addAfterExam(exam2);
					exam2.addBeforeExam(exam1);
				}
			}
		}
	}

	private void addRedundantInfo()
	{
		for (Exam exam : this.exams)
		{
			Set<Exam> coinc_exams = exam.getCoincidenceExams();
			// Starts from the exam's own duration and keeps the largest among its coincident
			// exams, stored as the extended duration.
			int max_dur = exam.getDuration();
			for(Exam examc : coinc_exams)
			{
				if (examc.getDuration()>max_dur)
				{
					max_dur = examc.getDuration();
				}
				
				// Each coincident exam inherits this exam's after, before and exclusion relations,
				// with the reverse link added on the other exam.
				for (Exam ex : exam.getAfterExams())
				{
					examc.addAfterExam(ex);
					ex.addBeforeExam(examc);
				}
				for (Exam ex : exam.getBeforeExams())
				{
					examc.addBeforeExam(ex);
					ex.addAfterExam(examc);
				}
				for (Exam ex : exam.getExclusionExams())
				{
					examc.addExclusionExam(ex);
					ex.addExclusionExam(examc);
				}
			}
			exam.setDurationExt(max_dur);
		}
	}

	/**
	 * Days info and number of periods in each day
	 */
	public void computeDaysOfProgram()
	{
		this.days = new ArrayList<Integer>();
		this.periodsno_in_day = new ArrayList<Integer>();
		int cnt = 0; //counter of periods in day
		// Requires at least one period, and periods ordered so that each day's periods are
		// consecutive; a day that reappears later is listed twice.
		int x = this.periods.get(0).getDayOfTheYear();
		days.add(this.periods.get(0).getDayOfTheYear());
		for (Period period : this.periods)
		{
			// A new day closes the running count and starts a new count at 1 for the current
			// period; the first period falls into the else branch, e.g. days d,d,d,e,e give counts
			// 3 and 2.
			if(period.getDayOfTheYear()!=x)
			{
				this.periodsno_in_day.add(cnt);
				cnt = 1;
				x = period.getDayOfTheYear();
				days.add(period.getDayOfTheYear());
			}
			else
			{
				cnt++;
			}
		}
		this.periodsno_in_day.add(cnt);
		// Period positions within days are computed from the same period order.
		this.computePeriodInDayIndices();
	}
	
	/********************************* Getters and Setters ***********************************************/
	
	public EttGraph getGraph()
	{
		return graph;
	}

	public void setGraph(EttGraph graph)
	{
		this.graph = graph;
	}

	public int getP()
	{
		return P;
	}

	public void setP(int p)
	{
		P = p;
	}

	public int getR()
	{
		return R;
	}

	public void setR(int r)
	{
		R = r;
	}

	public int getE()
	{
		return E;
	}

	public void setE(int e)
	{
		E = e;
	}

	public int getS()
	{
		return S;
	}

	public void setS(int s)
	{
		S = s;
	}

	public List<Exam> getExams()
	{
		return exams;
	}

	public void setExams(List<Exam> exams)
	{
		this.exams = exams;
	}
	
	/**
	 * returns the exam with a given id
	 * @param ex_id
	 */
	public Exam getExam(int ex_id)
	{
		// Works because exam ids equal list positions.
		return this.exams.get(ex_id);
	}

	public List<Period> getPeriods()
	{
		return periods;
	}

	public void setPeriods(List<Period> periods)
	{
		this.periods = periods;
	}

	public List<Room> getRooms()
	{
		return rooms;
	}

	public void setRooms(List<Room> rooms)
	{
		this.rooms = rooms;
	}

	public List<PeriodHardConstraint> getPeriodHardConstraints()
	{
		return periodHardConstraints;
	}

	public void setPeriodHardConstraints(List<PeriodHardConstraint> periodHardConstraints)
	{
		this.periodHardConstraints = periodHardConstraints;
	}

	/**
	 * returns the days (day of the year) in the planning row
	 */
	public List<Integer> getDays()
	{
		return days;
	}

	public void setDays(List<Integer> days)
	{
		this.days = days;
	}

	public List<Integer> getPeriodsno_in_day()
	{
		return periodsno_in_day;
	}

	public void setPeriodsno_in_day(List<Integer> periodsno_in_day)
	{
		this.periodsno_in_day = periodsno_in_day;
	}

	public int getTwoinarow()
	{
		return twoinarow;
	}

	public void setTwoinarow(int twoinarow)
	{
		this.twoinarow = twoinarow;
	}

	public int getTwoinaday()
	{
		return twoinaday;
	}

	public void setTwoinaday(int twoinaday)
	{
		this.twoinaday = twoinaday;
	}

	public int getPeriodspread()
	{
		return periodspread;
	}

	public void setPeriodspread(int periodspread)
	{
		this.periodspread = periodspread;
	}

	public int getNonmixeddurations()
	{
		return nonmixeddurations;
	}

	public void setNonmixeddurations(int nonmixeddurations)
	{
		this.nonmixeddurations = nonmixeddurations;
	}

	public int getFrontload1()
	{
		return frontload1;
	}

	public void setFrontload1(int frontload1)
	{
		this.frontload1 = frontload1;
	}

	public int getFrontload2()
	{
		return frontload2;
	}

	public void setFrontload2(int frontload2)
	{
		this.frontload2 = frontload2;
	}

	public int getFrontload3()
	{
		return frontload3;
	}

	public void setFrontload3(int frontload3)
	{
		this.frontload3 = frontload3;
	}


	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	
	/**
	 * returns the conflict density of the problem
	 */
	public double getConflictDensity()
	{
		int c = 0;
		// The diagonal is counted in M*M although it is always 0, e.g. 4 exams with 3 conflicting
		// pairs fill 6 cells and give 6/16 = 0.375.
		int M = this.conflict_matrix.length;
		for (int i=0;i<M;i++)
		{
			for(int j=0;j<M;j++)
			{
				if(this.conflict_matrix[i][j] >= 1)
				{
					c++;
				}
			}
		}
		return c/(double)((M*M));
	}
	
	/**
	 * constructs a blackboard instance from an input solution file
	 * @param solution_filename
	 */
	public Blackboard importSolution(String solution_filename)
	{
		Blackboard bb = new Blackboard(this);
        try (BufferedReader in = new BufferedReader(new FileReader(solution_filename)))
        {
            String str;
            
            str = in.readLine();
            // Line n gives the period and room of exam n as comma-separated ids; only the room
            // field is trimmed.
            int exam_id = 0;
            while(str != null)
            {
            	String[] s = str.split(",");
            	int period_id = Integer.parseInt(s[0]);
            	int room_id = Integer.parseInt(s[1].trim());
            	
            	bb.schedule(exam_id, period_id, room_id);
            	
            	str = in.readLine();
            	exam_id++;
            }
        } catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }        

        return bb;
	}
	
	/**
	 * provides log info of the problem instance
	 * @param verbose
	 */
	public void logProblemInstance(boolean verbose)
	{
		System.out.println("Reading Problem File");
		System.out.println("======================");

		System.out.println(String.format("Reading %d exams...",this.getE()));
		System.out.println("Students: " + this.getS() );

		System.out.println(String.format("Reading %d periods...",this.getP()));
		System.out.println(String.format("Reading %d rooms...",this.getR()));

		System.out.println(String.format("Institutional Weightings: TwoInARow=%d, TwoInADay=%d, PeriodSpread=%d", this.getTwoinarow(), this.getTwoinaday(), this.getPeriodspread()));
		System.out.println(String.format("Institutional Weightings: NoMixedDurations=%d, FrontLoad - NumberOfLargestExam=%d, FrontLoad - NumberOfLastPeriodsAvoid=%d, FrontLoad - Penalty=%d\n", this.getNonmixeddurations(), this.getFrontload1(), this.getFrontload2(), this.getFrontload3()));
		// Density is printed as a percentage.
		System.out.println(String.format("Conflict density: %.2f", 100*this.getConflictDensity()) + " %\n");
		
		if(!verbose)
		{
			return;
		}
		
		System.out.println("Exams");
		int max = 0;
		for(Exam exam : this.getExams())
		{
			System.out.println(exam);
			if(exam.getStudents().size() > max)
			{
				max = exam.getStudents().size();
			}
		}
		
		// histogram of exams by number of students
		int[] A = new int[max+1];
		// Builds a histogram indexed by student count, sized by the largest count found above.
		for(Exam exam : this.getExams())
		{
			A[exam.getStudents().size()]++;
		}
		System.out.println("Exams by number of students distribution");
		for (int i=0;i<A.length;i++)
		{
			if(A[i]!=0)
			{
				System.out.println(String.format("Students=%d --> Number of exams=%d",i,A[i]));
			}
		}

		for(Exam exam: this.getExams())
		{
			// Exams with no students are listed again on their own.
			if(exam.getStudents().size()==0)
			{
				System.out.println(exam);
			}
		}
		
		for(Period period : this.getPeriods())
		{
				System.out.println(period);
		}
		
		for (Integer date : this.getDays())
		{
			// indexOf finds the first occurrence of a day, so the counts line up only while each
			// day appears once in days.
			System.out.println(String.format("DayOfTheYear=%d  periods=%d ",date,this.getPeriodsno_in_day().get(this.getDays().indexOf(date))));
		}
		System.out.println("Number of days: "+this.getDays().size());
		
		System.out.println("Number of rooms " + this.getRooms().size());
		for(Room room : this.getRooms())
		{
			System.out.println(room);
		}
		
		for(PeriodHardConstraint phc : this.getPeriodHardConstraints())
		{
			System.out.println(phc);
		}
	
		System.out.println(String.format("Average Number of Students per Exam: %.2f", this.getAverageNoOfStudentsPerExam()));
	}

	private double getAverageNoOfStudentsPerExam()
	{
		int sum = 0; 

		for (Exam exam : this.exams)
		{
			sum += exam.getStudentsNo();
		}
		
		// The cast applies to sum before the division, so the result keeps its fraction.
		return (double) sum/this.getE();
	}
	
	public List<Integer> getExamIdsInConflictWith(int exam_id)
	{
		return this.graph.getNodeIdsInConflictWith(exam_id);		
	}

	/**
	 * Computes the index of each period within the day in which it is scheduled
	 */
	private void computePeriodInDayIndices()
	{
		// Stores each period's position within its day, resetting to 0 at each change of day, e.g.
		// days d,d,e give 0, 1, 0. The array is sized by P from the header, so the period list
		// must hold at least P entries.
		this.period_in_day_index = new int[this.getP()];
		int previous_day_no = -1;
		int k = 0;
		for (int period_id=0; period_id<this.getP(); period_id++)
		{
			Period period = this.periods.get(period_id);
			int day_no = period.getDayOfTheYear();
			
			if (day_no != previous_day_no)
			{
				k=0;
				previous_day_no = day_no;
			}
			else
			{
				k++;
			}
			this.period_in_day_index[period_id] = k;
		}
	}
	
	public int getPeriodInDayIndex(int period_id)
	{
		// Throws for ids outside 0 to P-1.
		return this.period_in_day_index[period_id];
	}

	/**
	 * returns the highest degree among all exams, computed once and cached
	 */
	public int getMaxDegree()
	{
		// -1 marks a value not yet computed; degrees are set during construction, so the cached
		// maximum holds unless exams change afterwards.
		if (this.maxDegree == -1)
		{
			for(Exam exam : this.exams)
			{
				if(exam.getDegree() > this.maxDegree)
				{
					this.maxDegree = exam.getDegree();
				}
			}
		}
		
		return this.maxDegree;
	}

	public List<Integer> getAllExamIds()
	{
		List<Integer> exam_ids = new ArrayList<Integer>();
		
		// Ids are the positions 0 to E-1.
		for(int i=0; i<this.E; i++)
		{
			exam_ids.add(i);
		}
		return exam_ids;
	}

	/**
	 * returns the number of students shared by the two exams
	 */
	public int getStudentsInConflict(int ex_id1, int ex_id2)
	{
		// The matrix is symmetric, and the cell is 0 when both ids name the same exam.
		return this.conflict_matrix[ex_id1][ex_id2];
	}
}
