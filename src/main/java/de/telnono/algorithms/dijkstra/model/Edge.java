/*
 * A directed weighted edge between two vertices that also carries two lists of int rows, edit_i
 * and edit_j, and an optional stack number. getEdit turns each list into one character.
 */
package de.telnono.algorithms.dijkstra.model;

import java.util.Iterator;
import java.util.List;

public class Edge  {
	  private final String id;
	  private final Vertex source;
	  private final Vertex destination;
	  private final int weight;
	  /**
	   * Stays 0 when the six-argument constructor is used.
	   */
	  private int stack;
	  private final List<int[]> edit_i;
	  private final List<int[]> edit_j;
	  
	  public Edge(String id, Vertex source, Vertex destination,int weight,List<int[]> t,List<int[]> tt) {
	    this.id = id;
	    this.source = source;
	    this.destination = destination;
	    this.weight=weight;
	    this.edit_i=t;
	    this.edit_j=tt;
	  }
	  
	  public Edge(String id, Vertex source, Vertex destination,int weight,List<int[]> t,List<int[]> tt,int stack) {
		  this.id = id;
		    this.source = source;
		    this.destination = destination;
		    this.weight=weight;
		    this.edit_i=t;
		    this.edit_j=tt;
		    this.stack=stack;
	  }
	  
	 
	  public String getId() {
	    return id;
	  }
	  public int getstack() {
		    return stack;
		  }
	  public Vertex getDestination() {
	    return destination;
	  }

	  public Vertex getSource() {
	    return source;
	  }
	  public int getWeight() {
	    return weight;
	  }
	  
	  @Override
	  public String toString() {
	    return source + " " + destination;
	  }

	  /**
	   * Reads the first value of each row as one bit: -1 and 0 give 0, 1 gives 1, and other values
	   * add nothing. The bit string is parsed in base 2 and cast to a char, so rows
	   * 0,1,0,0,0,0,0,1 give char 65. An empty bit string makes Integer.parseInt throw
	   * NumberFormatException.
	   */
	  public String getEdit(){
		  String edit="",edit2="";
		  for(int[] step:edit_i){
			  switch(step[0]) {
				  case -1 :
					  edit+="0";
			          break;
			      case 0:
			    	  edit+="0";
			    	  break;
			      case 1:
			    	  edit+="1";
			    	  break;	
			  }
		  }
		  int value = Integer.parseInt(edit, 2);
		  String x= String.valueOf((char)value);
		  for(int[] step:edit_j){
			  switch(step[0]) {
				  case -1 :
					  edit2+="0";
			          break;
			      case 0:
			    	  edit2+="0";
			    	  break;
			      case 1:
			    	  edit2+="1";
			    	  break;	
			  }
		  }
		  value = Integer.parseInt(edit2, 2);
		  String y= String.valueOf((char)value);
		  return x+":"+y;
	  }
	  
	  public List<int[]>  getEditX(){
		  return edit_i;
	  }
	  public List<int[]>  getEditY(){
		  return edit_j;
	  }
}
