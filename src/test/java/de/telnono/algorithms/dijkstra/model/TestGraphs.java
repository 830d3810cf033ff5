package de.telnono.algorithms.dijkstra.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds graphs the way the program does: a string becomes a linear graph of 8-bit rows, and an
 * automaton is a list of lanes "from to track character".
 */
public class TestGraphs {
	public static List<int[]> bits(char c) {
		List<int[]> rows = new ArrayList<int[]>();
		// Most significant bit first, one single-element row per bit: 'a' gives 0 1 1 0 0 0 0 1.
		for (int bit = 7; bit >= 0; bit--) {
			rows.add(new int[] { (c >> bit) & 1 });
		}
		return rows;
	}

	public static Graph word(String s, int stack) {
		int[][] lanes = new int[s.length()][];
		for (int i = 0; i < s.length(); i++) {
			// Lane i goes from state i to i + 1, so a string of n characters needs n + 1 states.
			lanes[i] = new int[] { i, i + 1, stack, s.charAt(i) };
		}
		return automaton(s.length() + 1, lanes);
	}

	public static Graph automaton(int states, int[]... lanes) {
		HashMap<Integer, Vertex> vertexes = new HashMap<Integer, Vertex>();
		for (int i = 0; i < states; i++) {
			vertexes.put(i, new Vertex("Node_" + i, i));
		}
		List<Edge> edges = new ArrayList<Edge>();
		for (int[] lane : lanes) {
			List<int[]> rows = bits((char) lane[3]);
			// Every lane has weight 1 and the same rows on both sides. A state outside 0 to states
			// - 1 gives a null vertex.
			edges.add(new Edge("Edge_" + lane[0] + "->" + lane[1], vertexes.get(lane[0]), vertexes.get(lane[1]), 1, rows, rows, lane[2]));
		}
		return new Graph(vertexes, edges);
	}
}
