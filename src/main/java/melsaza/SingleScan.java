/*
 * Reads one block of scan points from a binary stream and writes the stored points out as a VRML
 * file of points, lines or surfaces. readScan fills scanPoints and reports progress through the
 * progress bar of the frame it was built with, so it must run before vrmlExport. vrmlExport opens
 * a plain or gzip output, copies a header resource through vrmlHead, writes the geometry for the
 * chosen type, then copies a tail resource through vrmlTail. The export loops bound themselves by
 * the Vector's capacity, which readScan trims to the number of points read.
 */
package melsaza;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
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

//--------------------------------------------------------------------
class SingleScan{
//--------------------------------------------------------------------

    UI_frame mainframe;
    /**
     * Set by readScan to four times the count stored at the start of the block.
     */
    int numOfPoints;						// number of points in this part of the scan
    /**
     * Percentage from 0 to 100, recomputed after each point is read.
     */
    int progress;

    /**
     * Holds Point3D objects in stream order; the VRML index lists refer to these positions.
     */
    Vector scanPoints = new Vector();       // this is the array the stores all points of the scanlines

    /**
     * A new Point3D is created for each point, so every Vector element is a separate object.
     */
    Point3D Punkt;				// single point of a line

    //-----------------------------------------------------------------------------------------------------
    SingleScan( UI_frame tmpframe ) {
    //-----------------------------------------------------------------------------------------------------

	mainframe = tmpframe;

    }

//--------------------------------------------------------------------
    void readScan(DataInputStream in) throws IOException {					// read data scan by scan
//--------------------------------------------------------------------

	numOfPoints = 4*Point3D.readIntByte(in);
	// A stored count of 3 gives 12 points, each made of three ints and five floats read in a fixed
	// order.
	System.out.println("NRofPoints: "+numOfPoints);
            for (int i = 0; i < numOfPoints; i++) {
		Punkt = new Point3D();
                Punkt.x = Point3D.readIntByte(in);
                Punkt.y = Point3D.readIntByte(in);
                Punkt.z = Point3D.readIntByte(in);
                Punkt.a = Point3D.readFloatByte(in);
                Punkt.b = Point3D.readFloatByte(in);
                Punkt.c = Point3D.readFloatByte(in);
                Punkt.d = Point3D.readFloatByte(in);
                Punkt.e = Point3D.readFloatByte(in);
                scanPoints.addElement(Punkt);
                // Integer arithmetic; with 8 points and i = 3 this gives 400 / 8 = 50. A count of
                // zero skips the loop, so there is no division by zero.
                progress = ((i+1) * 100/ numOfPoints);
                mainframe.jProgressBar1.setValue(progress);
            }
        // After trimming, capacity equals the number of points, which is what the export loops
        // rely on.
        scanPoints.trimToSize();			// free memory allocated to vector
        System.out.println("Daten eingelesen");

    }

//--------------------------------------------------------------------
        void vrmlExport( String filename, String type, boolean zip ) throws IOException {
//--------------------------------------------------------------------

        PrintWriter fileOut;

        if( zip == false ) {
          fileOut = new PrintWriter(new FileWriter(filename));            // open output file
        } else {
          // The suffix is added before the file is opened, so body.wrl is written as body.wrl.gz.
          filename += ".gz";
          fileOut = new PrintWriter(new OutputStreamWriter(
                              new BufferedOutputStream(
                              new GZIPOutputStream(
                              new FileOutputStream(filename) ))));
        }

        // Both resources are looked up relative to the UI_frame class; the tail reader stays open
        // until the geometry is written.
        BufferedReader headIn = new BufferedReader(new InputStreamReader(UI_frame.class.getResourceAsStream("VRMLHead.txt")));
        BufferedReader tailIn = new BufferedReader(new InputStreamReader(UI_frame.class.getResourceAsStream("VRMLTail.txt")));

System.out.println("kopf einlesen");
	// write the head to the begin of the file
	vrmlHead(fileOut, headIn);
	headIn.close();

        boolean breaked;
        int lastx, j;
// write the points to the file
System.out.println("Schreibe Punkte in die VRML-Datei");
	// Each run of points between large sign changes in x becomes its own green PointSet Shape.
	if( type == "points" ) {
            j = 0;
            lastx = 0;
            breaked = false;
            // Both do loops run at least once, so an empty part writes no Shape.
            if( scanPoints.capacity() != 0 )
            do {
        	fileOut.println("       Shape  {                                          ");
		fileOut.println("          appearance Appearance {                        ");
		fileOut.println("             material Material {                         ");
		fileOut.println("                emissiveColor 0 1 0                      ");
		fileOut.println("             }                                           ");
		fileOut.println("          }                                              ");
		fileOut.println("          geometry PointSet {                            ");
		fileOut.println("             coord Coordinate {                          ");
		fileOut.println("                point [                                  ");
                do {
                    // A sign change in x with a jump over 50 starts a new Shape, but not at the
                    // last point. For example, lastx = 30 and x = -40 give a jump of 70. j is not
                    // advanced, so that point opens the next Shape.
                    if( j < scanPoints.capacity() -1 && (lastx * ((Point3D) scanPoints.elementAt(j)).x) < 0 && Math.abs(lastx - ((Point3D) scanPoints.elementAt(j)).x) > 50) {
			breaked = true;
                        break;
                    } else {
			// After a break, the step at 270 moved j past the breaking point, so element j-1 is
			// that point; writing it first makes it the opening point of the new Shape.
			if( breaked ) {
                            fileOut.print(((Point3D) scanPoints.elementAt(j-1)).x + "  ");
                            fileOut.print(((Point3D) scanPoints.elementAt(j-1)).y + "  ");
                            fileOut.print("-" + ((Point3D) scanPoints.elementAt(j-1)).z + ",");
                            fileOut.println();
			}
                    }
                    fileOut.print(((Point3D) scanPoints.elementAt(j)).x + "  ");
                    fileOut.print(((Point3D) scanPoints.elementAt(j)).y + "  ");
                    fileOut.print("-" + ((Point3D) scanPoints.elementAt(j)).z + ",");
                    fileOut.println();
		    lastx = ((Point3D) scanPoints.elementAt(j)).x;
		    j++;
                    // Cleared after the first written point, so j-1 is repeated only once per
                    // Shape.
                    breaked = false;
                } while( j < scanPoints.capacity() );
		fileOut.println("                ]                                        ");
		fileOut.println("             }                                           ");
		fileOut.println("          }                                              ");
		fileOut.println("       }                                                 ");
                // When the inner loop reached the end, j equals the point count and elementAt
                // throws; the catch ignores it and the increment pushes j past the count, which
                // ends the outer loop.
                try {
                    lastx = ((Point3D) scanPoints.elementAt(j)).x;
                } catch ( ArrayIndexOutOfBoundsException IndexError ) {
                }
                j++;
            } while( j < scanPoints.capacity() );
	} else {

            // Lines and surfaces share a single Shape; only lines get a green emissive colour.
            fileOut.println("       Shape  {                                          ");
            fileOut.println("          appearance Appearance {                        ");
            fileOut.println("             material Material {                         ");

            if( type == "lines" ) {
                fileOut.println("                emissiveColor 0 1 0                      ");
            }

            fileOut.println("             }                                           ");
            fileOut.println("          }                                              ");

            if( type == "lines" ) {
                fileOut.println("          geometry IndexedLineSet {                      ");
            } else {
                if( type == "surfaces" ) {
                    fileOut.println("          geometry IndexedFaceSet {                      ");
                    fileOut.println("          solid FALSE                                ");
                }
            }

            fileOut.println("             coord Coordinate {                          ");
            fileOut.println("                point [                                  ");

            // All points are written in stored order, so each coordIndex value equals a Vector
            // position.
            for( j = 0; j < scanPoints.capacity(); j++ ) {
                    fileOut.print(((Point3D) scanPoints.elementAt(j)).x + "  ");
                    fileOut.print(((Point3D) scanPoints.elementAt(j)).y + "  ");
                    // z is written with a leading minus sign, so a stored 12 appears as -12.
                    fileOut.print("-" + ((Point3D) scanPoints.elementAt(j)).z + ",");
                    fileOut.println();
            }

            fileOut.println("                ]                                        ");
            fileOut.println("             }                                           ");
            fileOut.println("             coordIndex [                                ");

            if( type == "lines") {
                // Joins points in pairs: 5 points give 0-1 and 2-3, and the last point is left
                // unused.
                for( int i = 0; i < (scanPoints.capacity() -1); i += 2 ) {
                    fileOut.println( "                " + i + ", " + (i+1) + ", -1,");
                }
            } else {
                if( type =="surfaces" ) {
                    // Each face takes four points and closes back to the first; 8 points give
                    // 0,1,2,3,0 and 4,5,6,7,4.
                    for( int i = 0; i < (scanPoints.capacity() -1); i += 4 ) {
                        fileOut.println( "                " + i + ", " + (i+1) + ", " + (i+2) + ", " + (i+3) + ", " + i + ", -1,");
                    }
               }
            }

            fileOut.println("             ]                                           ");
            fileOut.println("          }                                              ");
            fileOut.println("       }                                                 ");
        }

	// write the tail to the end of the file
	vrmlTail(fileOut, tailIn);
	tailIn.close();
System.out.println("ende");
	// Closing the writer also closes the underlying streams, which flushes the buffer and, for zip
	// output, finishes the gzip data.
	fileOut.close();

    }

//--------------------------------------------------------------------
    void vrmlHead(PrintWriter fileOut, BufferedReader headIn) throws IOException {
//--------------------------------------------------------------------

System.out.println("Lese VRML-Head ein und schreibe in VRML-Datei");
	String line = "";

        // Copies the header unchanged, line by line, until readLine signals the end of the
        // resource.
        while( true ) {
        	line = headIn.readLine();
        	if( line == null ) break;
        	fileOut.println(line);
        }

        // Full date and time in the default locale, added as a comment line after the copied
        // header.
        DateFormat date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
System.out.println(date.format(new Date()));
        fileOut.println("#  created on " + date.format(new Date()) );
        fileOut.println("# ");

    }
//--------------------------------------------------------------------
    void vrmlTail(PrintWriter fileOut, BufferedReader tailIn) throws IOException {
//--------------------------------------------------------------------
System.out.println("Lese VRML-Tail ein und schreibe in VRML-Datei");
	String line = "";

        // Copies the tail unchanged until the end of the resource; the caller closes both the
        // reader and the output.
        while( true ) {
        	line = tailIn.readLine();
        	if( line == null ) break;
        	fileOut.println(line);
        }

    }
//--------------------------------------------------------------------

}
