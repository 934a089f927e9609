/*
 * Builds an undirected weighted conflict graph from a square matrix, where vertex i stands for row
 * i and an edge weight is the nonzero entry read for a pair of rows. Vertex ids 0..n-1 also serve
 * as indices into the colors and neighbors arrays. The constructor fills the graph, the colors and
 * the cached neighbor lists together, so every query method depends on it having run first. The
 * query methods report conflicts, edge weights, degrees and weight sums. The check and print
 * methods validate and display a color assignment, either the one held in colors or one passed in.
 */
package model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;

public class EttGraph {

	/**
	 * SimpleWeightedGraph rejects self-loops and parallel edges, so each pair of vertices has at
	 * most one weighted edge.
	 */
	private SimpleWeightedGraph<Integer, DefaultWeightedEdge> graph;
	/**
	 * One color per vertex, indexed by vertex id; the constructor sets every entry to -1 to mark
	 * it as uncolored.
	 */
	private int colors[];

	/**
	 * Holds the caller's array itself rather than a copy.
	 */
	private int[][] adj_matrix;

	public EttGraph(int[][] adjacency_matrix) {

		this.adj_matrix = adjacency_matrix;

		graph = new SimpleWeightedGraph(DefaultWeightedEdge.class);

		// Create the vertices
		for (int i = 0; i < adjacency_matrix.length; i++) {
			graph.addVertex(i);
		}

		// Add the edges
		DefaultWeightedEdge edge;
		// Only the lower triangle (j < i) is read, so the diagonal and the upper triangle are
		// ignored; for example matrix[3][1] = 5 gives edge 1-3 with weight 5, whatever
		// matrix[1][3] holds.
		for (int i = 0; i < adjacency_matrix.length; i++) {
			for (int j = 0; j < i; j++) {
				// A zero entry means no edge; any other value, negative ones included, becomes an
				// edge weight.
				if (adjacency_matrix[i][j] != 0) {
					edge = graph.addEdge(i, j);
					graph.setEdgeWeight(edge, adjacency_matrix[i][j]);
				}
			}
		}

		// Create the colors
		colors = new int[graph.vertexSet().size()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = -1;
		}

		// Create neighbors lists
		neighbors = new List[adjacency_matrix.length];
		// The neighbor lists are computed once here and served by getNodeIdsInConflictWith, so
		// they reflect the edges as they stand at construction.
		for (int i = 0; i < neighbors.length; i++) {
			neighbors[i] = Graphs.neighborListOf(graph, i);
		}

	}

	public int getExamsNo() {
		return graph.vertexSet().size();
	}

	public boolean areInConflict(int exam_id1, int exam_id2) {
		// The graph is undirected, so the argument order does not matter.
		if (graph.getEdge(exam_id1, exam_id2) == null) {
			return false;
		}
		return true;
	}

	public int getStudentsInConflict(int id, int id2) {
		DefaultWeightedEdge edge = graph.getEdge(id, id2);

		if (edge == null) {
			return 0;
		}

		// The double weight is truncated to int; a pair without an edge gives 0 rather than an
		// exception.
		return (int) graph.getEdgeWeight(edge);

	}

	/**
	 * Builds a separate graph with the same vertices, edges and weights, so a caller can remove
	 * vertices or edges from it without touching this one.
	 */
	public SimpleWeightedGraph<Integer, DefaultWeightedEdge> cloneGraph() {

		SimpleWeightedGraph<Integer, DefaultWeightedEdge> clone = new SimpleWeightedGraph(
				DefaultWeightedEdge.class);

		// add vertices
		for (Integer vertex : graph.vertexSet()) {
			clone.addVertex(vertex);
		}

		// add edges
		for (DefaultWeightedEdge edge : graph.edgeSet()) {
			DefaultWeightedEdge dwe = clone.addEdge(
					graph.getEdgeSource(edge), graph.getEdgeTarget(edge));
			clone.setEdgeWeight(dwe, graph.getEdgeWeight(edge));
		}

		return clone;
	}

	/**
	 * Compares the color of every vertex with each of its neighbors; because the graph is
	 * undirected, each clashing pair is printed twice, once from each end. The result goes only to
	 * the console; nothing is returned.
	 */
	public void checkColorSolution() {

		boolean isOK = true;

		for (Integer vertex : graph.vertexSet()) {
			List<Integer> neighbor_idxs = Graphs.neighborListOf(graph, vertex);

			for (Integer neighbor_id : neighbor_idxs) {

				if (colors[vertex] == colors[neighbor_id]) {
					System.out.println("Same color for joined edges "
							+ vertex + " " + neighbor_id);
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

	/**
	 * Same check as the method above, but against a caller-supplied array indexed by vertex id,
	 * which must hold at least getExamsNo() entries.
	 */
	public void checkColorSolution(int[] solution) {

		boolean isOK = true;

		for (Integer vertex : graph.vertexSet()) {
			List<Integer> neighbor_idxs = Graphs.neighborListOf(graph, vertex);

			for (Integer neighbor_id : neighbor_idxs) {

				if (solution[vertex] == solution[neighbor_id]) {
					System.out.println("Same color for joined edges "
							+ vertex + " " + neighbor_id);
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

	/**
	 * Counts the distinct values in colors, so -1 on uncolored vertices counts as one value;
	 * colors {0, 1, 1, -1} give 3.
	 */
	public int getNumberOfColors() {

		Set<Integer> col = new HashSet();

		for (int i = 0; i < colors.length; i++) {
			col.add(colors[i]);
		}

		return col.size();
	}

	public void printColors() {

		int max = getNumberOfColors();

		System.out.println("Number of colors " + max);

		// Prints one line for each color index from 0 to max-1, listing the vertices that hold
		// that index.
		for (int i = 0; i < max; i++) {
			StringBuilder sb = new StringBuilder("Color " + i + "  = ");

			for (int j = 0; j < colors.length; j++) {
				if (colors[j] == i) {
					sb.append(j + " ");
				}
			}

			System.out.println(sb);
		}

	}

	public void printGraph() {
		for (Integer vertex : graph.vertexSet()) {

			System.out.println("Vertex " + vertex + " -->"
					+ graph.edgesOf(vertex));

		}
	}

	/**
	 * Two exams conflict if they share an edge, or if either one has an edge to a coincidence exam
	 * of the other. The coincidence checks return true early; otherwise the direct result is
	 * returned. Example: if exam 2 coincides with exam 5 and there is an edge 1-5, then exams 1
	 * and 2 conflict.
	 */
	public boolean areInConflictX(Exam exam1, Exam exam2) {

		int exam_id1 = exam1.getId();
		int exam_id2 = exam2.getId();

		// Check direct conflict between them
		boolean conflict = areInConflict(exam_id1, exam_id2);

		// If at least one of them has coincidence
		if (!exam1.getCoincidenceExams().isEmpty()
				|| !exam2.getCoincidenceExams().isEmpty()) {

			// check conflict e2 with list of coinc of e1
			for (Exam exam_c : exam1.getCoincidenceExams()) {
				int exam_c1_id = exam_c.getId();

				if (areInConflict(exam_id2, exam_c1_id)) {
					return true;
				}

			}

			// check conflict e1 with list of coinc of e2
			for (Exam exam_c : exam2.getCoincidenceExams()) {

				int exam_c2_id = exam_c.getId();

				if (areInConflict(exam_id1, exam_c2_id)) {
					return true;
				}

			}
		}

		return conflict;
	}

	/**
	 * Returns true as soon as areInConflictX finds a conflict with any exam in the list; an empty
	 * list gives false.
	 */
	public boolean hasConflictsX(Exam exam1, List<Exam> list) {

		for (Exam exam : list) {
			if (areInConflictX(exam1, exam)) {
				return true;
			}
		}

		return false;

	}

	public List<Integer> getNodeIdsInConflictWith_OLD(int node_id) {
		return Graphs.neighborListOf(graph, node_id);
	}

	private List<Integer> neighbors[];

	/**
	 * Returns the cached list built in the constructor, the same object on every call, so a caller
	 * that changes it changes later results.
	 */
	public List<Integer> getNodeIdsInConflictWith(int node_id) {
		return neighbors[node_id];
	}

	public int getDegreeOfNode(int node_id) {
		return graph.degreeOf(node_id);
	}

	/**
	 * Adds up the weights of all edges at the vertex; edges weighted 2 and 3 give 5. The sum is
	 * kept as a double and truncated at the end.
	 */
	public int getWeightOfNode(int node_id_1) {

		double sum = 0;

		for (Integer node_id_2 : Graphs.neighborListOf(graph, node_id_1)) {

			DefaultWeightedEdge edge = graph.getEdge(
					node_id_1, node_id_2);

			sum += graph.getEdgeWeight(edge);
		}

		return (int) sum;
	}

}
