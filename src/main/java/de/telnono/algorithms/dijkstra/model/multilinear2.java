/*
 * Computes an edit distance and per-stack alignment strings between a list of graphs (stacks) and
 * a second graph, by building layered alignment graphs and running shortest paths over them. The
 * constructor creates a grid of vertices with one row per state, counted by ConvertInt from
 * per-stack sizes, and one column per vertex of the second graph. execute walks graph 0's edges
 * from last to first. The last edge is aligned with Dijkstra runs from every even row to the end
 * points, and each earlier edge goes through lineprocess, which extends the results kept in the
 * odd rows of currentdistance and currentString. Each layer's lanes live in coedges and are
 * cleared before the next layer.
 */
package de.telnono.algorithms.dijkstra.model;

import de.telnono.algorithms.dijkstra.engine.DijkstraAlgorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class multilinear2 {

	/**
	 * Grid vertices keyed by row * gp2 + column, the same id each Vertex is created with.
	 */
	private HashMap<Integer, Vertex> conodes;
	private List<Edge> coedges;						//final graph
	/**
	 * Per-stack flag set by lineprocess for the current row; true means the stack's position is
	 * its last one.
	 */
	boolean[] end_ornot;
	/**
	 * Edit data for a gap: one single-element array per binary digit of the character code set in
	 * the constructor.
	 */
	List<int[]> nullchar = new ArrayList<int[]>();
	private Vertex[][] map; 						//final vertices map
	private List<Integer> startPoint, endPoint;
	private int count;
	private int level = 0;							//layer of edges from source to destination (primary graph)
	private int orl;								//level of origin graph
	private int gp2;								//vertices number of second graph (main)
	private int[] countlist;						//level information of each graph
	
	private int edit_distance = 0;					//result of graph edit distance
	/**
	 * Even row being extended by lineprocess; buildAlignGraph and addThreeEdges2 read it, so it
	 * must be set before they run.
	 */
	int stateid = 0;
	/**
	 * Indexed [row][graph2 vertex]; odd row r holds the best cost found from row r-1, and unfilled
	 * entries stay 10000.
	 */
	int[][] currentdistance;
	/**
	 * Same layout as currentdistance, with one path string per stack.
	 */
	String[][][] currentString;
	
	public multilinear2(List<Graph> graph1,Graph graph2, List<Integer> startp, List<Integer> endp,int stacks){
		conodes = new HashMap<Integer, Vertex>();
		coedges = new ArrayList<Edge>();
		
		char n = 37;//null char
		String abytes = Integer.toBinaryString(n);
		for (char b : abytes.toCharArray()){
			int[] byteszone = new int[1];
			byteszone[0] = Integer.parseInt(String.valueOf(b));
			nullchar.add(byteszone);
		}
		
		startPoint = startp;
		endPoint = endp;	
		countlist = new int[stacks];
		int stackcount = 0;		
		for(Graph gp: graph1){
			if(stackcount == 0){
				level = gp.getEdges().size()-1;
				orl = level;
				// Graph 0 is aligned one edge at a time, so its stack gets two positions, matching
				// the two-vertex pieces cutGraph makes of it.
				countlist[stackcount] = 2;
			}else countlist[stackcount] = gp.getVertexes().size();
			stackcount++;
		}		
		ConvertInt converter = new ConvertInt(countlist);
		count = converter.returnCount(); 			//the count of all of state
		end_ornot = new boolean[countlist.length];
		// count rows by gp2 columns; each vertex id is its flat position, row * gp2 + column.
		map = new Vertex[count][graph2.getVertexes().size()];
		gp2 = graph2.getVertexes().size();	
		for(int i = 0; i < count; i++){
			for(int j = 0; j < graph2.getVertexes().size(); j++){
				map[i][j] = new Vertex("Node_(" + converter.returnArrayString(i) + j + ")", i * graph2.getVertexes().size() + j);
				conodes.put(i * graph2.getVertexes().size() + j, map[i][j]);
			}
		}	
	}
	
	public String[] execute(List<Graph> graphfirst, Graph graphsl){
		
		currentdistance = new int[count][graphsl.getVertexes().size()];
		for(int t = 0; t < count; t++){
			Arrays.fill(currentdistance[t], 10000);
		}	
		currentString = new String[count][graphsl.getVertexes().size()][countlist.length];
		String[] StringResult = new String[countlist.length];
		ConvertInt converter = new ConvertInt(countlist);
		
		Graph cograph;
		DijkstraAlgorithm dijkstra;
		Graph[] cut;		
		cut = cutGraph(graphfirst.get(0));
		// level is never reset, so a second execute on the same object skips this loop.
		while(level > -1){ 
			//build new graph		
			cograph = new Graph(conodes,coedges);
			// Replaces entry 0 of the caller's list with the current edge's piece; after the loop
			// it holds the first piece.
			graphfirst.set(0, cut[level]);	
			// The first layer processed is the last cut edge of graph 0; it builds the full graph
			// once and seeds results for every even state. With one edge in graph 0 this is the
			// whole alignment.
			if(level == orl){
				buildAlignGraph(graphfirst,graphsl,0);
				cograph = new Graph(conodes,coedges);
				cograph.setStacks(countlist.length);
				dijkstra = new DijkstraAlgorithm(cograph);
				for(int p=0; p<gp2; p++){
					for(int ee=0; ee<count; ee+=2){
						// Minimum over end points of the distance from row ee to the last row;
						// negative distances are ignored.
						int shortest = 9999;
						int index = -1; 
						dijkstra.execute(map[ee][p]);
						for(int t : endPoint){						
							Vertex dest = map[converter.returnLast()][t];
							int dis = dijkstra.getShortestDistance(dest);
							if(dis < shortest && dis >= 0){
								shortest = dis;
								index = t;
							}
						}
						if(index != -1){
							if(shortest >= 0  && shortest <= 9998)currentdistance[ee+1][p] = shortest;
							else currentdistance[ee+1][p] = 9999;
							
							dijkstra.execute(map[ee][p]);
				  			Vertex dest = map[converter.returnLast()][index];
				  			// The strings copied below come from this path to the chosen end
				  			// point.
				  			dijkstra.getPath(dest);
							for(int y =0; y< dijkstra.getFinalString().length;y++){
								currentString[ee+1][p][y] = dijkstra.getFinalString()[y];//final matrix
							}
						}
						
					}							
				}
			}else if(level >=0 && level<orl){
				lineprocess(graphfirst,graphsl);
			}
			
			coedges.clear();	
			cograph.deletMap();
			level--;			

		}
		int shortest=9999;
		int index = 0;

		// Picks the start point with the smallest result in row 1, the row filled from row 0; if
		// none is below 9999, index stays 0 and the edit distance becomes 9999.
		for(int st: startPoint){
			int dis = currentdistance[1][st];
			if(dis < shortest && dis >= 0){
				shortest = dis;
				index = st;
			}
		}
		edit_distance = shortest;
		for(int y =0; y< countlist.length;y++){		
			StringResult[y] = currentString[1][index][y];
		}
		return StringResult;
		
	}

	/**
	 * 0 until execute runs; 9999 when no start point had a result.
	 */
	public int GetEditDistance(){
		return edit_distance;
	}
	
	public HashMap<Integer, Vertex> GetCoNodes(){
		return conodes;
	}
	
	private void buildAlignGraph(List<Graph> graph1, Graph graph2,int state){
			
			//state 0 builds the full alignment graph, otherwise all lanes only for stacks that have not reached their end
			for(Edge edge2: graph2.getEdges()){
				// Edge stack numbers are 1-based; stack picks both the graph in graph1 and the
				// end_ornot flag.
				int stack = edge2.getstack() - 1;
				//an ended stack keeps only N=>l2(r2) within row stateid
				if(state != 0 && end_ornot[stack]){
					Vertex v11 = map[stateid][edge2.getSource().getIndex()];
					Vertex v12 = map[stateid][edge2.getDestination().getIndex()];
					addLane("Edge_" + v11.getId()+"_"+v12.getId(), v11, v12 , nullchar, edge2.getEditX(),1,stack);
				}
				for(Edge edge1: graph1.get(stack).getEdges()){
					if(state == 0) addThreeEdges(edge1,edge2,stack);
					else if(!end_ornot[stack]){
						//non-last layer
						addThreeEdges2(edge1,edge2,stack); 
					}				
				}
			}
	
	}
	
	private void addThreeEdges2(Edge edge1, Edge edge2, int stack){
		ConvertInt converter = new ConvertInt(countlist);
		Vertex v11 = map[stateid][edge2.getSource().getIndex()];
		Vertex v12 = map[stateid][edge2.getDestination().getIndex()];
		Vertex v21 = map[converter.returnPlusOne(stateid, stack+1)][edge2.getSource().getIndex()];
		Vertex v22 = map[converter.returnPlusOne(stateid, stack+1)][edge2.getDestination().getIndex()];
		
		// A column stays unflagged while every row matches edge1's single value or is -1. Example:
		// edge2 rows [1,0],[0,0] and edge1 rows [1],[0]: row 0 flags column 1, row 1 keeps column
		// 0, so operation is [0].
		boolean[] checkstate = new boolean[edge2.getEditX().get(0).length];
		for(int n=0; n< edge2.getEditX().size() && checkarray(checkstate).size()!=0 ; n++){
			for(int m: checkarray(checkstate)){
				if(edge2.getEditX().get(n)[m]!=edge1.getEditX().get(n)[0] && edge2.getEditX().get(n)[m]!=-1) checkstate[m]=true;
			}
		}
		List<Integer> operation = checkarray(checkstate);
		//l1=>l1(r1)
		if(operation.size()!=0){
			addLane("Edge_" + v11.getId()+"_"+v22.getId() ,v11 , v22, edge1.getEditX(), edge1.getEditX(),0,stack);
		}else{
			addLane("Edge_" + v11.getId()+"_"+v22.getId() ,v11 , v22, edge1.getEditX(), edge2.getEditX(),1,stack);
		}
		//l1=>N(r2)		
		addLane("Edge_" + v11.getId()+"_"+v21.getId(), v11 , v21, edge1.getEditX(), nullchar,1,stack);			
		//N=>l2(r2)
		addLane("Edge_" + v11.getId()+"_"+v12.getId(), v11, v12 , nullchar, edge2.getEditX(),1,stack);
	
	}
	
	private void addThreeEdges(Edge edge1, Edge edge2,int stack){
				
		ConvertInt converter = new ConvertInt(countlist);
		Vertex v11;
		Vertex v12;
		Vertex v21;
		Vertex v22;
		int index;
		//last level is i
		if(countlist[stack] == edge1.getDestination().getIndex() + 1 ){
			for(index=0; index<count; index++){
				if(converter.checkIndex(index, stack, edge1.getDestination().getIndex())){
					v11 = map[index][edge2.getSource().getIndex()];
					v12 = map[index][edge2.getDestination().getIndex()];
					addLane("Edge_" + v11.getId()+"_"+v12.getId(), v11, v12 , nullchar, edge2.getEditX(),1,stack);						
				}
			}
		}
		for(index=0; index<count; index++){
			if(converter.checkIndex(index, stack, edge1.getSource().getIndex())){
				v11 = map[index][edge2.getSource().getIndex()];
				v12 = map[index][edge2.getDestination().getIndex()];
				// Rows past the grid get no diagonal or deletion lane; the insertion lane below is
				// still added.
				if(converter.returnPlusOne(index, stack+1)<count){
					v21 = map[converter.returnPlusOne(index, stack+1)][edge2.getSource().getIndex()];
					v22 = map[converter.returnPlusOne(index, stack+1)][edge2.getDestination().getIndex()];
					boolean[] checkstate = new boolean[edge2.getEditX().get(0).length];
					for(int n=0; n< edge2.getEditX().size() && checkarray(checkstate).size()!=0 ; n++){
						for(int m: checkarray(checkstate)){
							if(edge2.getEditX().get(n)[m]!=edge1.getEditX().get(n)[0] && edge2.getEditX().get(n)[m]!=-1) checkstate[m]=true;
						}
					}
					List<Integer> operation = checkarray(checkstate);
					//l(r1)=>l(r2)
					if(operation.size()!=0){
						addLane("Edge_" + v11.getId()+"_"+v22.getId() ,v11 , v22, edge1.getEditX(), edge1.getEditX(),0,stack);
					}else{
						addLane("Edge_" + v11.getId()+"_"+v22.getId() ,v11 , v22, edge1.getEditX(), edge2.getEditX(),1,stack);
					}
					//l(r1)=>N(r2)		
					addLane("Edge_" + v11.getId()+"_"+v21.getId(), v11 , v21, edge1.getEditX(), nullchar,1,stack);			
				}					
				//N=>l(r2)
				addLane("Edge_" + v11.getId()+"_"+v12.getId(), v11, v12 , nullchar, edge2.getEditX(),1,stack);							
			}
		}
		
		
	}
	
	
	private void lineprocess(List<Graph> graphfirst, Graph graphsl) {
		
		
		//Cut first graph into edge
		List<Graph[]> graphStack = new ArrayList<Graph[]>();
		ConvertInt converter = new ConvertInt(countlist);
		int[] mul = converter.returmMul();
		for(int st=0; st<countlist.length; st++){
			graphStack.add(cutGraph(graphfirst.get(st)));
		}		
		// Descending, so higher rows read through the shallow clone were already updated in this
		// call.
		for(int t=count-2; t>-1; t -= 2){
			stateid = t;
			List<Graph> cut2 = new ArrayList<Graph>();
			// The clones are shallow, so row stateid+1, which this pass rewrites while its
			// last-level values are still read, gets copies of its own.
			String[][][] processString = currentString.clone();
			int[][] process = currentdistance.clone();
			process[stateid+1] = process[stateid+1].clone();
			processString[stateid+1] = Arrays.stream(processString[stateid+1]).map(String[]::clone).toArray(String[][]::new);
			// Per-stack positions of this row as ConvertInt gives them; they choose each stack's
			// piece.
			int[] IndexArray = converter.returnArray(stateid);
			for(int stack=0; stack<IndexArray.length; stack++){
				if(stack == 0) cut2.add(graphfirst.get(0));
				else if(IndexArray[stack] == graphStack.get(stack).length) cut2.add(graphStack.get(stack)[IndexArray[stack] -1]);
				else cut2.add(graphStack.get(stack)[IndexArray[stack]]);
			}
			for(int f=0; f<countlist.length;f++){
				// A stack is at its end when its index is the last position, countlist[f] - 1;
				// those stacks get only graph2-only lanes.
				if(IndexArray[f] == countlist[f]-1) end_ornot[f] = true;
				else end_ornot[f] = false;
			}
			
			buildAlignGraph(cut2,graphsl,1);
			Graph cograph = new Graph(conodes,coedges);
			cograph.setStacks(countlist.length);
			DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(cograph);
			for(int p2=0; p2<gp2; p2++){
				int mindis = -1;
				int mindis2 = -1;
				// Candidates must be non-negative and below 999; when none is, the row gets 999
				// and its strings are left as they were.
				int distance = 999;
				dijkstra.execute(map[stateid][p2]);
				for(int f=0; f<mul.length; f++){
					int p = mul[f];
					for(int des=0; des<gp2; des++){
						if(!end_ornot[f]){
							// A stack already at its end is skipped entirely.
							int y;
							Vertex dest = map[stateid+p][des];
							// Offset 1 reads row stateid+1, the copy from the previous level; any
							// other offset reads the row after the target, e.g. p = 4 adds the
							// value in row stateid+5.
							if(p != 1){
								y = dijkstra.getShortestDistance(dest) + process[stateid + p + 1][des];
							}
							else y = dijkstra.getShortestDistance(dest) + process[stateid + p][des];
							if(y >= 0 && y < distance){
								distance = y;
								mindis = stateid + p;
								mindis2 = des;
							}
						}
					}
				}
				currentdistance[stateid+1][p2] = distance;
				if(mindis >= 0){
					Vertex dest = map[mindis][mindis2];
					dijkstra.getPath(dest);
					for(int y =0; y< dijkstra.getFinalString().length;y++){
						// The path strings are prefixed to the stored strings of the row whose
						// cost was added.
						if(mindis!=stateid+1)currentString[stateid+1][p2][y] = dijkstra.getFinalString()[y] + processString[mindis+1][mindis2][y];
						else currentString[stateid+1][p2][y] = dijkstra.getFinalString()[y] + processString[mindis][mindis2][y];
					}
				}				
			}

			// Lanes belong to one row, so they are cleared before the next row builds its graph.
			coedges.clear();
			cograph.deletMap();

		}
	}
	/**
	 * Appends a lane to coedges; weight 0 is used only for matching diagonal lanes.
	 */
	private void addLane(String laneId, Vertex source, Vertex destination,List<int[]> edit1, List<int[]> edit2, int weight, int stack) {
		Edge lane = new Edge(laneId, source, destination, weight, edit1, edit2,stack);
		coedges.add(lane);								
	}
	/**
	 * Returns the indices still false, i.e. columns not yet ruled out; an empty list ends the scan
	 * in the callers.
	 */
	private List<Integer> checkarray(boolean[] state){
		List<Integer> checkindex = new LinkedList<>();
		for(int i=0; i< state.length; i++){
			if(state[i] == false) checkindex.add(i);
		}
		return checkindex;
	}
	private Graph[] cutGraph(Graph gp){
		// One piece per edge; each piece's edge joins the graph's first two vertices and carries
		// edge i's edit data on both sides, while its vertex map holds vertices i and i+1, so the
		// graph needs one more vertex than edges.
		Graph[] cut = new Graph[gp.getEdges().size()];
		for(int i=0; i < gp.getEdges().size(); i++){
			HashMap<Integer,Vertex> nodes2 = new HashMap<Integer, Vertex>();
			ArrayList<Edge> edges2 = new ArrayList<Edge>();
			nodes2.put(i, gp.getVertexes().get(i));
			nodes2.put(i+1,gp.getVertexes().get(i + 1));
			Edge lane = new Edge("edge_"+i+"=>"+(i+1), gp.getVertexes().get(0), gp.getVertexes().get(1), 1, gp.getEdges().get(i).getEditX(), gp.getEdges().get(i).getEditX(),0);	
			edges2.add(lane); 
			Graph g = new Graph(nodes2, edges2);
			cut[i] = g;
		}	
		return cut;
	}
}
