package model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;

/**
 * Conflict graph with one vertex per exam id. An edge weight is the number of students the two
 * exams share.
 */
public class EttGraph {

	// the graph instance
	private SimpleWeightedGraph<Integer, DefaultWeightedEdge> graph;
	
	// a color allocation for all nodes (=exams) of the graph, default color is given by '-1' (i.e., no color)
	// a valid color is given by positive value, i.e., >= 0
	private int[] colors;
	
	
	// given in input to creator
	private int[][] adj_matrix;
	
	// neighbors[i] is a list of neighbors for vertex i
	private List<Integer>[] neighbors;

	
	// as input pass the conflict matrix between nodes (exams)
	public EttGraph(int[][] adjacency_matrix) {

		// remember
		this.adj_matrix = adjacency_matrix;

		// build graph from input matrix
		graph = new SimpleWeightedGraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);

		// Vertices are 0..n-1, so exam ids index colors and neighbors directly.
		for (int i = 0; i < adjacency_matrix.length; i++) {
			graph.addVertex(i);
		}

		// Only the lower triangle (j < i) is read, so the matrix is taken as symmetric and the
		// diagonal is ignored.
		for (int i = 0; i < adjacency_matrix.length; i++) {
			for (int j = 0; j < i; j++) {
				if (adjacency_matrix[i][j] != 0) {
					DefaultWeightedEdge edge = graph.addEdge(i, j);

					graph.setEdgeWeight(edge, adjacency_matrix[i][j]);
				}
			}
		}

		// initialize colors
		colors = new int[graph.vertexSet().size()];

		for (int i = 0; i < colors.length; i++) {
			colors[i] = -1; // no color
		}
		
		// initialize neighbors
		neighbors = new List[adjacency_matrix.length];
		
		for (int i = 0; i < neighbors.length; i++) {
			// Neighbor lists are built once here. getNodeIdsInConflictWith returns these cached
			// lists.
			neighbors[i] = Graphs.neighborListOf(graph, i);
		}
	

	}

	
	// get number of exams, i.e., number of nodes in the conflict graph
	public int getExamsNo() {
		return graph.vertexSet().size();
	}

	
	// check if 2 exams are in conflict, i.e., if there is an edge between them  
	public boolean areInConflict(int exam_id1, int exam_id2) {
		
		// The graph is undirected, so the argument order does not matter.
		if (graph.getEdge(exam_id1, exam_id2)==null) {
			return false;
		} else {
			return true;
		}
	}
	
	
	// return the weight of the edge between 2 vertices.
	// weight = students in conflict for the 2 corresponding exams
	public int getStudentsInConflict(int id, int id2) {
		
	
		DefaultWeightedEdge edge = graph.getEdge(id, id2);
		
		if (edge==null) {
			return 0;
		}
		
		

	// Weights come from an int matrix, so the cast loses nothing.
	return (int) graph.getEdgeWeight(edge);
	
	
	
	}

	// clone the graph
	public SimpleWeightedGraph<Integer, DefaultWeightedEdge> cloneGraph() {

		// Builds a separate graph with the same vertices, edges and weights. Edits to it leave
		// this graph unchanged.
		SimpleWeightedGraph<Integer, DefaultWeightedEdge> clone = new SimpleWeightedGraph<Integer, DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		for (Integer vertex : graph.vertexSet()) {
			clone.addVertex(vertex);
		}

		for (DefaultWeightedEdge edge : graph.edgeSet()) {
			DefaultWeightedEdge dwe = clone.addEdge(graph.getEdgeSource(edge), graph.getEdgeTarget(edge));

			clone.setEdgeWeight(dwe, graph.getEdgeWeight(edge));
		}

		return clone;
	}
	
	// check the stored coloring and print the result
	public void checkColorSolution() {

		// Each clash is reported twice, once from each end. Two uncolored (-1) neighbours also
		// count as a clash.
		boolean isOK = true;
		// verify if for each vertex i, there are no neighbors j that have a same
		// color as i
		for (Integer vertex : graph.vertexSet()) {
			for (Integer vertex2 : Graphs.neighborListOf(graph, vertex)) {

				if (colors[vertex] == colors[vertex2]) {
					// conflict
					System.out.println("Same color for joined edges " + vertex + " " + vertex2);
					isOK = false;
				}

			}
		}

		if (isOK) {
			System.out.println("The coloring is OK");
		} else {
			System.out.println("Problems exist in the coloring");

		}
	}
	
	
	
	// check the given coloring and print the result
	public void checkColorSolution(int[] solution) {

		boolean isOK = true;
		// verify if for each vertex i, there are no neighbors j that have a same
		// color as i
		for (Integer vertex : graph.vertexSet()) {
			for (Integer vertex2 : Graphs.neighborListOf(graph, vertex)) {
				
				

				if (solution[vertex] == solution[vertex2]) {
					// conflict
					System.out.println("Same color for joined edges " + vertex + " " + vertex2);
					isOK = false;
				}

			}
		}

		if (isOK) {
			System.out.println("The coloring is OK");
		} else {
			System.out.println("Problems exist in the coloring");

		}
	}
	

	
	
	

	// number of colors
	public int getNumberOfColors() {

		// If any vertex is uncolored, -1 is counted as one color.
		Set<Integer> col = new HashSet<Integer>();

		for (int i = 0; i < colors.length; i++) {

			col.add(colors[i]);
		}

		return col.size();
	}
	
	// print the vertices of each color
	public void printColors () {
		// Assumes colors run from 0 to count-1. A color value at or above the count is not
		// printed.
		int max = getNumberOfColors();
		
		System.out.println("Number of colors " +max);
		for (int i=0;i<max;i++) {
			StringBuilder sb = new StringBuilder("Color "+i+"  = ");
			for (int j=0;j<colors.length;j++) {
				if (colors[j]==i)
					sb.append(j+" ");
			}
			System.out.println(sb);
		}
		
	}
	
	// print the graphs (all vertices and associated edges)
	public void printGraph() {
		for (Integer vertex : graph.vertexSet()) {
			System.out.println("Vertex " +vertex +" -->" +graph.edgesOf(vertex));
		}
		
	}
	
	
	
	// ============= methods used for exam sessions ===================================================== //
	
	// exam_a and exam_b represent exam identifiers
	// situation 1) exam_a, exam_b can be assigned both to the heavy slot. e.g., heavy slots in same session
	// 		assigned = x_a_h1 + x_a_h2 + ..+ x_a_hs, where exam_a can be assigned to >=1 heavy slot, s.t., from different sessions 
	//			example: x_a_ha_p = 1 and x_a_hb_p = 1
	
	// situation 2) exam_a can be assigned to heavy slot and exam_b to light slot from the same session
	//		example: x_a_ha_p = 1 and x_b_lb_r = 1 
	
	// cases to check:
	//		1) exam_a and exam_b both share students (i.e., they are in conflict)
	//		2) exam_a shares students with >=1 heavy exams assigned to the exam session AND exam_b shares students with >=1 light exam assigned to the exam session
	//		3) exam_b shares students with >=1 heavy exams assigned to the  exam session AND exam_a shares students with >=1 light exam assigned to the exam session
	public boolean areInConflictX (Exam exam1, Exam exam2) {
	
		int exam_id1 = exam1.getId();
		int exam_id2 = exam2.getId();
		
		// && binds tighter than ||. Without coincidence exams on either side, the direct conflict
		// is the whole answer.
		boolean conflict = areInConflict(exam_id1, exam_id2);
		
		// first check
		if (conflict || exam1.getCoincidenceExams().isEmpty() && exam2.getCoincidenceExams().isEmpty())
			return conflict;
		
		// verify all coincidence exams of exam1
		for (Exam exam_c: exam1.getCoincidenceExams()) {
			int exam_c1_id = exam_c.getId();
			
			if (areInConflict(exam_id2, exam_c1_id))
				return true;
			
		}
		
		// verify all coincidence exams of exam2
		for (Exam exam_c: exam2.getCoincidenceExams()) {
			int exam_c2_id = exam_c.getId();
			
			if (areInConflict(exam_id1, exam_c2_id))
				return true;
			
		}
		
		//all above checks return false, hence exam_a, exam_b can be assigned to the same exam session
		return false;

		}
	
	// check for conflict between exam_a and >=1 exams from a list passed as argument
	// return true if exam_a is in conflict with any of the exams from the list
	// this method is general and covers both situations for the exams in conflict
	//		exam_a, exam_b can be assigned to the same heavy slot
	//		OR
	//    	exam_a is assigned to the exam session on a heavy slot and some exam_b, from the list, is assigned to the same session but on a slot that contains light exams
	public boolean hasConflictsX(Exam exam1, List<Exam> list) {
		// An empty list gives false.
		for (Exam exam2 : list) {
			if (areInConflictX(exam1, exam2)) {
				return true;
			}
		
		}
	
	return false;	
	}
	
	
	
	// ------------------------------------------------------------------ //
	
	public List<Integer> getNodeIdsInConflictWith_OLD(int node_id) {
		
		return Graphs.neighborListOf(graph, node_id);
	}
	
	
	
	public List<Integer> getNodeIdsInConflictWith(int node_id) {
		
		return neighbors[node_id];
	}
	
	// return the degree of the node (how many other nodes there are connected with an edge)
	public int getDegreeOfNode (int node_id) {
		return graph.degreeOf(node_id);
	}
	
	
	// return the weight associated with a node
	// the weight is the sum of the weights of all connections between this node and the other ones
	// each connection weight = number of conflicts between the two exams
	public int getWeightOfNode (int node_id_1) {
		
		// Summed as double and truncated on return.
		double sum=0;
		for (Integer node_id_2 : Graphs.neighborListOf(graph, node_id_1)) {
			DefaultWeightedEdge edge = graph.getEdge(node_id_1, node_id_2);
			
			sum+=graph.getEdgeWeight(edge);
		}
	
	return (int) sum; 
	}
	
	
	
}
