/*
 * Reads one scan line as a run of Point3D records from a shared stream, keeping them in a Vector.
 * Each point takes 20 bytes, so readLine(n) consumes 20n bytes.
 */
package melsaza;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

class Scanline {
	DataInputStream in;
	Point3D Punkt;
	
    Scanline(DataInputStream filein) {
		in = filein;
	}
        
    Scanline(){}

	Vector scanPoints = new Vector();
	
	/**
	 * Appends to scanPoints, so calling it twice on one Scanline keeps both runs. Punkt is left
	 * holding the last point read.
	 */
	void readLine(int pointsPerScanline) throws IOException{
		int i;

		for ( i=0; i < pointsPerScanline; i++){
			Punkt = new Point3D(in);
			Punkt.read3DPoint();
			scanPoints.addElement(Punkt);
                }
		
		scanPoints.trimToSize();
                        			
	}
	
	void printScanline() {  //prints the coordinates of every point
		int j;
		
		for (j=0; j < scanPoints.size(); j++) {
			System.out.print(((Point3D) scanPoints.elementAt(j)).x +"  ");
			System.out.print(((Point3D) scanPoints.elementAt(j)).y +"  ");
			System.out.print(((Point3D) scanPoints.elementAt(j)).z +"  ");
			System.out.println();
		}
	}	
}
