package de.telnono.algorithms.dijkstra.engine;

import de.telnono.algorithms.dijkstra.model.Edge;
import de.telnono.algorithms.dijkstra.model.Graph;
import de.telnono.algorithms.dijkstra.model.Vertex;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Shortest paths over a graph's edges. The vertex map is not read, since callers may have emptied
 * it; the vertices are the ends of the edges.
 */
public class DijkstraAlgorithm {
	private final Map<Vertex, List<Edge>> outgoing;
	private final int stacks;
	private Map<Vertex, Integer> distance;
	// the edge taken into each reached vertex, so parallel lanes keep their own labels
	private Map<Vertex, Edge> predecessor;
	private String[] finalString;

	/**
	 * Only edges are read, so a vertex with no outgoing edge has no entry in outgoing and execute
	 * looks it up with getOrDefault.
	 */
	public DijkstraAlgorithm(Graph graph) {
		outgoing = new HashMap<Vertex, List<Edge>>();
		for (Edge edge : graph.getEdges()) {
			outgoing.computeIfAbsent(edge.getSource(), v -> new ArrayList<Edge>()).add(edge);
		}
		stacks = graph.getStacks();
	}

	public void execute(Vertex source) {
		distance = new HashMap<Vertex, Integer>();
		predecessor = new HashMap<Vertex, Edge>();
		// Entries are ordered by the distance they were queued with; one vertex may be queued
		// several times.
		PriorityQueue<Map.Entry<Vertex, Integer>> queue = new PriorityQueue<>(Map.Entry.comparingByValue());
		distance.put(source, 0);
		queue.add(new AbstractMap.SimpleEntry<>(source, 0));
		while (!queue.isEmpty()) {
			Map.Entry<Vertex, Integer> next = queue.poll();
			// An entry older than a later improvement of its vertex is skipped. Every queued
			// vertex already has a distance, so the get is never null.
			if (next.getValue() > distance.get(next.getKey())) {
				continue;
			}
			for (Edge edge : outgoing.getOrDefault(next.getKey(), Collections.emptyList())) {
				// This assumes edge weights are not negative.
				int reach = next.getValue() + edge.getWeight();
				// The test is strict, so of two equally short lanes the first one found keeps the
				// predecessor.
				if (reach < getShortestDistance(edge.getDestination())) {
					distance.put(edge.getDestination(), reach);
					predecessor.put(edge.getDestination(), edge);
					queue.add(new AbstractMap.SimpleEntry<>(edge.getDestination(), reach));
				}
			}
		}
	}

	/**
	 * Integer.MAX_VALUE where the target can't be reached from the last source.
	 */
	public int getShortestDistance(Vertex target) {
		Integer reach = distance.get(target);
		return reach == null ? Integer.MAX_VALUE : reach;
	}

	/**
	 * Returns the path's vertices from the last source to target, or null where there is none, and
	 * records the labels of its edges for getFinalString.
	 */
	public LinkedList<Vertex> getPath(Vertex target) {
		// This resets even when no path is returned, so getFinalString then gives one empty string
		// per track.
		finalString = new String[stacks];
		Arrays.fill(finalString, "");
		if (target == null || !distance.containsKey(target)) {
			return null;
		}
		LinkedList<Edge> lanes = new LinkedList<Edge>();
		Vertex step = target;
		// The source has no predecessor, so the walk ends there.
		while (predecessor.containsKey(step)) {
			lanes.addFirst(predecessor.get(step));
			step = predecessor.get(step).getSource();
		}
		LinkedList<Vertex> path = new LinkedList<Vertex>();
		path.add(step);
		for (Edge lane : lanes) {
			// The edge's stack picks the slot, so it must lie in 0 to stacks - 1.
			finalString[lane.getstack()] += lane.getEdit();
			path.add(lane.getDestination());
		}
		return path;
	}

	/**
	 * One string per track: the labels of the last path's edges on that track, in path order.
	 */
	public String[] getFinalString() {
		return finalString;
	}
}
