package de.telnono.algorithms.dijkstra.model;

/**
 * A vertex of a graph; the index is the array position the alignment code uses for it.
 */
public class Vertex {
	private final String id;
	private final int index;

	public Vertex(String id, int index) {
		this.id = id;
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return id;
	}
}
