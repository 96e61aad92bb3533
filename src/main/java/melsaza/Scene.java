package melsaza;

import java.io.IOException;

//--------------------------------------------------------------------
class Scene {
//--------------------------------------------------------------------
    String fileOne, fileTwo;

    Scene(String sourceOne, String sourceTwo) {
        fileOne = sourceOne;                    // load the file into the running
        fileTwo = sourceTwo;                    // storage location
    }
    /**
     * File names stay null here; both must be set before readData is called.
     */
    Scene() {
    }

    Scan Front = new Scan();
    Scan Back = new Scan();
    Scan WholeBody = new Scan();

//--------------------------------------------------------------------
    void readData() throws IOException {					// read data scan by scan
//--------------------------------------------------------------------

        System.out.println("Lese Szene 1 ein");
        Front.readScan(fileOne);				// open 1st scan file

        System.out.println("=========================================================================");
        System.out.println("Lese Szene 2 ein");
        Back.readScan(fileTwo);				// open 2nd scan file

    }

//--------------------------------------------------------------------
    void editData() throws IOException {					// filter, mirror and merge the scans
//--------------------------------------------------------------------

        System.out.println("=========================================================================");
        System.out.println("Bearbeite Daten Front");
        System.out.println("Filter Daten");
        // Filtering returns new Scan objects; the mirror and merge steps below work on these
        // results.
        Scan FrontFiltered = Front.filtratePoints();				// filter the points

        System.out.println("=========================================================================");
        System.out.println("Bearbeite Daten Back");
        System.out.println("Filter Daten");
        Scan BackFiltered = Back.filtratePoints();				// filter the points


        System.out.println("=========================================================================");
        System.out.println("Spiegel Daten");
        // Bounds are taken from the filtered back scan before it is mirrored.
        Back.getBounds(BackFiltered);				// get the bounds of the back scan
        Scan Backmirrored = Back.mirrorPoints(BackFiltered);			// mirror the backview

        System.out.println("Schieb die Teile zusammen");
        // WholeBody must be empty before this call, because mergeParts reads each new scanline
        // back at index i.
        mergeParts(FrontFiltered, Backmirrored);				// merge front and back

        System.out.println("Fertig");
    }

//--------------------------------------------------------------------
    void mergeParts( Scan PartFront, Scan PartBack )	// merge front and back part into the whole body
    {
//--------------------------------------------------------------------
        
        int zMaxFront, zMinBack, corrFactor = 0;
        int[] coord = new int[3];
        Scanline NewSlObj;
        Point3D NewPoint;        

        // find out max z value of front part
        for( int i = 0; i < Front.numOfScanlines; i++ ) {
            // Reset per scanline so each line gets its own correction. A front with no z above 0
            // keeps 0, and a back with no z below 1000 keeps 1000.
            zMaxFront = 0;
            zMinBack = 1000;
            corrFactor = 0;
            // The loop runs to Front.numOfScanlines, so both parts need at least that many
            // scanlines.
            for( int j = 0; j < ((Scanline) PartFront.scanlines.elementAt(i)).scanPoints.capacity(); j++ ) {
                coord = PartFront.getPointAt(i,j).getCoordinates();
                if( coord[2] > zMaxFront ) zMaxFront = coord[2];
            }

        // find out min z value of back part
            for( int j = 0; j < ((Scanline) PartBack.scanlines.elementAt(i)).scanPoints.capacity(); j++ ) {
                coord = PartBack.getPointAt(i,j).getCoordinates();
                if( coord[2] < zMinBack ) zMinBack = coord[2];
                
            }
        
        // calculate amount of required correction
        if ( zMinBack != 1000 )
        corrFactor = (zMinBack - zMaxFront);

        // now add parts
        // first create a new scanline object in the whole body scan array
           NewSlObj = new Scanline();
           // The new scanline lands at index i only if WholeBody held none before this call.
           WholeBody.scanlines.addElement(NewSlObj);

        for( int j = 0; j < ((Scanline) PartFront.scanlines.elementAt(i)).scanPoints.capacity(); j++ )
        {
            NewPoint = PartFront.getPointAt(i,j);
            coord = NewPoint.getCoordinates();
            // Shifts y by a small step that grows with the scanline index; the cast truncates
            // toward zero. For example, i = 17 adds about 2.0, so y = 10 becomes 12.
            coord[1] = (int) (coord[1] + i*0.11764706);
            // The gap is closed only when it is below 40, negative gaps included. Front moves up
            // half the gap and back moves down half. For example, zMaxFront = 100 and zMinBack =
            // 130 give a gap of 30, and both meet at 115. Integer halving leaves 1 unit of an odd
            // gap open.
            if ( corrFactor < 40 )
            coord[2] = coord[2] + (corrFactor/2);
            NewPoint.setCoordinates( coord[0], coord[1], coord[2] );

            // and add the coordinates to the whole body
              ((Scanline) WholeBody.scanlines.elementAt(i)).scanPoints.addElement(NewPoint);
        }
        
        // add the 2nd part
        for( int k = 0; k < ((Scanline) PartBack.scanlines.elementAt(i)).scanPoints.capacity(); k++ )
        {
            NewPoint = PartBack.getPointAt(i,k);
            coord = NewPoint.getCoordinates();
            coord[1] = (int) (coord[1] + i*0.11764706);
            if ( corrFactor < 40 )
            coord[2] = coord[2] - (corrFactor/2);
            NewPoint.setCoordinates( coord[0], coord[1], coord[2] );

            // and add the coordinates to the whole body
              ((Scanline) WholeBody.scanlines.elementAt(i)).scanPoints.addElement(NewPoint);
        }
        
        ((Scanline) WholeBody.scanlines.elementAt(i)).scanPoints.trimToSize();
        }
        WholeBody.scanlines.trimToSize();
    }
//--------------------------------------------------------------------

}
