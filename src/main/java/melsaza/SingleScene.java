package melsaza;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

//--------------------------------------------------------------------
class SingleScene extends Thread {
//--------------------------------------------------------------------
    String filename;
    /**
     * The initializer creates a UI_frame that the constructor body replaces with tmp.
     */
    UI_frame frame = new UI_frame();

    SingleScene(String source, UI_frame tmp) {
//--------------------------------------------------------------------
        filename = source;                      // load the file into the runnig storage location
	frame = tmp;

        // the scans were created before the frame was set
        Points.mainframe = tmp;
        // Each scan needs the passed frame because readScan drives its progress bar.
        Lines.mainframe = tmp;
        AllLines.mainframe = tmp;
        Surfaces.mainframe = tmp;
        AllSurfaces.mainframe = tmp;
        Objects.mainframe = tmp;

    }

    /**
     * These initializers run before the constructor body, so they receive the default frame, not
     * tmp.
     */
    SingleScan Points = new SingleScan(frame);
    SingleScan Lines = new SingleScan(frame);
    SingleScan AllLines = new SingleScan(frame);
    SingleScan Surfaces = new SingleScan(frame);
    SingleScan AllSurfaces = new SingleScan(frame);
    SingleScan Objects = new SingleScan(frame);
    
//--------------------------------------------------------------------
    public void run()
//--------------------------------------------------------------------
    {
	// read data scan by scan
	DataInputStream in;

	try{
		in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
	} catch (FileNotFoundException e) {
		frame.statusBar.setForeground(Color.red);
                frame.statusBar.setText("Could not read from file");
                return;
	}

	// The six parts share one stream and must be read in this order, which matches the file
	// layout.
	try {
            System.out.println("Points");
            Points.readScan(in); 							// now read first part (points)
            // After readScan trims the vector, capacity() equals the number of points read.
            frame.jTextField1.setText(" "+Points.scanPoints.capacity());	// and set the number of points to ui

            System.out.println("Lines");
            Lines.readScan(in); 							// now read the next part
            frame.jTextField2.setText(" "+Lines.scanPoints.capacity());	// and set the number of points to ui

            System.out.println("AllLines");
            AllLines.readScan(in); 							// now read the next part
            frame.jTextField3.setText(" "+AllLines.scanPoints.capacity());	// and set the number of points to ui

            System.out.println("Surfaces");
            Surfaces.readScan(in); 							// now read the next part
            frame.jTextField4.setText(" "+Surfaces.scanPoints.capacity());	// and set the number of points to ui

            System.out.println("AllSurfaces");
            AllSurfaces.readScan(in); 							// now read the next part
            frame.jTextField5.setText(" "+AllSurfaces.scanPoints.capacity());	// and set the number of points to ui

            System.out.println("Objects");
            Objects.readScan(in); 							// now read the next part
            frame.jTextField18.setText(" "+Objects.scanPoints.capacity());	// and set the number of points to ui
            // Checkboxes are enabled only after all six parts are read. A failure partway leaves
            // the earlier counts shown and the checkboxes unchanged.
            frame.statusBar.setText("reading data succeeded");
            frame.jCheckBox1.setEnabled(true);
            frame.jCheckBox2.setEnabled(true);
            frame.jCheckBox3.setEnabled(true);
            frame.jCheckBox4.setEnabled(true);
            frame.jCheckBox5.setEnabled(true);
            frame.jCheckBox6.setEnabled(true);
            frame.jCheckBox7.setEnabled(true);
            frame.jCheckBox9.setEnabled(true);

	} catch (IOException e) {
		frame.statusBar.setForeground(Color.red);
                frame.statusBar.setText("Could not read from file");
	} finally {
		try { in.close(); } catch (IOException e) {}
	}

    }
//--------------------------------------------------------------------

}
