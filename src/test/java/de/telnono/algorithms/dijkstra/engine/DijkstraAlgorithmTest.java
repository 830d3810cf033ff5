/*
 * Runs DijkstraAlgorithm on small graphs built from edges alone, with an empty vertex map, and
 * checks distances, vertex paths and the per-track label strings that getPath fills. Each test
 * calls execute before any query, since the queries read the maps that execute rebuilds.
 */
package de.telnono.algorithms.dijkstra.engine;

import static de.telnono.algorithms.dijkstra.model.TestGraphs.bits;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.telnono.algorithms.dijkstra.model.Edge;
import de.telnono.algorithms.dijkstra.model.Graph;
import de.telnono.algorithms.dijkstra.model.Vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class DijkstraAlgorithmTest {
	private final Vertex u = new Vertex("u", 0);
	private final Vertex v = new Vertex("v", 1);
	private final Vertex w = new Vertex("w", 2);

	/**
	 * Passes one 8-bit row list per character, so the edge's label reads x:y; stack picks the
	 * getFinalString entry the label lands in.
	 */
	private static Edge lane(Vertex from, Vertex to, int weight, char x, char y, int stack) {
		return new Edge(from + "_" + to, from, to, weight, bits(x), bits(y), stack);
	}

	private static DijkstraAlgorithm engine(int stacks, Edge... lanes) {
		// an empty vertex map, as the linear-space classes leave it after deletMap
		Graph graph = new Graph(new HashMap<Integer, Vertex>(), new ArrayList<Edge>(Arrays.asList(lanes)));
		graph.setStacks(stacks);
		return new DijkstraAlgorithm(graph);
	}

	@Test
	public void aFreeLaneWinsOverACostlyOneBetweenTheSameVertices() {
		// Two parallel u to v lanes: the engine keeps the edge it reached v by, so the weight-0
		// lane's a:a is reported, not the weight-1 a:b.
		DijkstraAlgorithm dijkstra = engine(1, lane(u, v, 1, 'a', 'b', 0), lane(u, v, 0, 'a', 'a', 0));
		dijkstra.execute(u);
		assertEquals(0, dijkstra.getShortestDistance(v));
		dijkstra.getPath(v);
		assertArrayEquals(new String[] { "a:a" }, dijkstra.getFinalString());
	}

	@Test
	public void unreachableTargetsAndAnotherSourceStartAfresh() {
		DijkstraAlgorithm dijkstra = engine(1, lane(u, v, 1, 'a', 'b', 0), lane(v, w, 1, 'c', 'd', 0));
		dijkstra.execute(u);
		assertEquals(2, dijkstra.getShortestDistance(w));
		// A second execute discards u's results, so u becomes unreachable and w is one step away.
		dijkstra.execute(v);
		assertEquals(Integer.MAX_VALUE, dijkstra.getShortestDistance(u));
		assertEquals(1, dijkstra.getShortestDistance(w));
		// getPath resets the track strings before returning null, so an unreachable target leaves
		// one empty string.
		assertNull(dijkstra.getPath(u));
		assertArrayEquals(new String[] { "" }, dijkstra.getFinalString());
		assertEquals(Arrays.asList(v, w), dijkstra.getPath(w));
		assertArrayEquals(new String[] { "c:d" }, dijkstra.getFinalString());
	}

	@Test
	public void theFinalStringsSplitThePathsLabelsByTrack() {
		// The track-1 lane comes first on the path but fills entry 1; the later track-0 lane fills
		// entry 0.
		DijkstraAlgorithm dijkstra = engine(2, lane(u, v, 0, 'a', 'a', 1), lane(v, w, 1, 'b', 'c', 0));
		dijkstra.execute(u);
		dijkstra.getPath(w);
		assertArrayEquals(new String[] { "b:c", "a:a" }, dijkstra.getFinalString());
	}
}
