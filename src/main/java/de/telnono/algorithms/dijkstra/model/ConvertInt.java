/*
 * Converts between a digit array and one int in a mixed-radix system where range[i] is the radix
 * of position i and position 0 is least significant. The other methods derive place values, the
 * total count and single digits from the same range array. The fields total and mul are scratch
 * values that each call overwrites.
 */
package de.telnono.algorithms.dijkstra.model;

public class ConvertInt {
	int [] range;
	int total;
	int mul;
	
	public ConvertInt(int[] rangeSizes){
		range=rangeSizes;
	}
	
	/**
	 * Weights each digit by the product of the earlier radixes: range {3,4} with digits {2,1}
	 * gives 2*1 + 1*3 = 5. A length mismatch prints "error" and returns -1.
	 */
	public int returnInt(int[] digits){
		total=0;
		mul=1;
		if(digits.length==range.length){
		    for(int i = 0; i < digits.length; i++){
		        total += digits[i]*mul;
		        mul *= range[i];
		    }
		    return total;
		}
		else System.out.println("error");
		return -1;
	}
	
	public int[] returmMul(){
		int[]Mulstack = new int[range.length];
		mul=1;
		for(int i = 0; i < range.length; i++){
			Mulstack[i]=mul;
	        mul *= range[i];
	    }
		return Mulstack;
	}
	public int returnCount(){
		int count=1;
		for(int i = 0; i < range.length; i++){
	        count *= range[i];
	    }
		return count;
	}
	public boolean checkIndex(int index,int stack,int stackindex){
		mul=1;
		boolean check=false;
		for(int i = 0; i < range.length; i++){
	        int remainder=index%range[i];
	        if(remainder==stackindex&&i==stack){
	        	check=true;	
	        	break;
	        }
	        index=(index-remainder)/range[i];
	    }
		return check;
	}
	
	/**
	 * Reverses returnInt by repeated remainder and division: range {3,4} with index 5 gives 5%3=2,
	 * then (5-2)/3=1 and 1%4=1, so {2,1}.
	 */
	public int[] returnArray(int index){
		mul=1;
		int [] IDarray=new int[range.length];
		for(int i = 0; i < range.length; i++){
			IDarray[i]=index%range[i];
			index=(index-IDarray[i])/range[i];
	    }
		return IDarray;
	}
	
	public String returnArrayString(int index){
		mul=1;
		String re="";
		int [] IDarray=new int[range.length];
		for(int i = 0; i < range.length; i++){
			IDarray[i]=index%range[i];
			index=(index-IDarray[i])/range[i];
	    }
		for (int id : IDarray) {
			re+=id+",";
		}
		return re;
	}
	
	/**
	 * Adds the place value of 1-based position stack, which raises that digit by one with no carry
	 * or bound check: range {3,4} with stack 2 adds 3.
	 */
	public int returnPlusOne(int index,int stack){
		mul=1;
		for(int i = 1; i < stack; i++){
	        mul *= range[i-1];
	    }
		index+=mul;
		return index;
	}
	
	public int returnLast(){
		int y=1;
		for(int i = 0; i < range.length; i++){
	        y *= range[i];
	    }
		return y-1;
	}
}
