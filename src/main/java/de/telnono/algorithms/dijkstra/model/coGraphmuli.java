/*
 * Extends the alignment grid to several stacked graphs: a map row index is a mixed-radix number
 * holding one current vertex per stack graph, and a column is a graph2 vertex. The constructor
 * builds every vertex, indexes the rows in connectPoint by stack digit and adds the lanes, so
 * execute only runs Dijkstra. Each graph2 edge is aligned only against the stack graph named by
 * its own stack number, and each lane advances only that stack's digit.
 */
package de.telnono.algorithms.dijkstra.model;

import de.telnono.algorithms.dijkstra.engine.DijkstraAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class coGraphmuli {
	 private HashMap<Integer,Vertex> conodes;
	  private List<Edge> coedges;
	  private Graph cograph;
	  List<int[]> nullchar;
	  private Vertex[][] map;
	  private List<Integer> startPoint ;
	  private List<Integer> endPoint;
	  private HashMap<String,ArrayList<Integer>> connectPoint;
	  private int count;
	  private Vertex syncP;
	  private int minedit=1000;
	  private int[] countlist;
	  
	  public coGraphmuli(List<Graph> graph1,Graph graph2,List<Integer> startp,List<Integer> endp,int stacks) {
		  conodes = new HashMap<Integer, Vertex>();
		  connectPoint = new HashMap<String,ArrayList<Integer>>();
		  coedges = new ArrayList<Edge>();
		  nullchar = new ArrayList<int[]>();
		  // nullchar holds the eight bits of '%' as one-element rows, left-padded with zeros; it
		  // labels the gap side of a lane.
		  String abytes=Integer.toBinaryString('%');
		  while (abytes.length()<8)
			  abytes="0"+abytes;
		  
		  for(char ch :abytes.toCharArray()){
			  int[] byteszone={Integer.parseInt(String.valueOf(ch))};
			  nullchar.add(byteszone);
		  }
		  startPoint=startp;
		  endPoint=endp;
		  // stacks must equal graph1.size(): more graphs overflow countlist, and fewer leave zero
		  // radixes, so count becomes 0.
		  countlist=new int[stacks];
		  int stackcount=0,max_nodecount=0;
		  for(Graph gp:graph1){
			  countlist[stackcount]=gp.getVertexes().size();
			  if(gp.getVertexes().size()>max_nodecount)
				  max_nodecount=gp.getVertexes().size();
			  stackcount++;
		  }
		  ConvertInt converter=new ConvertInt(countlist);
		  count=converter.returnCount();		  
		  map= new Vertex[count][graph2.getVertexes().size()];
		  for(int i=0;i<count;i++){
			  for(int j=0;j<graph2.getVertexes().size();j++){
				  // Row index i runs over all combinations: countlist {2,3} gives count 6, and i=3
				  // has digits {1,1}, so map[3][j] is named "Node_(1,1,j)".
				  map[i][j] = new Vertex("Node_(" + converter.returnArrayString(i)+j+")",i*graph2.getVertexes().size()+j);
				  conodes.put(i*graph2.getVertexes().size()+j, (map[i][j]));
			  }
			    // Each combined index is listed under every stack digit it holds, so addThreeEdges
			    // can find all rows where one stack sits at a given vertex.
			    int[] idarray=converter.returnArray(i);
			    for(int stackIdx=0;stackIdx<stackcount;stackIdx++){
			    	// Key is the stack number and the vertex index with a comma between, so stack 1,
			    	// vertex 12 ("1,12") and stack 11, vertex 2 ("11,2") keep lists of their own.
			    	String mapid=String.valueOf(stackIdx)+","+String.valueOf(idarray[stackIdx]);
			    	if(connectPoint.containsKey(mapid))
			    		connectPoint.get(mapid).add(i);
			    	else{
			    		ArrayList<Integer> list=new ArrayList<Integer>();
			    		list.add(i);
			    		connectPoint.put(mapid, list);
			    	}
			    }
		  }

		  buildAlignGraph(graph1,graph2);
		  cograph = new Graph(conodes, coedges);
		  cograph.setStacks(stacks);
	  }
	  public String[] execute() {
		  // Holds one slot per stack; if getFinalString returned more strings than there are
		  // stacks, this array would overflow.
		  String[] StringResult=new String[countlist.length];
		  int number=0,index=0;
		  //Dijkstra
		  DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(cograph);
		  // minedit and syncP are reset, so a second call finds the same start and end again.
		  minedit=1000;syncP=null;
		  for(int st:startPoint){
			  dijkstra.execute(map[0][st]);
			  for(int ee:endPoint){
				  // Paths start on row 0, where each stack is at vertex 0, and end on the last
				  // combined index, where each stack is at its last vertex.
				  Vertex dest = map[count-1][ee];
				  int dis=dijkstra.getShortestDistance(dest);
				  if(dis<minedit&&dis>=0){
					  minedit=dis;
					  syncP=dest;
					  index=st;
				  }
			  }
		  }
		  // rerun from the best start so the path matches it
		  if(syncP!=null)
			  dijkstra.execute(map[0][index]);
		  dijkstra.getPath(syncP);  
		  for(String s:dijkstra.getFinalString()){
			  StringResult[number]=s;
			  number++;
		  }
		  return StringResult;
	  }
	  public Graph GetCoGraph(){
		  return cograph;
	  }
	  public Vertex[][] GetMap(){
		  return map;
	  }
	  public int GetEditDistance(){
		  return minedit;
	  }
	  public HashMap<Integer,Vertex> GetCoNodes(){
		  return conodes;
	  }
	  private void buildAlignGraph(List<Graph> graph1,Graph graph2) {
		  int stack;
		  for(Edge edge2 :graph2.getEdges()){
		   // Edge stack numbers are 1-based here. An edge built with the six-argument constructor
		   // has stack 0, so graph1.get(-1) throws.
		   stack=edge2.getstack()-1;
		    for(Edge edge1 : graph1.get(stack).getEdges()){
			   addThreeEdges(edge1,edge2,stack);
			  }
		  }
	  }
	  private void addThreeEdges(Edge edge1,Edge edge2,int stack){
		  ConvertInt converter=new ConvertInt(countlist);
		   String mapid=String.valueOf(stack)+","+String.valueOf(edge1.getSource().getIndex());
		   // Visits every combined index whose digit for this stack equals edge1's source. If that
		   // vertex index lies outside 0..countlist[stack]-1, the lookup returns null and the loop
		   // throws.
		   for(int index:connectPoint.get(mapid)){
			  Vertex v11 = map[index][edge2.getSource().getIndex()];
			  Vertex v12 = map[index][edge2.getDestination().getIndex()];
			  // returnPlusOne raises this stack's digit by one. With countlist {2,3} and stack 1
			  // it adds 2, so index 4 becomes 6; that is not below count 6, so the diagonal and
			  // nullchar lanes are skipped.
			  if(converter.returnPlusOne(index,stack+1)<count){
			  Vertex v21 = map[converter.returnPlusOne(index,stack+1)][edge2.getSource().getIndex()];
			  Vertex v22 = map[converter.returnPlusOne(index,stack+1)][edge2.getDestination().getIndex()];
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
		        	  addLane("Edge_"+v11.getId()+"_"+v22.getId(), v11, v22, edge1.getEditX(), edge1.getEditX(),0,stack);
		          }
		          else {
		        	  addLane("Edge_"+v11.getId()+"_"+v22.getId(), v11, v22, edge1.getEditX(), edge2.getEditX(),1,stack);
		          }
		          addLane("Edge_"+v11.getId()+"_"+v21.getId(), v11, v21, edge1.getEditX(), nullchar,1,stack);
		          // When edge1 ends on the last vertex of its stack graph, an extra gap lane pairs
		          // nullchar with edge2's rows on the advanced row.
		          if(countlist[stack]==edge1.getDestination().getIndex()+1){
		        	  addLane("Edge_"+v21.getId()+"_"+v22.getId(), v21, v22, nullchar, edge2.getEditX(),1,stack);
		          }
			  }
		          // The gap lane on the current row is added for every index, including those
		          // where the advanced row does not exist.
		          addLane("Edge_"+v11.getId()+"_"+v12.getId(), v11, v12, nullchar, edge2.getEditX(),1,stack);
		   }
	  }
	  private void addLane(String laneId, Vertex from, Vertex to, List<int[]> t, List<int[]> tt,int weight,int stack) {
		    Edge lane = new Edge(laneId, from, to,weight, t, tt,stack);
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
