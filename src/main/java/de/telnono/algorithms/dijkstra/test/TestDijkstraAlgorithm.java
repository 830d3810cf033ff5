/*
 * Reads a DOT-style graph description from the file named by the first argument. It then turns
 * each remaining argument into a chain graph whose edges carry each character's eight bits, passes
 * them to a linespace or linespacemulti solver, and prints the result strings. Parsing fills
 * shared static state: the file graph's vertices and edges, start, end and sync points, pending
 * shift pairs, and the block count stacks taken from edge labels. checkshift has to run after
 * every line is parsed, because it bridges the shift pairs and may add a start point. testspeed
 * and DotFromFile reuse the same parsed state with random strings to time and compare the cograph
 * and linespace solvers.
 */
package de.telnono.algorithms.dijkstra.test;

import de.telnono.algorithms.dijkstra.model.Edge;
import de.telnono.algorithms.dijkstra.model.Graph;
import de.telnono.algorithms.dijkstra.model.Vertex;
import de.telnono.algorithms.dijkstra.model.coGraph;
import de.telnono.algorithms.dijkstra.model.coGraphmuli;
import de.telnono.algorithms.dijkstra.model.linespace;
import de.telnono.algorithms.dijkstra.model.linespacemulti;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TestDijkstraAlgorithm {
/**
 * Vertices of the file graph, keyed by the index written in the file; node lines in processLine
 * fill it and addLane looks vertices up in it.
 */
private static HashMap<Integer, Vertex> nodes2;
/**
 * Edges of the file graph; checkshift appends to it while iterating over it.
 */
private static List<Edge> edges3;
private static List<Integer> endPoint;
private static List<Integer> startPoint;
/**
 * Targets of edges whose labels mark two blocks; only checkLine adds to it, and processLine drops
 * every edge ending in one of them.
 */
private static List<Integer> syncPoint;
/**
 * shift and shift2 are parallel lists: entry s holds the source and target of a labelled edge with
 * no block marked by 0 or X.
 */
private static List<Integer> shift;
private static List<Integer> shift2;
/**
 * Number of 8-row blocks in the label of the last labelled edge parsed, e.g. 16 label rows give 2;
 * it selects the single or multi solver and sizes the result arrays.
 */
private static int stacks;
/**
 * Length of the first random string in DotFromFile; testspeed raises it by one after each round.
 */
private static int slength=2;
private static List<Graph> graph1;
private static String[] returnString2;
private static String[] StringResult;
/**
 * Per-round sums in testspeed: time in ms, total output length and edit distance for the cograph
 * solver, and with suffix 2 for the linespace solver.
 */
private static float atime=0;
private static float alength; 
private static float aedit=0; 
private static float atime2=0;
private static float alength2; 
private static float aedit2= 0; 

public static void main(final String[] args) {
	startPoint = new LinkedList<>();
	endPoint = new LinkedList<>();
	shift = new LinkedList<>();
	shift2 = new LinkedList<>();
	syncPoint = new LinkedList<>();
	nodes2 = new HashMap<>();
	edges3 = new ArrayList<>();
	//read the graph file given as first argument
	try(BufferedReader in= new BufferedReader(new FileReader(args[0]))){
		// Lines are parsed one at a time. After the whole file is read, checkshift reroutes edges
		// using the shift points that were collected. Any exception other than a missing file,
		// such as a bad number in the file or no arguments, ends the run with that exception as cause.
		String input2="";
		while((input2=in.readLine())!=null) processLine(input2);
		checkshift();
	}catch(final FileNotFoundException e){
		System.out.println("No file");
		e.printStackTrace();
	}catch(final Exception e){
		throw new RuntimeException(e);
	} 
	//build one graph per remaining argument
	graph1 = new ArrayList<>();
	// Stack ids count from 1, matching the block numbers that processLine stores on file edges.
	int currentstack=1;
	for(int leng=1;leng<args.length;leng++){
		int count=0;
		final HashMap<Integer, Vertex> nodes1 = new HashMap<>();
		final List<Edge> edges1 = new ArrayList<>();
		// A string of n characters gets vertices 0..n, so character i becomes the edge i->i+1.
		for(int i=0;i<args[leng].length()+1;i++){
			final Vertex location = new Vertex("Node_" + i, i);
			nodes1.put(i, location);
		}
		for(final char a:args[leng].toCharArray()){
			final ArrayList<int[]> bitRows= new ArrayList<>();
			// Integer.toBinaryString drops leading zeros, so the loop pads to eight digits: 'A'
			// (65) gives 1000001, then 01000001, i.e. eight one-element rows 0,1,0,0,0,0,0,1. A
			// character above 255 keeps its longer string.
			String abytes= Integer.toBinaryString(a);
			while(abytes.length()<8){
				abytes="0"+abytes;
			}
			for(final char b:abytes.toCharArray()){
				final int[] byteszone=new int[1];
				byteszone[0]=Integer.parseInt(String.valueOf(b));
				bitRows.add(byteszone);
			}
			addLane("Edge_" + count+"->"+(count+1)+"s="+currentstack, count, (count + 1), bitRows, nodes1,  edges1,currentstack);
			count++;
		}
		graph1.add(new Graph(nodes1, edges1));
		
		currentstack++;
	}
	final Graph graph2 = new Graph(nodes2, edges3);
	// Sized by the block count of the last labelled edge; when stacks is 1, only index 0 is
	// filled, by the single-string solver.
	returnString2 = new String[stacks];
	if(stacks!=1){
					
		final linespacemulti finalGraph2=new linespacemulti(graph1, graph2,startPoint, endPoint, stacks);
		returnString2=finalGraph2.execute(graph1, graph2);
		for(String m:returnString2){
			System.out.println(m);
		}
		return;
	}else{
		final linespace finalGraphsingle=new linespace(graph1.get(0), graph2,startPoint, endPoint);
		returnString2[0]=finalGraphsingle.execute(graph1.get(0), graph2);
		System.out.println(returnString2[0]);
		return;
	}
}
/**
 * Returns the static array filled by main, so it reflects the last run in this JVM and is null
 * before main has built it.
 */
public String[] returninfo(){
	return returnString2;
}
/**
 * Runs 100 rounds of 100 random trials against the already parsed file graph; each round resets
 * the sums, prints per-trial averages, then lengthens the first random string by one.
 */
private static void testspeed(){
	for(int i=0;i<100;i++){
		atime=0;alength=0;aedit=0;atime2=0;alength2=0;aedit2=0;
		for(int j=0;j<100;j++){
			StringResult=new String[3];
			DotFromFile("GG.txt",1);
		}
		
			System.out.println("cograph aver time:"+atime/100+"(ms)");
			System.out.println("cograph aver length:"+alength/100);
			System.out.println("cograph aver edit:"+aedit/100);
			System.out.println("linear_space1 aver time:"+atime2/100+"(ms)");
			System.out.println("linear_space1 aver length:"+alength2/100);
			System.out.println("linear_space1 aver edit:"+aedit2/100);
			System.out.println("--------------------------------------------");
			slength++;
	}
}
/**
 * Builds one chain graph per stack from random strings, the same way main does for arguments, and
 * runs solvers against the graph in nodes2 and edges3. Mode 0 only stores the cograph result in
 * StringResult; mode 1 times a cograph and a linespace solver and adds their time, output length
 * and edit distance to the sums. It depends on stacks, startPoint and endPoint set by an earlier
 * parse.
 */
private static void DotFromFile(final String FileAdress, final int state){
	graph1 = new ArrayList<>();
	final String[] inputString=new String[stacks];
	int currentstack=1;
	//set cograph
	if(state==0){
		for(int s=0;s<stacks;s++){
			if(s==0){
				final String orignal = getRandomString(slength);
				inputString[s]=orignal;
			}else{
				final String orignal = getRandomString(slength);
				inputString[s]=orignal;
			}
		}
	}else if(state==1){
		for(int s=0;s<stacks;s++){
			inputString[s]=StringResult[s];
		}
		// These random strings replace the values copied from StringResult just above: the first
		// has length slength, every other one length 3.
		for(int s=0;s<stacks;s++){
			if(s==0){
				final String orignal = getRandomString(slength);
				inputString[s]=orignal;
			}else{
				final String orignal = getRandomString(3);
				inputString[s]=orignal;
			}
		}
	}
	for(final String orignal:inputString){
		int count=0;
		final HashMap<Integer, Vertex> nodes1 = new HashMap<>();
		final List<Edge> edges1 = new ArrayList<>();
		for(int j=0;j<orignal.length()+1;j++){
			final Vertex location = new Vertex("Node_" + j, j);
			nodes1.put(j, location);
		}
		for(final char a:orignal.toCharArray()){
			final ArrayList<int[]> bitRows= new ArrayList<>();
			String abytes= Integer.toBinaryString(a);
			while(abytes.length()<8){
				abytes="0"+abytes;
			}
			for(final char b:abytes.toCharArray()){
				final int[] byteszone=new int[1];
				byteszone[0]=Integer.parseInt(String.valueOf(b));//byte stacks combine 
				bitRows.add(byteszone);
			}
			addLane("Edge_" + count+"->"+(count+1)+"s="+currentstack, count, (count + 1), bitRows, nodes1,  edges1,currentstack); 
			count++;
		}
		graph1.add(new Graph(nodes1, edges1));
		
		currentstack++;
	}
	final Graph graph2 = new Graph(nodes2, edges3);
	if(state==0){
		final coGraphmuli finalGraph=new coGraphmuli(graph1, graph2,startPoint, endPoint, stacks);
		StringResult=finalGraph.execute();
		return;
	}else if(state==1){
		// With stacks other than 1 the multi solvers take the whole list of chain graphs;
		// otherwise only the first graph is used.
		if(stacks!=1){
			final long StartTimeP = System.currentTimeMillis();
			final coGraphmuli finalG=new coGraphmuli(graph1, graph2,startPoint, endPoint, stacks);
			final String[] returnString=finalG.execute();
		    // Wall-clock milliseconds, so a very short run can add 0.
		    final long ProcessTime = System.currentTimeMillis() - StartTimeP;
		    atime=atime+ProcessTime;
			for(final String m:returnString){
				alength=alength+m.length();
			}
			aedit=aedit+finalG.GetEditDistance();
			final long StartTime2 = System.currentTimeMillis();
			final linespacemulti finalGraph2=new linespacemulti(graph1, graph2,startPoint, endPoint, stacks);
			final String[] returnString2=finalGraph2.execute(graph1, graph2);
		    final long ProcessTime2 = System.currentTimeMillis() - StartTime2;
		    atime2=atime2+ProcessTime2;
			for(final String m:returnString2){
				alength2=alength2+m.length();
			}
			aedit2=aedit2+finalGraph2.GetEditDistance();
			return;
		}else{
			final long StartTime = System.currentTimeMillis();
			final coGraph finalGraph=new coGraph(graph1.get(0), graph2,startPoint, endPoint);
			final String returnString=finalGraph.execute(graph1.get(0), graph2);
		    final long ProcessTime = System.currentTimeMillis() - StartTime;
		    atime=atime+ProcessTime;
			alength=alength+returnString.length();
			aedit=aedit+finalGraph.getEditDistance();
			final long StartTime2 = System.currentTimeMillis();
			final linespace finalGraphsingle=new linespace(graph1.get(0), graph2,startPoint, endPoint);
			final String returnString2=finalGraphsingle.execute(graph1.get(0), graph2);
		    final long ProcessTime2 = System.currentTimeMillis() - StartTime2;
		    atime2=atime2+ProcessTime2;
			alength2=alength2+returnString2.length();
			aedit2=aedit2+finalGraphsingle.getEditDistance();
			return;
		}
	}
}
/**
 * Connects vertex sourceLocNo to destLocNo, passing the same bit rows twice, the constant 1 and
 * the stack id to Edge. Both indices go through HashMap.get, so a vertex not yet in nodes is
 * passed as null.
 */
private static void addLane(final String laneId, final int sourceLocNo, final int destLocNo, final List<int[]> bitRows,
        final HashMap<Integer, Vertex> nodes, final List<Edge> edges,final int stack) {
    final Edge lane = new Edge(laneId, nodes.get(sourceLocNo), nodes
        .get(destLocNo), 1, bitRows,bitRows,stack);
    edges.add(lane);
}
/**
 * Picks each character from an 11-character alphabet by reducing an index from 0 to 999 modulo 11;
 * a negative leng throws NegativeArraySizeException.
 */
public static String getRandomString(final int leng){
    final char[] randStr = new char[leng];
    final char[] script = { 'S', 'C', 'R', 'I', 'P', 'T', '<', ' ', '@', 'V', 'B'};
    for(int i=0;i<randStr.length;i++){
    	randStr[i]= script[(int)(Math.random()*1000) % script.length];
    }
    return new String(randStr);
}
/**
 * Repeats processLine's label scan but builds no edges: it counts blocks of eight rows holding a 0
 * or X, stopping at the second, and records the edge target as a sync point when two are found. It
 * also overwrites stacks.
 */
protected void checkLine(final String aLine) {
	// Removes spaces and commas and turns each literal backslash-n into the letter n, which then
	// separates label rows.
	final String oper = aLine.replace(" ", "").replace(",", "").replace("\\n", "n");
	//read tp and synchronization 
	if(oper.contains("->")){
		if(oper.startsWith("init")){//initial point
			startPoint.add(Integer.parseInt(oper.split("->|;")[1]));
		}else if(oper.contains("label")){
			int stack=-1,currentstack=1,stackc=-1;
			final String[] edgedata = oper.split("\\[label=\"");
			final String[] tofrom = edgedata[0].split("->");
			edgedata[1]=edgedata[1].replaceAll("\"\\];", "");
			final String[] labelRows= edgedata[1].split("n");
			stacks=labelRows.length/8;
			int checkcount=0,layer=0;
			for(final String inputstring:labelRows){
				final int[] container=new int[inputstring.length()];
				int count=0;
					for(final char chara:inputstring.toCharArray()){
						switch(chara){
						case '1':
							container[count]=1;count++;
							break;
						case '0':
							container[count]=0;
							if(stack<0){
								stack=currentstack;
							}
							count++;
							break;
						case 'X':
							container[count]=-1;
							if(stack<0){
								stack=currentstack;
							}
							count++;
							break;
						}
					}
				layer++;
				if(layer==8){
					if(stack!=-1&&checkcount==0){
						stackc=stack;
						stack=-1;
						checkcount++;
					}else if(stack!=-1&&checkcount>0){
						checkcount++;
						break;
					}
					currentstack++;
					layer=0;
				}	
			}
			// End points must already be read, or a final vertex can be recorded as a sync point.
			if(checkcount>1&&!endPoint.contains(Integer.parseInt(tofrom[1]))){
				syncPoint.add(Integer.parseInt(tofrom[1]));
			}
		}
	}
}
/**
 * For each shift pair s, every edge ending at shift.get(s) gets a copy ending at shift2.get(s)
 * with the same rows and stack. An edge from vertex 0 sets start to its target, an edge into the
 * shift point whose source equals a nonzero start moves start onto the shift point instead, and a
 * nonzero start becomes an extra start point. Example: edges 0->1, 1->2 and shift pair (2,3) give
 * start 2; a later edge 4->2 adds 4->3.
 */
protected static void checkshift(){
	// start is not reset between shift pairs, so later pairs compare against the value left by
	// earlier ones.
	int start=0;
	for(int s=0;s<shift.size();s++){
		final int shiftpoint=shift.get(s);
		// The size is reread on each pass, so edges added inside this loop are examined too.
		for(int i=0;i<edges3.size();i++){
			if(edges3.get(i).getSource().getIndex()==0){
				start=edges3.get(i).getDestination().getIndex();
			}else if(edges3.get(i).getDestination().getIndex()==shiftpoint){
				if(start==edges3.get(i).getSource().getIndex()&&start!=0){
					start=shiftpoint;
				}else{
					addLane("Edge_" + edges3.get(i).getSource().getIndex()+"->"+shift2.get(s), edges3.get(i).getSource().getIndex(), (shift2.get(s)), edges3.get(i).getEditX(), nodes2,  edges3,edges3.get(i).getstack());
				}
				
			}
		}
	}
	if(start!=0){
		startPoint.add(start);
	}
	
}
/**
 * Handles one file line: init lines add a start point, labelled edges become file-graph edges or
 * shift pairs, and node lines register vertices and end points.
 */
protected static void processLine(final String aLine) {
	final String oper = aLine.replace(" ", "").replace(",", "").replace("\\n", "n");
	//read TP and SP
	if(oper.contains("->")){
		if(oper.startsWith("init")){//initial point
			// Example: init->0; splits on -> or ; into init and 0, so start point 0 is added.
			startPoint.add(Integer.parseInt(oper.split("->|;")[1]));
		}else if(oper.contains("label")){
			int stack=-1,currentstack=1,stackc=-1;
			final String[] edgedata = oper.split("\\[label=\"");
			final String[] tofrom = edgedata[0].split("->");
			// syncPoint is filled only by checkLine.
			if(!syncPoint.contains(Integer.parseInt(tofrom[1]))){
			edgedata[1]=edgedata[1].replaceAll("\"\\];", "");
			final String[] labelRows= edgedata[1].split("n");
			// Every eight rows form one block, numbered from 1; integer division drops a partial
			// block, so 20 rows give 2.
			stacks=labelRows.length/8;
			int checkcount=0,layer=0;
			ArrayList<int[]> charset= new ArrayList<>();
			ArrayList<int[]> charsetc= new ArrayList<>();
			for(final String inputstring:labelRows){
				final int[] container=new int[inputstring.length()];
				int count=0;
					// '1' is stored as 1, '0' as 0, and 'X' as -1. Only '0' or 'X' marks a block
					// as the one carrying the edge, and any other character is skipped and takes
					// no slot.
					for(final char chara:inputstring.toCharArray()){
						switch(chara){
						case'1':
							container[count]=1;count++;
							break;
						case'0':
							container[count]=0;
							if(stack<0){
								stack=currentstack;
							}
							count++;
							break;
						case'X':
							container[count]=-1;
							if(stack<0){
								stack=currentstack;
							}
							count++;
							break;
						}
					}
				layer++;
				// Arrays.copyOf trims the row to the digits actually stored, since skipped
				// characters leave unused slots at the end.
				charset.add(Arrays.copyOf(container,count));
				// At each block end, the first block holding a 0 or X is saved with its number, a
				// second such block makes checkcount 2 and stops the scan, and blocks of only 1s
				// are passed over.
				if(layer==8){
					if(stack!=-1&&checkcount==0){
						// The clone is needed because charset is cleared below; it copies the list
						// but shares the row arrays.
						charsetc=(ArrayList<int[]>) charset.clone();
						stackc=stack;
						stack=-1;
						checkcount++;
					}else if(stack!=-1&&checkcount>0){
						checkcount++;
						break;
					}
					charset.clear();
					currentstack++;
					layer=0;
				}
			}
			// One marked block gives an edge carrying that block's eight rows and number, no
			// marked block leaves the pair for checkshift, and two add nothing. Example: 16 rows,
			// first block all 1s, second holding a 0, give an edge in stack 2.
			if(checkcount==1){
				addLane("Edge_"+tofrom[0]+"->"+tofrom[1], Integer.parseInt(tofrom[0]), (Integer.parseInt(tofrom[1])),charsetc , nodes2,  edges3,stackc);
			}else if(checkcount==0){
				shift.add(Integer.parseInt(tofrom[0]));
				shift2.add(Integer.parseInt(tofrom[1]));
			}
			}
		}
	}
	if(oper.startsWith("node")){
		// double is tested before circle, so a line containing both is read as end points. Each
		// part after the first gives one vertex: node[shape=doublecircle];3;5; adds vertices and
		// end points 3 and 5.
		if(oper.contains("double")){
			final String[] enddata = oper.split(";");
			for(int i=0;i<enddata.length;i++){
				if(i>0) {endPoint.add(Integer.parseInt(enddata[i]));
				final Vertex location = new Vertex("Node_"+enddata[i], Integer.parseInt(enddata[i]));
				nodes2.put(Integer.parseInt(enddata[i]),location);
				}
			}
			return;	
		}else if(oper.contains("circle")||oper.contains("box")){
			// Each part after the first becomes a vertex without becoming an end point.
			final String[] splitdata = oper.split(";");
			for(int i=0;i<splitdata.length;i++){
				if(i>0){
					final Vertex location = new Vertex("Node_"+splitdata[i], Integer.parseInt(splitdata[i]));
					nodes2.put(Integer.parseInt(splitdata[i]),location);
				}
			}
			return;
		}
	}
}
}
