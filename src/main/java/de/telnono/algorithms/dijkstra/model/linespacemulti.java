/*
 * Aligns one or more stacked graphs against graph2 column by column, keeping a cost and one edit
 * string per stack for every state row and graph2 vertex. The constructor builds one fixed grid of
 * vertices, count state rows by graph2 vertices, shared by every pass. execute walks level down
 * from the last vertex index of the first graph; at each level it processes the state rows in
 * even/odd pairs through lineprocess. Each lineprocess call sets end_ornot, builds lanes with
 * buildAlignGraph, runs Dijkstra from every vertex of the even row and adds the distances stored
 * for the previous column. Results are written only to the odd row of the pair, and execute
 * finally reads row 1. Nothing resets level, so only the first execute call on an instance runs
 * the column loop.
 */
package de.telnono.algorithms.dijkstra.model;

import de.telnono.algorithms.dijkstra.engine.DijkstraAlgorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class linespacemulti {
	private HashMap<Integer, Vertex> conodes;
	private List<Edge> coedges;
	/**
	 * Per stack, true when that stack is at its last position for the current row; lineprocess
	 * sets it before buildAlignGraph reads it.
	 */
	boolean[] end_ornot;
	List<int[]> nullchar;
	private Vertex[][] map;
	private List<Integer> startPoint;
	private List<Integer> endPoint;
	private int count; //node state size
	private int level = 0;
	private int orl ; //original level from multi
	private int gp2; // second graph size
	/**
	 * Positions per stack: 2 for the first stack and the vertex count of each later graph; stacks
	 * beyond the given graphs stay 0.
	 */
	private int[] countlist;
	private int edit_distance = 0;
	/**
	 * Even start row of the pair being processed; execute sets it before each lineprocess call.
	 */
	int stateid = 0;
	int[][] currentdistance;//graph2.getVertexes.size() * count
	String[][][] currentString;//graph2.getVertexes.size() * count * stack
	
	public linespacemulti( List<Graph> graph1,Graph graph2,List<Integer> startp,List<Integer> endp,int stacks ){
		conodes = new HashMap<Integer, Vertex>();
		coedges = new ArrayList<Edge>();
		nullchar = new ArrayList<int[]>();
		// Builds one single-element array per binary digit of the constant, each holding 0 or 1;
		// lanes pass it as the operations of the side that does not advance.
		String abytes = Integer.toBinaryString(37);
		for( char b: abytes.toCharArray() ){
    		int[] byteszone = new int[1];
			byteszone[0] = Integer.parseInt(String.valueOf(b));
    		nullchar.add(byteszone);
		}
		startPoint = startp ;
		endPoint = endp ;
		countlist = new int[stacks];
		int stackcount = 0;
		for( Graph gp : graph1 ){
			if( stackcount == 0 ){
				level = gp.getVertexes().size()-1 ;
				orl = level;
				countlist[stackcount] = 2;
			}else{
				countlist[stackcount] = gp.getVertexes().size();
			}
			stackcount++;
		}
		//make list of each stack possible count
		ConvertInt converter = new ConvertInt(countlist);
		count = converter.returnCount();
		end_ornot = new boolean[countlist.length];
		map = new Vertex[count][graph2.getVertexes().size()];
		gp2 = graph2.getVertexes().size();
		// Row i, vertex j gets index i*gp2+j, so conodes keys match map positions; with gp2 = 3,
		// map[2][1] has index 7.
		for( int i = 0 ;i< count ; i++ ){
			for( int j = 0 ;j < graph2.getVertexes().size() ; j++ ){
				map[i][j] = new Vertex("Node_("+converter.returnArrayString(i)+j+")",i*graph2.getVertexes().size()+j);
				conodes.put(i*graph2.getVertexes().size()+j,map[i][j]);
			}
		}
	}
	
	public String[] execute( List<Graph> graphfirst ,Graph graphsl ){//this is the function to begin algorithm
		currentdistance = new int[count][graphsl.getVertexes().size()];
		for ( int t = 0; t < count ;t++){
			Arrays.fill(currentdistance[t], 10000);
		}
		currentString = new String[count][graphsl.getVertexes().size()][countlist.length];
		String[] StringResult = new String[countlist.length];
		// One sub-graph per edge of the first graph, built once before the loop.
		Graph[] cut = cutGraph( graphfirst.get(0) );
		while(level > -1  ){
			// At the first level the sub-graph below level is used, so levels orl and orl-1 both
			// align cut[orl-1]; the caller's list gets its first graph replaced.
			if ( level == orl ){
				graphfirst.set(0, cut[level - 1]);
			}else{
				graphfirst.set(0, cut[level]);
			}
			// ind runs over even rows from count-2 down to 0; with count 6 that is 4, 2, 0,
			// writing rows 5, 3, 1.
			for (int ind = count-2; ind > -1 ; ind-=2 ){
				stateid = ind;
				lineprocess(graphfirst,graphsl);
			}
			level--;
		} 
		// Picks the start point with the smallest distance in row 1; if none is below 9999, index
		// stays 0 and the edit distance becomes 9999.
		int shortest = 9999;
		int index = 0;
		for ( int st :startPoint ){
			int dis = currentdistance[1][st];
			if ( dis < shortest && dis >= 0 ){
					shortest =  dis;
					index = st;
			}
		}
		
		edit_distance = shortest;
		for( int y = 0; y < countlist.length ; y++ ){
			StringResult[y] = currentString[1][index][y];
		}
		return StringResult;
	}
	
	public int GetEditDistance(){
		return edit_distance;
	}
	
	public HashMap<Integer, Vertex> GetCoNodes(){
		return conodes;
	}
	
	
	private void buildAlignGraph(List<Graph> graph1, Graph graph2)
	{
		for ( Edge edge2 : graph2.getEdges() ){
			int stack = edge2.getstack()-1;
			// Stacks already at their last position cannot advance further; they keep only the
			// graph2-only lane within row stateid.
			if ( end_ornot[stack] == true ){
				Vertex v11 = map[stateid][edge2.getSource().getIndex()];
				Vertex v12 = map[stateid][edge2.getDestination().getIndex()];
				this.addLane("Edge_"+ v11.getId()+"_"+v12.getId(), v11,v12,nullchar,edge2.getEditX(),1,stack);
			}
			for ( Edge edge1 : graph1.get(stack).getEdges() ){
				if ( end_ornot[stack] == false ){
					addThreeEdges2( edge1, edge2, stack );
				}
			}
		}
	}
	
	/**
	 * Adds the lanes for one graph1 edge against one graph2 edge, from row stateid to the row that
	 * converter gives for this stack.
	 */
	private void addThreeEdges2(Edge edge1,Edge edge2,int stack ){
		ConvertInt converter = new ConvertInt(countlist);
		Vertex v11 = map[stateid][edge2.getSource().getIndex()];
		Vertex v12 = map[stateid][edge2.getDestination().getIndex()];
		Vertex v21 = map[converter.returnPlusOne(stateid,(stack+1))][edge2.getSource().getIndex()];
		Vertex v22 = map[converter.returnPlusOne(stateid,(stack+1))][edge2.getDestination().getIndex()];
		// A graph2 column is marked once any row differs from edge1's value there and is not -1;
		// example: edge1 rows [3],[5] against edge2 rows [3,4],[5,-1] marks only column 1, leaves
		// column 0, so the diagonal costs 0. edge1 needs at least as many rows as edge2.
		boolean[] checkstate = new boolean[edge2.getEditX().get(0).length];
		for ( int n = 0 ; n < edge2.getEditX().size() ; n++ ){
			if ( checkarray(checkstate).size() == 0 ){ 
				break; 
			}
			for ( int m : checkarray(checkstate) ){
				if( edge2.getEditX().get(n)[m] != edge1.getEditX().get(n)[0] && edge2.getEditX().get(n)[m] != -1 ){
					checkstate[m] = true;
				}// check if it is a column
			}
		}
		List<Integer> operation = checkarray(checkstate);
		if( operation.size() != 0 ){// if is not column
			this.addLane("Edge_"+ v11.getId()+"_"+v22.getId(), v11,v22,edge1.getEditX(),edge1.getEditX(),0,stack);
		}else{
			this.addLane("Edge_"+ v11.getId()+"_"+v22.getId(), v11,v22,edge1.getEditX(),edge2.getEditX(),1,stack);
		}//diagonal only change one stack
		
		// Besides the diagonal, a graph1-only lane, a graph2-only lane in row stateid and a
		// graph2-only lane in the advanced row.
		this.addLane("Edge_"+ v11.getId()+"_"+v21.getId(), v11,v21,edge1.getEditX(),nullchar,1,stack);
		this.addLane("Edge_"+ v11.getId()+"_"+v12.getId(), v11,v12,nullchar,edge2.getEditX(),1,stack);
		this.addLane("Edge_"+ v21.getId()+"_"+v22.getId(), v21,v22,nullchar,edge2.getEditX(),1,stack);
	}
	
	private void lineprocess( List<Graph> graphfirst ,Graph graphsl ){
		List<Graph[]> graphStack = new ArrayList<Graph[]>();
		ConvertInt converter = new ConvertInt( countlist );
		int[] mul = converter.returmMul();
		for(int st = 0; st < countlist.length; st++ ){
			graphStack.add(cutGraph(graphfirst.get(st)));
		}// every graph1 cut into sub graphs for every stack
		
		List<Graph> cut2 = new ArrayList<Graph>();
		// clone on a 2-D or 3-D array copies only the outer level, so row stateid+1, which is
		// rewritten below while its last-level values are still read, gets copies of its own.
		String processString[][][] = currentString.clone();
		int process[][] = currentdistance.clone();//Save the last column distance
		process[stateid+1] = process[stateid+1].clone();
		processString[stateid+1] = Arrays.stream(processString[stateid+1]).map(String[]::clone).toArray(String[][]::new);
		// Positions per stack for row stateid; for later stacks they choose the sub-graph, and a
		// position equal to the number of sub-graphs falls back to the last one.
		int IndexArray[] = converter.returnArray(stateid);
		for ( int stack = 0; stack < IndexArray.length; stack++ ){
			if ( stack == 0 ){
				cut2.add(graphfirst.get(0));
			}else{
				if( IndexArray[stack] == graphStack.get(stack).length ){//means this stack is end, get previous sub-graph
					cut2.add(graphStack.get(stack)[IndexArray[stack]-1]);
				}else{
					cut2.add(graphStack.get(stack)[IndexArray[stack]]);
				}
			}
		}//build sub graph array
		
		for( int f = 0 ; f<countlist.length; f++ ){
			if( IndexArray[f] == countlist[f]-1 ){
				end_ornot[f] = true;
			}else{
				end_ornot[f] = false;
			}//mark whether this stack has reached its last state
			if( f == 0 && level == orl ){
				end_ornot[f] = true;
			}//because entry state and real initial state must be equal!
		}
		
		buildAlignGraph(cut2, graphsl);
	    // The graph spans all grid vertices but only this call's lanes, because coedges is cleared
	    // at the end.
	    Graph cograph = new Graph(conodes,coedges);
	    cograph.setStacks(countlist.length);
	    DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(cograph);
	    
	    // First pair at the first level: there is no previous column, so each vertex takes its
	    // nearest end point inside row stateid.
	    if ( level == orl && stateid == count-2 ){
		    for ( int p2 = 0; p2 < gp2; p2++ ){
		    	int distance = 9999;
		    	int index = -1;
		    	dijkstra.execute(map[stateid][p2]);//get the state after push
		    	Vertex dest;
		    	for ( int t : endPoint ){
		    		dest = map[stateid][t];
		    		int y = dijkstra.getShortestDistance(dest);
		    		if ( y>=0 && y < distance ){
		    			distance = y;
		    			index = t;
		    		}
		    	}
		    	// If no end point is reached, that entry keeps 10000 and null strings.
		    	if ( index != -1 ){
		    		currentdistance[stateid+1][p2] = distance;
		    		dijkstra.execute(map[stateid][p2]);
		    		dest = map[stateid][index];
		    		dijkstra.getPath(dest);
		    		for( int y = 0; y < dijkstra.getFinalString().length ; y++ ){
		    			currentString[stateid+1][p2][y] = dijkstra.getFinalString()[y];
		    		}
		    	}//if end graph1 can't push any where
		    }
	    }else{
		    for ( int p2 = 0; p2 < gp2; p2++ ){
		    	int mindis = -1;
		    	int mindis2 = -1;
		    	int distance = 999;
		    	dijkstra.execute(map[stateid][p2]);//get the state after push
		    	Vertex dest;
		    	for ( int f = 0;f<mul.length;f++ ){
		    		int p = mul[f];
		    		for ( int des = 0;des<gp2;des++ ){
		    			if ( end_ornot[f] == false ){
		    				int y;
		    				dest = map[stateid+p][des];
		    				// Results are stored only in odd rows, so target row stateid+p reads
		    				// its stored values from the row after it, except when p is 1 and the
		    				// target is stateid+1 itself.
		    				if ( p != 1 ){
		    					y = dijkstra.getShortestDistance(dest) + process[stateid+p+1][des];
		    				}else{ 
		    					y = dijkstra.getShortestDistance(dest) + process[stateid+p][des];//current distance + the last one
		    				}//consider none change the stack 
		    				if ( y >=0 && y < distance ){
		    					distance = y;
		    					mindis = stateid+p;
		    					mindis2 =des;
		    				}
		    			}
		    		}
		    	}
	    		// Stays 999 when no candidate is below it; the string then keeps its earlier
	    		// value.
	    		currentdistance[stateid+1][p2] = distance;
		    	if ( mindis >= 0 ){
		    		dest = map[mindis][mindis2];
		    		dijkstra.getPath(dest);
		    		for( int y= 0; y < dijkstra.getFinalString().length ; y++ ){
		    			if ( mindis != stateid+1 ){
		    				// This column's operations go in front of the string stored for the
		    				// chosen target, per stack, using the same row offset as the distance.
		    				currentString[stateid+1][p2][y] = dijkstra.getFinalString()[y] + processString[mindis+1][mindis2][y];
		    			}else{
		    				currentString[stateid+1][p2][y] = dijkstra.getFinalString()[y] + processString[mindis][mindis2][y];
		    			}
		    		} 
		    	}
			}
	    }
		// Lanes and the graph's edge map are dropped so the next pair starts empty; conodes stays
		// shared.
		coedges.clear();
		cograph.deletMap();
	}
	
	private void addLane(String laneId, Vertex from, Vertex to,List<int[]> op_x , List<int[]> op_y ,int weight,int stack) {
		Edge lane = new Edge(laneId,from,to,weight,op_x,op_y,stack);
		coedges.add(lane);
	}
	
	private List<Integer> checkarray(boolean[] state){
		List<Integer> checkindex = new LinkedList<Integer>();
		for( int i = 0 ; i<state.length ; i++ ){
			if ( state[i] == false ){
				checkindex.add(i);
			}
		}
		return checkindex;
	}
	
	/**
	 * Splits a graph into one graph per edge i, holding vertices i and i+1 under those keys and
	 * one lane carrying edge i's edit data for both sides.
	 */
	private Graph[] cutGraph( Graph gp ){
		Graph[] cut = new Graph[gp.getEdges().size()];
		for ( int i = 0 ; i< gp.getEdges().size() ; i++ ){
			HashMap<Integer,Vertex> nodes2 = new HashMap<Integer,Vertex>();
			ArrayList<Edge> edges2 = new ArrayList<Edge>();
			nodes2.put(i,gp.getVertexes().get(i));
			nodes2.put(i+1,gp.getVertexes().get(i+1));
			Edge lane= new Edge("edge_"+i+"=>"+(i+1), gp.getVertexes().get(0), gp.getVertexes().get(1),1,gp.getEdges().get(i).getEditX(),gp.getEdges().get(i).getEditX(),0);
			edges2.add(lane);
			Graph g = new Graph(nodes2,edges2);
			cut[i] = g;
		}
		return cut;
	}
	
}
