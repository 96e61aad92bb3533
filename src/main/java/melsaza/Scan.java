/*
 * Loads a scan made of lines of 3D points, cleans it and exports it for viewing. readScan fills
 * scanlines from a binary file. filtratePoints copies the points that pass static box and
 * neighbour-jump limits into a new Scan with one line per input line, and when smooth is set it
 * averages runs of close z values in place. getBounds stores the largest z as mirrorPoint, which
 * mirrorPoints then uses to reflect z. vrmlExport and triangulierteVRML write VRML point sets or a
 * triangle mesh between neighbouring lines, optionally gzipped, and writeGnuDatei writes per-line
 * data files plus a gnuplot script; loops over points take Vector capacity as the element count,
 * which matches only after trimToSize.
 */
package melsaza;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

class  Scan { 
	  
	/**
	 * Number of points each line holds, read from the head of the scan file; it stays 0 in a Scan
	 * made by filtratePoints, whose lines vary in length.
	 */
	int pointsPerScanline=0;
	/**
	 * Count of lines read by readScan; filtratePoints, smoothFilteredPoints, mirrorPoints and
	 * getBounds loop to this value of the Scan they are called on, so that Scan must have been
	 * read first.
	 */
	int numOfScanlines=0;
	/**
	 * Mirror axis in z, set by getBounds to the largest z seen and read by mirrorPoints.
	 */
	int mirrorPoint;
	/**
	 * Total number of points kept by the last filtratePoints call.
	 */
	int filteredAll = 0;
	/**
	 * Scanline objects in file order; readScan and filtratePoints trim it so its capacity equals
	 * its size.
	 */
	Vector scanlines = new Vector() ;        
	/**
	 * Result of the last filtratePoints call; smoothFilteredPoints works on it, so filtering must
	 * run first.
	 */
	Scan FiltratedBody;
	/**
	 * Line most recently being read by readScan.
	 */
	Scanline Zeile;


	// Grenzen der Punktefilter
	private static double ymax=200;
    private static double ymin=62;
	private static double xmax=32; 
	private static double xmin=-20;
	private static double zmax=155;
	private static double zmin=110;
	/**
	 * Largest z jump allowed to each neighbour on the same line before a point is dropped.
	 */
	private static double zDiff=4;
	/**
	 * Largest z step between consecutive points for a four-point run to be averaged.
	 */
	private static double glattDiffZ = 5;
	/**
	 * Switches smoothing on inside filtratePoints; being static, it applies to every Scan.
	 */
	static boolean smooth = false;
    
	// temporäre Grenzen des Filters, die beim Filtern verwendet werden
	private static double temp_yMax = ymax;
	private static double temp_yMin = ymin;
	private static double temp_xMax = xmax; 
	private static double temp_xMin = xmin;
	private static double temp_zMax = zmax;
	private static double temp_zMin = zmin;
	private static double temp_zDiff = zDiff;
	private static double temp_glattDiffZ = glattDiffZ;
		  	
	
	/**
	 * The plain getters return the default limits, which nothing in this class reassigns; the
	 * set_temp methods change the working copies that filtratePoints and smoothFilteredPoints
	 * read, and since all are static a change applies to every Scan.
	 */
	public static double getYMax() {      return ymax; }
	public static double get_tempYMax() { return temp_yMax; } 
    public static void set_tempYMax(double d) { temp_yMax = d; } 
  	  
	public static double getYMin() {    return ymin;}
	public static double get_tempYMin() { return temp_yMin; }
	public static void set_tempYMin(double d) { temp_yMin = d; }
	  
	public static double getXMax() {   return xmax;}
	public static double get_tempXMax() {   return temp_xMax;}
	public static void set_tempXMax(double d) {   temp_xMax = d;  }
	  
	public static double getXMin() { return xmin; }
	public static double get_tempXMin() { return temp_xMin; }
	public static void set_tempXMin(double d) { temp_xMin = d; }
	  
	public static double getZMax() { return zmax; }
	public static double get_tempZMax() { return temp_zMax; }
	public static void set_tempZMax(double d) { temp_zMax =d ; }
	  
	public static double getZMin() { return zmin; }
	public static double get_tempZMin() { return temp_zMin; }
	public static void set_tempZMin(double d) {temp_zMin = d;}
	  
	public static double getZDiff() { return zDiff; }	
	public static double get_tempZDiff() { return temp_zDiff; }
	public static void set_tempZDiff(double d) {temp_zDiff = d;}

	public static double getglattDiffZ() { return glattDiffZ; }
	public static double get_tempglattDiffZ() { return temp_glattDiffZ; }
	public static void set_tempglattDiffZ(double d) {temp_glattDiffZ = d;}

	
	/******
	 *  liest alle Scanlinien aus der Scan-Datei ein
	 */
	void readScan(String source) throws IOException{ 
		
		System.out.println(source); 
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(source)));
		// The first int in the file gives the point count used for every following line; its
		// encoding is left to Point3D.readIntByte.
		pointsPerScanline = Point3D.readIntByte(in) ;
					
		try{	
		    // The file carries no line count, so the loop runs until an EOFException. Such an
		    // exception from the constructor or readLine skips addElement, so a line cut off by
		    // the end of the file is not stored; any other IOException propagates after the stream
		    // is closed.
		    while (true){
					Zeile = new Scanline(in);
					Zeile.readLine(pointsPerScanline);
					scanlines.addElement(Zeile);
					numOfScanlines++;
			}
			 		
		}catch (EOFException e) {
			// Shrinks capacity to size, since later loops use capacity as the number of lines.
			scanlines.trimToSize();
			System.out.println("End of File");
			System.out.println(numOfScanlines +
					" Scanlines");
			System.out.println(pointsPerScanline +
					" Punkte pro Scanlinie");
			System.out.println(pointsPerScanline * numOfScanlines +
					" Punkte");
		} finally {
			in.close();
		}
	}  
	
	/******
	 *  Filtert fehlerhafte Punkte aus den Punktwolken des gescannten Objektes
	 */
	Scan filtratePoints(){
    // die Punkte müssen die Positionsbedingungen erfüllen: 
    // zMin, zMax, xMin, xMax, yMin, yMax	
		FiltratedBody = new Scan();
		// Reset so repeated calls do not add up.
		filteredAll = 0;
		
		int countNumOfPoints=0;
			
		for (int j=0;j<numOfScanlines;j++){ // für jede Scanlinie
			// Adds the previous line's kept count before resetting it; the last line's count is
			// added after the loop. Example: lines keeping 3, 0 and 5 points give 0, 3, 3 inside
			// the loop and 8 once it ends.
			filteredAll += countNumOfPoints;
			countNumOfPoints=0;
 			// One output line per input line, even when it stays empty, so index j refers to the
 			// same line in both Scans.
 			Scanline NewSlObj = new Scanline();	// in den gefilterten Körper ein neues leeres Element	
			FiltratedBody.scanlines.addElement(NewSlObj);	   
   			for (int i=0;i<(((Scanline)scanlines.elementAt(j)).scanPoints.capacity());i++) { // jede horizontale Position der Linie
				
				// The same Point3D object goes into the filtered body, so later smoothing or
				// mirroring of filtered points also changes this Scan's points. All bounds are
				// strict: with the defaults a point at z 130 inside the box is kept when its
				// neighbours have z 128 and 133, but not when one has 125.
				Point3D Temp_Punkte = getPointAt(j,i);	

				// Wenn der Punkt alle Bedingungen erfüllt (auch die z-Abweichung
				// zu beiden Nachbarn), wird er im gefilterten Körper gespeichert. A point at either
				// end of a line lacks a neighbour and is not kept.
				 
				if ((Temp_Punkte.y<temp_yMax&&Temp_Punkte.y>temp_yMin&& Temp_Punkte.x<temp_xMax&&Temp_Punkte.x>temp_xMin&& 
			    Temp_Punkte.z>temp_zMin&&Temp_Punkte.z<temp_zMax)
				 &&(i>0&&Math.abs(Temp_Punkte.z-getPointAt(j,i-1).z)<temp_zDiff)
				 &&(i<((Scanline)scanlines.elementAt(j)).scanPoints.capacity()-1&&Math.abs(Temp_Punkte.z-getPointAt(j,i+1).z)<temp_zDiff))  
				{	   		   		
				((Scanline)FiltratedBody.scanlines.elementAt(j)).scanPoints.addElement(Temp_Punkte);
	  			countNumOfPoints++;
	  			
				}
				
			} // for i
		((Scanline)FiltratedBody.scanlines.elementAt(j)).scanPoints.trimToSize();
		} // for j
		filteredAll += countNumOfPoints;
		System.out.println("alle: "+filteredAll);
		// Trimmed so capacity equals the line count for the exports.
		FiltratedBody.scanlines.trimToSize();
		
		// Smoothing runs on FiltratedBody in place, only after every line has been filtered.
		if (smooth==true)
			smoothFilteredPoints(); 

		return FiltratedBody;
	}
	
	/***********
	 * 
	 * die gefilterte Punktwolke wird geglättet: 
	 * liegen vier aufeinanderfolgende Punkte in z nah beieinander,
	 * bekommen alle vier den gerundeten Mittelwert ihrer z-Werte.
	 */
	void smoothFilteredPoints(){
		int x;
		int y;
		int z; 
		int newZ;		 
		int x2;
		int y2;
		int z2;
		int x3;
		int y3;
		int z3;
		int x4;
		int y4;
		int z4;

		for (int j=0;j<numOfScanlines;j++){ // für jede Scanlinie			
			// The window covers points i to i+3, so a line with fewer than four points is skipped.
			// Windows overlap and points change in place, so later windows see z values already
			// averaged and one point can be averaged up to four times.
			for (int i=0;i<( ((Scanline)FiltratedBody.scanlines.elementAt(j)).scanPoints.capacity())-3;i++){ 
				
				x = FiltratedBody.getPointAt(j,i).x;
				y = FiltratedBody.getPointAt(j,i).y;
				z = FiltratedBody.getPointAt(j,i).z;
				
				x2 = FiltratedBody.getPointAt(j,i+1).x;
				y2 = FiltratedBody.getPointAt(j,i+1).y;
				z2 = FiltratedBody.getPointAt(j,i+1).z;
				 
				x3 = FiltratedBody.getPointAt(j,i+2).x;
				y3 = FiltratedBody.getPointAt(j,i+2).y;
				z3 = FiltratedBody.getPointAt(j,i+2).z;
				
				x4 = FiltratedBody.getPointAt(j,i+3).x;
				y4 = FiltratedBody.getPointAt(j,i+3).y;
				z4 = FiltratedBody.getPointAt(j,i+3).z;
				
				// All three steps must be strictly below the limit. Example with limit 5: z 120,
				// 122, 121, 123 has mean 121.5, rounded to 122 for all four; 120, 126, ... fails
				// at the first step.
				if ((Math.abs(z-z2)<temp_glattDiffZ)&&(Math.abs(z2-z3)<temp_glattDiffZ)&&(Math.abs(z3-z4)<temp_glattDiffZ))
				{  
					double mittelwert;
					mittelwert = 0.25*z + 0.25*z2 + 0.25*z3 + 0.25*z4;						
					newZ=(int) Math.round(mittelwert);
					FiltratedBody.getPointAt(j,i).setCoordinates(x,y,newZ);
					FiltratedBody.getPointAt(j,i+1).setCoordinates(x2,y2,newZ);
					FiltratedBody.getPointAt(j,i+2).setCoordinates(x3,y3,newZ);
					FiltratedBody.getPointAt(j,i+3).setCoordinates(x4,y4,newZ);
				}
				else
				{
					// Writes back the unchanged values, leaving the points as they were.
					FiltratedBody.getPointAt(j,i).setCoordinates(x,y,z);
					FiltratedBody.getPointAt(j,i+1).setCoordinates(x2,y2,z2);
					FiltratedBody.getPointAt(j,i+2).setCoordinates(x3,y3,z3);
					FiltratedBody.getPointAt(j,i+3).setCoordinates(x4,y4,z4);
				}  // else
			} // for i				
		} // for j
	} // void smoothFilteredPoints
	
	/***************
	 * Spiegelung der z-Werte der Punkte an mirrorPoint
	 */
	Scan mirrorPoints(Scan toMirror){ 
		int[] coord= new int[3];
		int x=0;
		int y=0;
		int z=0;
		
		// Loops to this Scan's line count over toMirror's lines, so toMirror needs at least that
		// many lines; the filtered body has exactly as many.
		for (int j=0;j<numOfScanlines;j++){ // für jede Scanlinie
			   		
   			for (int i=0;i<(((Scanline)toMirror.scanlines.elementAt(j)).scanPoints.capacity());i++) { // jede horizontale Position der Linie
   				
   				coord = toMirror.getPointAt(j,i).getCoordinates();
   				x=coord[0];
   				y=coord[1];
   				z=coord[2];
   				
   				int newZ;
   				// Reflects z at mirroring axis m as 2m - z. With m 150, z 130 becomes 170 and z
   				// 150 stays 150. mirrorPoint is set by getBounds. Before that it is 0, which turns
   				// every z into -z.
   				newZ=mirrorPoint + (mirrorPoint-z);
   				
    			// Points change in place and toMirror itself is returned, so Point3D objects
    			// shared with another Scan change there too. Example with mirrorPoint 155: z 120
    			// becomes 190.
    			toMirror.getPointAt(j,i).setCoordinates(x,y,newZ);
				
			} // for i
		} // for j
	
		return toMirror;
	}

	 
	/**
	 * Walks all points of FB and sets mirrorPoint to the largest z, so mirrorPoints maps every
	 * point to a z at or above that maximum; the other extremes are only printed.
	 */
	void getBounds (Scan FB)
	{  
		int[] coord= new int[3];
		// With these start values a maximum below 0 reads as 0, and with no points at all each
		// maximum prints as 0 and each minimum as 1000.
		int maxX=0;
		int minX=1000;
		int maxY=0;
		int minY=1000;
		int maxZ=0;
		int minZ=1000;
		
		for (int j=0;j<numOfScanlines;j++){ // für jede Scanlinie
			   		
   			for (int i=0;i<(((Scanline)FB.scanlines.elementAt(j)).scanPoints.capacity());i++) { // jede horizontale Position der Linie
				
   				coord = FB.getPointAt(j,i).getCoordinates();
   				
   				if (coord[0]>maxX) maxX=coord[0]; if (coord[0]<minX) minX=coord[0];
   				if (coord[1]>maxY) maxY=coord[1]; if (coord[1]<minY) minY=coord[1];
   				if (coord[2]>maxZ) maxZ=coord[2]; if (coord[2]<minZ) minZ=coord[2];
				
			} // for i
		} // for j
		System.out.println("maxX: "+maxX+" minX: "+minX+" maxY: "+maxY+" minY: "+minY+" maxZ: "+maxZ+" minZ: "+minZ);
		mirrorPoint = maxZ;
	} // void getBounds

	
	
 /******************** 
  *  VRML-Export
  */

   void vrmlExport(boolean zip, String name) throws IOException{
  	
    String fname = name+".wrl";
    PrintWriter fileOut; 
	
	// With zip the name gets .gz and the text passes through a GZIP stream; closing fileOut at the
	// end closes that chain and finishes the gzip data.
	if(zip == false) {
		fileOut = new PrintWriter(new FileWriter(fname));
	} else {
	   	fname += ".gz";
		fileOut = new PrintWriter(new OutputStreamWriter(
									new BufferedOutputStream(
									new GZIPOutputStream(
									new FileOutputStream(fname)))));
	}    	
	  
	// The resource name is resolved relative to the package of UI_frame. If a resource is missing,
	// getResourceAsStream returns null and the reader constructor throws NullPointerException.
	BufferedReader headIn = new BufferedReader(new InputStreamReader( 
			UI_frame.class.getResourceAsStream("VRMLHead.txt")));
	BufferedReader tailIn = new BufferedReader(new InputStreamReader(
			UI_frame.class.getResourceAsStream("VRMLTail.txt")));

	
	// Head text and a creation comment come first, then one Shape per line, then the tail.
	vrmlHead(fileOut, headIn);
	headIn.close();
    
  	
	System.out.println("Schreibe Punkte in die VRML-Datei");
	// Capacity serves as the line count, which holds once readScan or filtratePoints has trimmed
	// the vector.
	for (int i =0; i < scanlines.capacity();i++){	
		// Empty lines, which filtering can leave, get no Shape.
		if (((Scanline)scanlines.elementAt(i)).scanPoints.capacity() != 0){	
       	 	
			fileOut.println("       Shape  {                                          ");
			fileOut.println("          appearance Appearance {                        ");
			fileOut.println("             material Material {                         ");
			fileOut.println("                emissiveColor 0 1 0                      ");
			fileOut.println("             }                                           ");
			fileOut.println("          }                                              ");
			fileOut.println("          geometry PointSet {                            ");
			fileOut.println("             coord Coordinate {                          ");
			fileOut.println("                point [                                  ");         
       		
		
       		for (int j = 0; j <((Scanline) scanlines.elementAt(i)).scanPoints.capacity();j++)
       		{
				fileOut.print(getPointAt (i,j).x+"  ");
				fileOut.print(getPointAt (i,j).y+"  ");
				// z is negated in the output by a leading minus sign; x and y go out unchanged.
				fileOut.print("-"+getPointAt (i,j).z+",");
				fileOut.println();
       		}
         
			fileOut.println("                ]                                        ");
			fileOut.println("             }                                           ");
			fileOut.println("          }                                              ");
			fileOut.println("       }                                                 ");
		}
	}
       		
	vrmlTail(fileOut, tailIn);
	tailIn.close();
	fileOut.close();
	System.out.println("fileclosed");
		
	} 
	
	/*******************
	 * Beginn der VRML-Datei 
	 */
	void vrmlHead(PrintWriter fileOut, BufferedReader headIn) throws IOException{
		System.out.println("Lese VRML-Head ein und schreibe in VRML-Datei");
		
		String line = "";
		// Copies each head line as is until readLine returns null at the end of the stream.
		while (null != (line = headIn.readLine()) ) {
			fileOut.println(line);
		}
		
		// Time stamp in the default locale's full form, written as a VRML comment after the head
		// text.
		DateFormat date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL );
		System.out.println(date.format(new Date()));
		fileOut.println("#  created on "+date.format(new Date()));
		fileOut.println("# ");
		
		
	}
	
	/******************
	 * Ende der VRML-Datei 
	 */
	void vrmlTail(PrintWriter fileOut, BufferedReader tailIn) throws IOException{
		 System.out.println("Lese VRML-Tail ein und schreibe in VRML-Datei") ;
		
		 String line = "";
		 while (null != (line = tailIn.readLine()) ) {
			fileOut.println(line);	
		 }					
	}

	// gibt den Punkt Nr. k aus der Scanlinie Nr. i zurück
	Point3D getPointAt(int i, int k){
		// Reads this Scan's own lines, so FiltratedBody.getPointAt reads the filtered copy.
		return (Point3D)((Scanline)scanlines.elementAt(i)).scanPoints.elementAt(k);
	}
	

	/******************** 
	 *  triangulierter VRML-Export
	 */
	 void triangulierteVRML(boolean zip, String name) throws IOException{
	  	
	    String fname = name+".wrl";
	    PrintWriter fileOut; 
		// Longest side, in scan units, a face may have; longer gaps are left open.
		double maxVal = 4;
		
		if(zip == false) {
			fileOut = new PrintWriter(new FileWriter(fname));
		} else {
		   	fname += ".gz";
			fileOut = new PrintWriter(new OutputStreamWriter(
										new BufferedOutputStream(
										new GZIPOutputStream(
										new FileOutputStream(fname)))));
		}    	
					
		BufferedReader headIn = new BufferedReader(new InputStreamReader( 
				UI_frame.class.getResourceAsStream("VRMLHead.txt")));
		BufferedReader tailIn = new BufferedReader(new InputStreamReader(
				UI_frame.class.getResourceAsStream("VRMLTail.txt")));


			
		vrmlHead(fileOut, headIn);
		headIn.close();
					   	
		System.out.println("Schreibe Punkte in die VRML-Datei");

		// Unlike vrmlExport, all points go into one Coordinate list so faces can join points of
		// different lines; solid FALSE has both sides of each face drawn.
		fileOut.println("       Shape  {                                          ");
		fileOut.println("          appearance Appearance {                        ");
		fileOut.println("             material Material {                         ");
		fileOut.println("             }                                           ");
		fileOut.println("          }                                              ");
		fileOut.println("          geometry IndexedFaceSet {                      ");
		fileOut.println("             solid FALSE     ");
		fileOut.println("             coord Coordinate {                          ");
		fileOut.println("                point [                                  ");
	   			       	
		// Points are written line by line, so point j of line i gets index start(i)+j, where
		// start(i) is the sum of the earlier lines' sizes; nOPts ends as the total.
		int nOPts=0;			
		for (int i =0; i < scanlines.capacity();i++){	
			for (int j = 0; j <((Scanline) scanlines.elementAt(i)).scanPoints.capacity();j++){
				fileOut.print(getPointAt (i,j).x+"  ");
				fileOut.print(getPointAt (i,j).y+"  ");
				fileOut.print("-"+getPointAt (i,j).z+",");
				fileOut.println();
				nOPts++;
			}
		}
			
		fileOut.println("                ]                                        ");
		fileOut.println("             }                                           ");
			fileOut.println("             coordIndex [                                ");

		int x1,x2,x3 = 0; 
	 	int y1,y2,y3 = 0; 
	 	int z1,z2,z3 = 0; 	

		// count holds start(i) during the forward pass.
		int count=0;

		// Dreiecke zwischen Scanlinie i und der nächsten Scanlinie i + 1
		for (int i=0; i < scanlines.capacity()-1; i++){           
			// lastindex is the match found for the previous edge; each line starts it at 0.
			int lastindex = 0;
		   
			// Each edge (j, j+1) of line i is tried; a line with fewer than two points has none.
			for (int j=0;j<((Scanline) scanlines.elementAt(i)).scanPoints.capacity()-1;j++){
				double minDist = 10; 
				int index=0;

				x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
				x1 = getPointAt(i, j + 1).x; y1 = getPointAt(i, j + 1).y; z1 = getPointAt(i, j + 1).z;
				double dist1 = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) + Math.pow(z2 - z1, 2));
			 
				// Edges of length maxVal or more are skipped entirely and do not update lastindex.
				if ((dist1 < maxVal)) {  		
	         		 
					// nächstgelegener Punkt der folgenden Scanlinie zur Mitte der Kante (j, j + 1)
					for (int k=0; k<((Scanline) scanlines.elementAt(i+1)).scanPoints.capacity(); k++) {				
						// The midpoint uses int division, so x 5 and 8 give 6. If no point lies
						// closer than minDist 10, or line i+1 is empty, index stays 0 and point 0
						// is used.
						x2 = (getPointAt(i, j).x + getPointAt(i, j + 1).x) / 2;
						y2 = (getPointAt(i, j).y + getPointAt(i, j + 1).y) / 2;
						z2 = (getPointAt(i, j).z + getPointAt(i, j + 1).z) / 2; 
						x1 = getPointAt(i + 1,k).x; y1 = getPointAt(i + 1,k).y; z1 = getPointAt(i + 1,k).z;
						dist1 = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) + Math.pow(z2 - z1, 2));		 
										  
						if (dist1<minDist) {minDist = dist1;
											index = k;
						}
					}// for k
							
					x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
					x1= getPointAt(i, j+1).x; y1 = getPointAt(i, j+1).y; z1 = getPointAt(i, j+1).z;
					// If line i+1 is empty, x3 to z3 keep earlier values; the emptiness test in
					// each condition below then keeps any face from being written.
					if (((Scanline) scanlines.elementAt(i + 1)).scanPoints.capacity() != 0) {
							
										x3= getPointAt(i + 1, index).x; y3 = getPointAt(i + 1, index).y; z3 = getPointAt(i + 1, index).z;} // если не ноль
						 
								double dist2 = Math.sqrt(Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2) + Math.pow(z1 - z3, 2));
								double dist3 = Math.sqrt(Math.pow(x2 - x3, 2) + Math.pow(y2 - y3, 2) + Math.pow(z2 - z3, 2));
									 
							if (dist2 < maxVal && dist3 < maxVal && ((Scanline) scanlines.elementAt(i + 1)).scanPoints.capacity() != 0) {
								// Face j, j+1, match in line i+1, with the first vertex repeated
								// before the -1 that ends it. Example with line sizes 3 and 4, j 1
								// and index 2: indices 1, 2, 5, 1.
								fileOut.println("  " + (count + j) + ", " + (count + (j + 1)) + ", " + (count + ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() + index) + ", " + (count + j) + ", -1,");
							}
									
									 
									// A second face fills the gap between this edge's match and
									// the previous one, using j, index and lastindex, and is
									// written only if all three sides are shorter than maxVal.
									x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
									if (((Scanline) scanlines.elementAt(i + 1)).scanPoints.capacity() != 0) {
										x1 = getPointAt(i+1,lastindex).x; y1 = getPointAt(i+1,lastindex).y; z1 = getPointAt(i+1,lastindex).z;
										x3 = getPointAt(i+1, index).x; y3 = getPointAt(i+1, index).y; z3 = getPointAt(i+1, index).z;
									}
			 
										
									dist1 = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) + Math.pow(z1 - z2, 2));
									dist2 = Math.sqrt(Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2) + Math.pow(z1 - z3, 2));
									dist3 = Math.sqrt(Math.pow(x2 - x3, 2) + Math.pow(y2 - y3, 2) + Math.pow(z2 - z3, 2));
										
									if (dist2 < maxVal && dist3 < maxVal && dist1 < maxVal && ((Scanline) scanlines.elementAt(i + 1)).scanPoints.capacity() != 0) {			
									fileOut.println("  " + (count + j) + ", " + (count + ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() + index) + ", " + (count + ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() + lastindex) + ", " + (count + j) + ", -1,");
								}
			// устанавливаем последнее найденное значение
									lastindex = index;

				}
		 }
							  
		 // Moves count to the start of line i+1.
		 count += ((Scanline) scanlines.elementAt(i)).scanPoints.capacity();
	}

		// Dreiecke rückwärts zwischen Scanlinie i und der vorigen Scanlinie i - 1
		 count = nOPts;
		 // The backward pass walks lines and points in reverse. It computes indices by subtracting
		 // from count, which each line first lowers to the index just past line i.
		 for (int i = scanlines.capacity() - 2; i > 0; i--) 
	            {
	            	count -= ((Scanline) scanlines.elementAt(i + 1)).scanPoints.capacity();
	            	int lastindex = 0;
	                // Edges are taken from the end of line i toward its start; the last one tried
	                // is (1, 0).
	                for (int j = ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - 1; j > 0; j--) 
	                {
	                    double minDist = 10;
	                    int index = 0;
	                    x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
	                    x1 = getPointAt(i, j - 1).x; y1 = getPointAt(i, j - 1).y; z1 = getPointAt(i, j - 1).z;
	                    double dist1 = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) + Math.pow(z2 - z1, 2));
	                    if ((dist1 < maxVal)) 
	                    {
						// The search runs from the end of line i-1, and the strict less-than keeps
						// the highest k among equal distances.
						for (int k = ((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() - 1; k >= 0; k--) 
	                        {	
								x2 = (getPointAt(i, j).x + getPointAt(i, j - 1).x) / 2;
	                            y2 = (getPointAt(i, j).y + getPointAt(i, j - 1).y) / 2;
	                            z2 = (getPointAt(i, j).z + getPointAt(i, j - 1).z) / 2;
	                            
	                            x1 = getPointAt(i - 1,k).x; y1 = getPointAt(i - 1,k).y; z1 = getPointAt(i - 1,k).z;
	                            dist1 = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) + Math.pow(z2 - z1, 2));		 
	                            
	                            if (dist1<minDist) 
	                            {
	                                minDist = dist1;
	                                index = k;
								}
							}// for k
	                        x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
	                        x1= getPointAt(i, j-1).x; y1 = getPointAt(i, j-1).y; z1 = getPointAt(i, j-1).z;
	                       
	                        
	                        if (((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() != 0)
	                        	{
	                        		x3= getPointAt(i - 1, index).x; 
	                        		y3 = getPointAt(i - 1, index).y; 
	                        		z3 = getPointAt(i - 1, index).z;	 
	                        	} // если не ноль
	                        
							double dist2 = Math.sqrt(Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2) + Math.pow(z1 - z3, 2));
	                        double dist3 = Math.sqrt(Math.pow(x2 - x3, 2) + Math.pow(y2 - y3, 2) + Math.pow(z2 - z3, 2));
	                        
							if (dist2 < maxVal && dist3 < maxVal && ((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() != 0) {
	                            // a is start(i)+j, b start(i)+j-1 and c start(i-1)+index.
	                            // Continuing the example with i 1, j 3 and index 2: a is 7-1=6, b
	                            // 5 and c 7-4-(3-2)=2.
	                            int a = (count) - (((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - j);
	                            int b = (count) - (((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - j) - 1;
	                            int c = (count) - ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - (((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() - index);

	                            fileOut.println("  " + a + ", " + b + ", " + c + ", " + a + ", -1");
							}
							x2 = getPointAt(i, j).x; y2 = getPointAt(i, j).y; z2 = getPointAt(i, j).z;
							if (((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() != 0) {
	                            x1 = getPointAt(i-1,lastindex).x; y1 = getPointAt(i-1,lastindex).y; z1 = getPointAt(i-1,lastindex).z;
	                            x3 = getPointAt(i-1, index).x; y3 = getPointAt(i-1, index).y; z3 = getPointAt(i-1, index).z;
							}
		
							dist1 = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) + Math.pow(z1 - z2, 2));
							dist2 = Math.sqrt(Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2) + Math.pow(z1 - z3, 2));
							dist3 = Math.sqrt(Math.pow(x2 - x3, 2) + Math.pow(y2 - y3, 2) + Math.pow(z2 - z3, 2));
																										          						
							// Same gap-filling face as in the forward pass, here joining j with
							// the matches index and lastindex in line i-1.
							if (dist2<maxVal && dist3<maxVal && dist1<maxVal && ((Scanline)scanlines.elementAt(i-1)).scanPoints.capacity()!=0) {	
	                            int a = (count) - (((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - j);
	                            int b = (count) - ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - (((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() - index);
	                            int c = (count) - ((Scanline) scanlines.elementAt(i)).scanPoints.capacity() - (((Scanline) scanlines.elementAt(i - 1)).scanPoints.capacity() - lastindex);
		                        fileOut.println("  " + a + ", " + b + ", " + c + ", " + a + ", -1,");
	                        }
// устанавливаем последнее найденное значение для следующей итерации                            
	                             lastindex = index;
		}
		}   
	}	 

		// Closes coordIndex, the geometry and the Shape opened before the point list, then the
		// tail is copied.
		fileOut.println("             ]                                           ");			
		fileOut.println("          }                                              ");
		fileOut.println("       }                                                 ");				
		vrmlTail(fileOut, tailIn);
		tailIn.close();
		fileOut.close();
		System.out.println("fileclosed");
	   		
	}
	
	 /*****
	  * Erzeugt "Filteredscan#.dat"
	  * die Filteredscan#.dat-Dateien enthalten die Punkte als einzelne Scan-Zeilen.
	  * die exe.gnu - Datei zeichnet mit gnuplot diese Zeilen als 3D-Body.    
	  */
	void writeGnuDatei() throws IOException{
		
		int i; 
	    int j;
	   
	    System.out.println("Starte mit erstellen der Dateien");
	    String name = "";
	    // count numbers only non-empty lines, so file numbers run without gaps even where lines
	    // were empty.
	    int count=0;
	    int x, y, z; 
    
    	for (i = 0; i < scanlines.capacity(); i++) 
    	{	
    		if (((Scanline)scanlines.elementAt(i)).scanPoints.capacity() != 0) 
     			{
    				name = "Filteredscan" + count + ".dat";
    				// A file of the same name is overwritten.
    				PrintWriter fileout = new PrintWriter(new FileWriter(name));
       			
    				for (j = 0; j <((Scanline) scanlines.elementAt(i)).scanPoints.capacity(); j++) 
    				{
    					x = getPointAt (i,j).x;
    					y = getPointAt (i,j).y;
    					z = getPointAt (i,j).z;    
         	        			 
    					// Columns are x, y and z, separated by spaces.
    					fileout.println(x + "   " + y + "   " + z + " ");
    				}
    				fileout.close();
    				count++;
    			}
    	}	  
    
    	PrintWriter fout = new PrintWriter(new FileWriter("exe.gnu"));
    	// One plot block per file: block j plots files 0 through j, so stepping through the blocks
    	// shows the scan growing line by line; reset clears the settings before each later block
    	// sets them again.
    	for (j = 0; j < count; j++) 
    	{
    		if (j != 0) {
    			fout.println("reset"); 
    		}
    	
    		fout.println("set yrange[140:160]");
    		fout.println("set xrange[-15:35]");
    		fout.println("set view 65,10,2.0");
    		fout.println("set title  \"Scannig process\" ");
    		fout.println("set noxtics");
    		fout.println("set noytics");
    		fout.println("set noztics");
    		fout.println("set nolabel");
    	
    		fout.print("splot ");
       	
    		for (int k = 0; k < j; k++) 
    		{
    			// u 1:3:2 puts column 1 (x) and column 3 (z) on the two horizontal axes and column
    			// 2 (y) as height, so the fixed yrange applies to the scan's z values.
    			fout.print(" \"Filteredscan" + k + ".dat\" u 1:3:2 , ");
    		}
    		fout.println("\"Filteredscan" + j + ".dat\" u 1:3:2 ");
    	}
    	fout.close();	
	}


}
