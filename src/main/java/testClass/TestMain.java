/*
 * Estimates a DynamicBloomFilter's false-positive rate. Every line of one file goes into both the
 * filter and a HashSet, and the filter is written to disk and reloaded. Lines of a second file
 * that the set lacks are then probed against the reloaded filter.
 */
package testClass;

import cn.ac.iie.util.CheckSumErrorException;
import cn.ac.iie.util.DynamicBloomFilter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class TestMain {
	 	
	
	
	public static void main(String args[])throws IOException, CheckSumErrorException{
		String test = "asdfaf";
		test.split(":");
		DynamicBloomFilter dbf  = new DynamicBloomFilter();
		BufferedReader br =
		    new BufferedReader(new FileReader("2013031803"));
		String line = null;
		int counter = 0;
		 Set<String> set = new HashSet<String>();
		try {
		    while ( (line = br.readLine()) != null) {
		    	dbf.add(line.getBytes());
		    	counter++;
		    	set.add(line);
		      }
		} 
		catch(Exception ex){
			System.out.println(line);
			System.err.println(ex.getMessage());
		}
		
		br.close();
		System.out.println(dbf.report());
		dbf.setStorePath("bloomData");
		dbf.writeBloom(); 

		int uniq = 0;
		int falseCounter = 0;
		// Reloads from the path set just before, so the probe tests the stored copy.
		DynamicBloomFilter testDBF = new DynamicBloomFilter("bloomData");	
		br =
			    new BufferedReader(new FileReader("2013031903"));
		line = null;
		uniq = 0;
		falseCounter = 0;
		// lines never added to the filter: any hit is a false positive
		while ( (line = br.readLine()) != null) {
			if (set.contains(line)){
				continue;
			}
	    	if(testDBF.contains(line.getBytes())){
		    	falseCounter++;
	    		}
	    	uniq ++;
	      }
		br.close();
		// For example, 5 hits among 1000 probes prints 5/1000(0.005); with no unseen lines, 0/0 as
		// float prints NaN.
		System.out.println("Error Rate:" + falseCounter+"/"+uniq+"("+(float)falseCounter/uniq+")");
		
	}

	
}
