/*
 * Aligns two graphs by building a grid with one vertex per pair of graph1 vertex and graph2
 * vertex, then running Dijkstra over it from pair (0,0). A diagonal lane pairs one edge from each
 * graph and costs 0 when the edit rows match, 1 otherwise. Vertical and horizontal lanes pair an
 * edge with nullchar and cost 1. The constructor sizes map from its graphs, so execute must get
 * the same two graphs.
 */
package de.telnono.algorithms.dijkstra.model;

import de.telnono.algorithms.dijkstra.engine.DijkstraAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class coGraph {
	 private HashMap<Integer,Vertex> conodes;
	  private List<Edge> coedges;
	  private Graph cograph;
	  /**
	   * Eight rows that all share one array {1}; it labels the empty side of a gap lane.
	   */
	  List<int[]> nullchar;
	  private Vertex[][] map;
	  private int edit_distance = 0;
	  List<Integer> startpoint ;
	  List<Integer> endpoint;
	  
	  public coGraph(Graph graph1,Graph graph2,List<Integer> start,List<Integer> end) {
		  int[] nullascii={1};
		  startpoint=start;
		  endpoint=end;
		  coedges = new ArrayList<Edge>();
		  conodes = new HashMap<Integer, Vertex>();
		  nullchar = new ArrayList<int[]>();
		  for(int i=0;i<8;i++)
			  nullchar.add(nullascii);
		  map= new Vertex[graph1.getVertexes().size()][graph2.getVertexes().size()];
		  for(int i=0;i<graph1.getVertexes().size();i++)
			  for(int j=0;j<graph2.getVertexes().size();j++){
				  // The id i*n2+j is unique per pair when vertex indexes run 0..n2-1; for example,
				  // n2=4 maps (2,1) to 9.
				  map[i][j] = new Vertex("Node_(" + i+"," + j+")",i*graph2.getVertexes().size()+j);
				  conodes.put(i*graph2.getVertexes().size()+j, (map[i][j]));
			  }
	  }
	  public String execute(Graph graph1,Graph graph2) {
		  String finalString="";
		  // Each call appends another full set of lanes to coedges.
		  buildAlignGraph(graph1,graph2);
		  cograph = new Graph(conodes, coedges);
		  cograph.setStacks(1);
		  DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(cograph); 
		  // 999 is the upper bound: an end point is kept only if its distance is non-negative and
		  // below it. The edit distance stays 999 when no end point qualifies.
		  int shortest=999,index=-1;
		  dijkstra.execute(map[0][0]);
		  for(int ee:endpoint){
			  Vertex dest = map[graph1.getVertexes().size()-1][ee];
			  int dis=dijkstra.getShortestDistance(dest);
			  if(dis<shortest&&dis>=0){
				  shortest=dis;
				  index=ee;
			  }
		  }
		  // If no end point qualified, index stays -1, no path is taken and "" is returned.
		  Vertex dest = index == -1 ? null : map[graph1.getVertexes().size()-1][index];
		  dijkstra.getPath(dest);  
		  finalString=dijkstra.getFinalString()[0];
		  edit_distance=shortest;
		  return finalString;
	  }
	  public int getEditDistance(){
		  return edit_distance;
	  }
	  private void buildAlignGraph(Graph graph1,Graph graph2) {
		  for(Edge edge2 :graph2.getEdges()){
			  for(Edge edge1 : graph1.getEdges()){
				  addThreeEdges(edge1,edge2);
			  }
		  }for(Edge edge2 :graph2.getEdges()){
			  Vertex v11 = map[graph1.getVertexes().size()-1][edge2.getSource().getIndex()];
			  Vertex v12 = map[graph1.getVertexes().size()-1][edge2.getDestination().getIndex()];
			  addLane("Edge_"+v11.getId()+"_"+v12.getId(), v11, v12, nullchar, edge2.getEditX(),1);
		  }
	  }
	  private void addThreeEdges(Edge edge1,Edge edge2){
		  Vertex v11 = map[edge1.getSource().getIndex()][edge2.getSource().getIndex()];
		  Vertex v12 = map[edge1.getSource().getIndex()][edge2.getDestination().getIndex()];
		  Vertex v21 = map[edge1.getDestination().getIndex()][edge2.getSource().getIndex()];
		  Vertex v22 = map[edge1.getDestination().getIndex()][edge2.getDestination().getIndex()];
		  // Keeps one flag per column of edge2's rows. A column is struck when, at some row, its
		  // value is neither -1 nor edge1's value at that row, so -1 matches anything. Edge1 needs
		  // at least as many rows as edge2. Example: edge2 rows {1,0},{0,-1} against edge1 rows
		  // {1},{0} strike only column 1, so column 0 survives and the diagonal costs 0.
		  boolean[] checkstate =new boolean[edge2.getEditX().get(0).length];
			for(int j=0;j<edge2.getEditX().size()&&checkarray(checkstate).size()!=0;j++){
				for(int i:checkarray(checkstate)){
					if(edge2.getEditX().get(j)[i]!=edge1.getEditX().get(j)[0]&&edge2.getEditX().get(j)[i]!=-1){
						checkstate[i]=true;
					}
				}
			}
	          List<Integer> operation=checkarray(checkstate);
	          if(operation.size()!=0){
	        	  addLane("Edge_"+v11.getId()+"_"+v22.getId(), v11, v22, edge1.getEditX(), edge1.getEditX(),0);
	          }
	          else {
	        	  addLane("Edge_"+v11.getId()+"_"+v22.getId(), v11, v22, edge1.getEditX(), edge2.getEditX(),1);
	          }
	          addLane("Edge_"+v11.getId()+"_"+v21.getId(), v11, v21, edge1.getEditX(), nullchar,1);
	          addLane("Edge_"+v11.getId()+"_"+v12.getId(), v11, v12, nullchar, edge2.getEditX(),1);
	  }
	  private void addLane(String laneId, Vertex from, Vertex to, List<int[]> t, List<int[]> tt,int weight) {
		    Edge lane = new Edge(laneId, from, to,weight, t, tt);
		    coedges.add(lane);
		  }
	  private List<Integer> checkarray(boolean[] state){
		  List<Integer> checkindex= new LinkedList<Integer>(); 
		  for(int i=0;i<state.length;i++)
		  		if(state[i]==false)
		  			checkindex.add(i);
		  return checkindex;
	  }
}
