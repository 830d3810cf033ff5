/*
 * Holds one graph's vertices keyed by int, its edge list, and a stack count set after
 * construction. The collections are kept by reference, so deletMap also empties the caller's map
 * and list.
 */
package de.telnono.algorithms.dijkstra.model;

import java.util.HashMap;
import java.util.List;

public class Graph {
	    private final HashMap<Integer,Vertex> vertexes;
	  private final List<Edge> edges;
	  private int stacks;

	  public Graph( HashMap<Integer,Vertex> vertexes, List<Edge> edges) {
	    this.vertexes = vertexes;
	    this.edges = edges;
	  }

	  public HashMap<Integer,Vertex> getVertexes() {
	    return vertexes;
	  }

	  public List<Edge> getEdges() {
	    return edges;
	  }
	  public int getStacks(){
		  return stacks;
	  } 
	  
	  public void setStacks(int s){
		  stacks=s;
	  } 
	  
	  public void deletMap(){
		  edges.clear();
		  vertexes.clear();
	  }
}
