/*
 * Checks that an edge's label is its x and y characters, read from their bit rows and joined by a
 * colon.
 */
package de.telnono.algorithms.dijkstra.model;

import static de.telnono.algorithms.dijkstra.model.TestGraphs.bits;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class EdgeTest {
	@Test
	public void theBitRowsGiveTheXYLabelAndAMinusOneRowReadsAsZero() {
		List<int[]> wildcard = bits('c');
		// 'c' is 01100011: the last row, a one bit, becomes -1
		wildcard.set(7, new int[] { -1 });
		Edge edge = new Edge("e", new Vertex("u", 0), new Vertex("v", 1), 1, bits('a'), wildcard);
		// With its last bit read as zero, c becomes b.
		assertEquals("a:b", edge.getEdit());
	}
}
