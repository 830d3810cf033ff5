package de.telnono.algorithms.dijkstra.model;

import de.telnono.algorithms.dijkstra.engine.DijkstraAlgorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Column-by-column alignment of graph1's edge sequence against graph2, scored by Dijkstra on a
 * small two-row graph built for each column. Processing runs from the last edge of graph1 back to
 * the first, so each row reuses the distances of the row to its right.
 */
public class linespace {
	int level;
	int levelsize;//generate nodesize
	List<Integer> startpoint;
	List<Integer> endpoint;
	private int[] currentdistance;
	private HashMap<Integer, Vertex> conodes;
	private List<Edge> coedges;
	private Graph cograph;
	List<int[]> nullchar;
	private Vertex[][] map;
	private String[] currentString;
	private int edit_distance = 0;
	
	public linespace( Graph graph1,Graph graph2,List<Integer> start,List<Integer> end ){//give two graph
		startpoint = start;
		endpoint = end;
		levelsize = graph2.getVertexes().size();
		// Starts at the last edge index; execute counts it down to 0. With 4 edges, levels 3, 2,
		// 1, 0 are processed in that order.
		level = graph1.getEdges().size()-1;
		currentdistance = new int[levelsize];
		currentString = new String[levelsize];
		// Past the last column only the end points are reached, at no cost; a graph1 of one edge
		// goes from these straight to the final line.
		Arrays.fill(currentdistance, 999);
		for ( int ee : endpoint ){
			currentdistance[ee] = 0;
			currentString[ee] = "";
		}
		coedges = new ArrayList<Edge>();
		// The same one-element array instance is added eight times, so changing nullchar.get(0)[0]
		// changes every entry.
		int[] nullascii = {1};
		nullchar = new ArrayList<int[]>();
		for ( int i = 0 ; i < 8 ;i++ ){
			nullchar.add(nullascii);
		}// give "null" int[]

	}
	
	/**
	 * Returns the concatenated operation string of the best path and stores its cost for
	 * getEditDistance. If graph1 has no edges, level starts at -1, the loop never runs and "" is
	 * returned. If no end point can be reached, "" is returned with distance 999.
	 */
	public String execute( Graph graph1,Graph graph2  ){
		String finalString = "";
		while( level > -1 ){
			// Vertex ids in this row are level*levelsize+j for row 0 and (level+1)*levelsize+j for
			// row 1. With levelsize 5 at level 2, these are 10..14 and 15..19.
			conodes = GetSubNodes(graph2);
			//go through processing each col
			//co-Graph
			buildAlignGraph( graph1, graph2 );
			cograph = new Graph(conodes,coedges);
			cograph.setStacks(1);
			DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(cograph);			

			// At the rightmost column there is no earlier row, so only paths ending at an endpoint
			// are scored. Unreachable targets are skipped because y >= 0 is required.
			if ( level == graph1.getEdges().size()-1 && level > 0 ){//compute first line
				for ( int i = levelsize-1;i>-1;i-- ){
					int mindis = 0;
					Vertex dest;
					// 999 acts as "no path found". If no endpoint is reachable, mindis stays 0 and
					// the path to map[1][0] is still taken.
					int distance = 999;
					dijkstra.execute(map[0][i]);
					for ( int ee: endpoint ){
						dest = map[1][ee];
						int y = dijkstra.getShortestDistance(dest);//find the shortest distance to each column
						if ( y < distance && y >= 0){
							distance = y;
							mindis = ee;
						}
					}
					dest = map[1][mindis];
					dijkstra.getPath(dest);
					currentString[i] = dijkstra.getFinalString()[0];
					currentdistance[i] = distance;//list of point to point ,return each point 's shortest distance in current col
				}
			}else if(level < graph1.getEdges().size()-1  && level > 0 ){
				// Copies are needed because currentdistance and currentString are overwritten
				// inside this loop while process[j] is still being read for later i.
				int process[] = currentdistance.clone();//Save the last column distance 
				String processString[] = currentString.clone();
				for ( int i = levelsize-1;i>-1;i-- ){
					int mindis = 0;
					Vertex dest;
					int distance = 999;
					dijkstra.execute(map[0][i]);
					
					for ( int j = levelsize-1;j>-1;j-- ){
						dest = map[1][j];
						// Cost of reaching column j in this row plus the best cost already found
						// from j to the end.
						int y = dijkstra.getShortestDistance(dest) + process[j];//save current distance and add with last column distance
						if ( y < distance && y >= 0 ){//save min distance
							distance = y;
							mindis = j;
						}
					}
					currentdistance[i] = distance;
					dest = map[1][mindis];
					dijkstra.getPath(dest);
					currentString[i] = dijkstra.getFinalString()[0] + processString[mindis]; 
				}
			}else if(level == 0){//final line only need one line and give the final string
				int shortest = 999;
				int index = -1;
				int index2 = 0;
				for ( int st :startpoint ){
					Vertex dest;
					dijkstra.execute(map[0][st]);
					for ( int i = levelsize-1;i>-1;i-- ){
						dest = map[1][i];
						int dis = currentdistance[i] + dijkstra.getShortestDistance(dest);
						if ( dis < shortest  && dis >= 0 ){
							shortest = dis;
							index = i;
							index2 = st;
						}
					}
				}
				// Dijkstra is run again from the chosen start, because the loop left it run from
				// the last start point.
				dijkstra.execute(map[0][index2]);
				// If no candidate had a distance below 999, index is still -1 and no path is taken.
				Vertex dest = index == -1 ? null : map[1][index];
				dijkstra.getPath(dest);
				finalString = dijkstra.getFinalString()[0]+(index == -1 ? "" : currentString[index]);
				edit_distance = shortest;
				return finalString; 
			}
			// Clearing is required because buildAlignGraph appends to coedges and GetSubNodes
			// replaces map each row.
			conodes.clear();
			coedges.clear();
			cograph.deletMap();//delete edges map
			level--;
		}
		return finalString; 
	}
	
	public int getEditDistance(){
		return edit_distance;
	}

	private HashMap<Integer, Vertex> GetSubNodes(Graph graph2) {//new node for each line
		map = new Vertex[2][graph2.getVertexes().size()];
		HashMap<Integer, Vertex> subnodes = new HashMap<Integer, Vertex>();
		for( int i = 0; i < 2 ; i++ ){
			for( int j = 0 ;j < graph2.getVertexes().size() ; j++ ){
				map[i][j] = new Vertex("Node_("+(level+i)+","+j+")",(level+i)*graph2.getVertexes().size()+j);
				subnodes.put((level+i)*graph2.getVertexes().size()+j,map[i][j]);
			}
		}
		return subnodes;
	}
	
	private void buildAlignGraph(Graph graph1, Graph graph2 )
	{
		
		Vertex v11;
		Vertex v12;
		
		for ( Edge edge2 : graph2.getEdges() ){
			addThreeEdges( graph1.getEdges().get(level), edge2 );
		}
		
		//extend last columns
		
		for ( Edge edge2 : graph2.getEdges() ){
			// The extra lanes in row 1 consume graph2 edges against nullchar with weight 1, for
			// moves within the next column.
			v11 = conodes.get((level+1)*levelsize+edge2.getSource().getIndex());
			v12 = conodes.get((level+1)*levelsize+edge2.getDestination().getIndex());
			this.addLane("Edge_"+ v11.getId()+"_"+v12.getId(), v11,v12,nullchar,edge2.getEditX(),1);
		}
	}
	
	private void addThreeEdges(Edge edge1,Edge edge2 ){
		// Vertex keys come from the graph1 edge's endpoint indices, so they match GetSubNodes only
		// when the edge at position level runs from vertex level to level+1.
		Vertex v11 = conodes.get(edge1.getSource().getIndex()*levelsize+edge2.getSource().getIndex());
		Vertex v12 = conodes.get(edge1.getSource().getIndex()*levelsize+edge2.getDestination().getIndex());
		Vertex v21 = conodes.get(edge1.getDestination().getIndex()*levelsize+edge2.getSource().getIndex());
		Vertex v22 = conodes.get(edge1.getDestination().getIndex()*levelsize+edge2.getDestination().getIndex());
		// checkstate[i] becomes true once column i of edge2 differs from edge1's value at some row
		// and is not -1. Columns still false mean edge2 matches edge1, allowing for -1 wildcards.
		boolean[] checkstate = new boolean[edge2.getEditX().get(0).length];
		for ( int j = 0 ; j < edge2.getEditX().size() ; j++ ){
			if ( checkarray(checkstate).size() == 0 ){ 
				break; 
			}
			for ( int i : checkarray(checkstate) ){
				if( edge2.getEditX().get(j)[i] != edge1.getEditX().get(j)[0] && edge2.getEditX().get(j)[i] != -1 ){
					checkstate[i] = true;
				}// if it is not a column vertex
			}
		}
		List<Integer> operation = checkarray(checkstate);
		if( operation.size() != 0 ){
			// When some column matches, the diagonal costs 0 and carries edge1's ops on both
			// sides. Otherwise it costs 1, a substitution.
			this.addLane("Edge_"+ v11.getId()+"_"+v22.getId(), v11,v22,edge1.getEditX(),edge1.getEditX(),0);
		}else{
			this.addLane("Edge_"+ v11.getId()+"_"+v22.getId(), v11,v22,edge1.getEditX(),edge2.getEditX(),1);
		}//diagonal only change one stack
		
		this.addLane("Edge_"+ v11.getId()+"_"+v21.getId(), v11,v21,edge1.getEditX(),nullchar,1);
		this.addLane("Edge_"+ v11.getId()+"_"+v12.getId(), v11,v12,nullchar,edge2.getEditX(),1);
		
	}
	
	private void addLane(String laneId, Vertex from, Vertex to,List<int[]> op_x , List<int[]> op_y ,int weight) {
		Edge lane = new Edge(laneId,from,to,weight,op_x,op_y);
		coedges.add(lane);
	}
	
	/**
	 * Returns the indices still false, in ascending order. An empty list means every column has
	 * mismatched.
	 */
	private List<Integer> checkarray(boolean[] state){
		List<Integer> checkindex = new LinkedList<Integer>();
		for( int i = 0 ; i<state.length ; i++ ){
			if ( state[i] == false ){
				checkindex.add(i);
			}
		}
		return checkindex;
	}
}
