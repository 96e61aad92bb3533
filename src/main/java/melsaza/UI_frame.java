/*
 * Builds the application window and turns its buttons into calls on the scan classes. Start builds
 * a fresh Scene from the two file fields, runs readData and then editData, and exports the merged
 * WholeBody as points or triangulated depending on triangulate. A Start that finishes enables
 * Gnuplot, which writes from that same PtsScene. Read hands the file name and the frame to a new
 * SingleScene and starts it, and Export later writes the parts of that PtsSingleScene chosen by
 * the ticked boxes. Settings and Help open modal dialogs, and the status bar reports each outcome
 * in black or red.
 */
package melsaza;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Main window. The upper part turns a front and a back scan into one VRML file (or gnuplot files),
 * the lower part reads a six-part single-scan file and exports the ticked parts.
 */
public class UI_frame extends JFrame {

  /**
   * Passed unchanged to DescrBox by Help; SettingsTest expects the dialog's text area to hold
   * exactly this string, so text and test must change together.
   */
  static final String helpText =
      "Two scans: enter the front scan file, the back scan file and an output name, tick zip for "
      + "a gzipped file, and press Start. The scans are filtered, smoothed if set, the back is "
      + "mirrored and both are merged into <name>.wrl (or <name>.wrl.gz). Gnuplot then writes "
      + "Filteredscan0.dat, ... and exe.gnu of that scene into the working directory.\n\n"
      + "Single scan: enter the scan file and press Read. The bar shows the progress and the six "
      + "fields the number of points of each part. Tick the parts to export, 'as points' to write "
      + "them all as points and zip for gzipped files, enter an output name and press Export: "
      + "each part is written to <name>_<Part>.wrl.\n\n"
      + "Settings: the filter bounds, the z difference between neighbours, the smoothing filter "
      + "and triangulation, which the next Start uses. Default Settings refills the defaults.\n\n"
      + "Relative file names are taken from the working directory.";

  JPanel contentPane;
  /**
   * Scene of the last Start, kept so Gnuplot writes from it; it is replaced at every Start even
   * when that Start fails, which is why Start disables Gnuplot first.
   */
  Scene PtsScene;
  /**
   * Reader started by the last Read; Export takes all its parts from this object.
   */
  SingleScene PtsSingleScene;
  /**
   * Picks the triangulated export over the point export at Start; false until Ok in the Settings
   * dialog sets it.
   */
  boolean triangulate = false;
  JLabel statusBar = new JLabel();
  /**
   * Range 0 to 100; a read that completes leaves it at 100.
   */
  JProgressBar jProgressBar1 = new JProgressBar(0, 100);
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  /**
   * Fields 1 to 5 and 18 show the counts of the six parts, 6, 7 and 8 hold the front scan, back
   * scan and output name, 9 the single scan file and 10 the export name.
   */
  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  JTextField jTextField3 = new JTextField();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  JTextField jTextField6 = new JTextField();
  JTextField jTextField7 = new JTextField();
  JTextField jTextField8 = new JTextField();
  JTextField jTextField9 = new JTextField();
  JTextField jTextField10 = new JTextField();
  JTextField jTextField18 = new JTextField();
  /**
   * Boxes 1 to 5 and 9 tick the six parts, 6 is 'as points', 7 zips the export and 8 zips the
   * Start output.
   */
  JCheckBox jCheckBox1 = new JCheckBox();
  JCheckBox jCheckBox2 = new JCheckBox();
  JCheckBox jCheckBox3 = new JCheckBox();
  JCheckBox jCheckBox4 = new JCheckBox();
  JCheckBox jCheckBox5 = new JCheckBox();
  JCheckBox jCheckBox6 = new JCheckBox();
  JCheckBox jCheckBox7 = new JCheckBox();
  JCheckBox jCheckBox8 = new JCheckBox();
  JCheckBox jCheckBox9 = new JCheckBox();
  /**
   * Buttons 1 to 6 are Start, Gnuplot, Read, Export, Settings and Help.
   */
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  JButton jButton5 = new JButton();
  JButton jButton6 = new JButton();

  // The window is neither shown nor given a SingleScene here: SingleScene builds a spare UI_frame.
  public UI_frame() {
    // Lets processWindowEvent below receive window events, including the close that ends the
    // program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // A failure while building the layout is only printed; the frame is still created, holding
    // whatever components were added before the failure.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    UI_frame frame = new UI_frame();
    // Centres the window on the screen, using the size that jbInit has already set.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    // With no layout manager every component below must be placed with setBounds, and the 540 by
    // 510 frame must hold them all.
    contentPane.setLayout(null);
    this.setSize(new Dimension(540, 510));
    this.setTitle("VrmlScan");
    // Style 1 is bold, used for the two section headings.
    jLabel1.setFont(new java.awt.Font("Dialog", 1, 15));
    jLabel1.setText("Two scans");
    jLabel1.setBounds(new Rectangle(10, 10, 200, 20));
    jLabel2.setText("Front scan");
    jLabel2.setBounds(new Rectangle(10, 40, 100, 22));
    jTextField6.setBounds(new Rectangle(120, 40, 300, 22));
    jLabel3.setText("Back scan");
    jLabel3.setBounds(new Rectangle(10, 70, 100, 22));
    jTextField7.setBounds(new Rectangle(120, 70, 300, 22));
    jLabel4.setText("Output name");
    jLabel4.setBounds(new Rectangle(10, 100, 100, 22));
    jTextField8.setBounds(new Rectangle(120, 100, 300, 22));
    jCheckBox8.setText("zip");
    jCheckBox8.setBounds(new Rectangle(430, 100, 90, 22));
    jButton1.setText("Start");
    jButton1.setBounds(new Rectangle(120, 130, 90, 25));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("Gnuplot");
    // Disabled until a Start succeeds, because Gnuplot writes from a processed PtsScene.
    jButton2.setEnabled(false);
    jButton2.setBounds(new Rectangle(220, 130, 90, 25));
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jLabel5.setFont(new java.awt.Font("Dialog", 1, 15));
    jLabel5.setText("Single scan");
    jLabel5.setBounds(new Rectangle(10, 175, 200, 20));
    jLabel6.setText("Scan file");
    jLabel6.setBounds(new Rectangle(10, 205, 100, 22));
    jTextField9.setBounds(new Rectangle(120, 205, 300, 22));
    jButton3.setText("Read");
    jButton3.setBounds(new Rectangle(430, 205, 90, 25));
    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jProgressBar1.setBounds(new Rectangle(120, 235, 300, 18));
    // Each part box sits left of its count field, with rows 25 pixels apart.
    jCheckBox1.setText("Points");
    jCheckBox1.setBounds(new Rectangle(10, 265, 110, 22));
    jTextField1.setBounds(new Rectangle(120, 265, 100, 22));
    jCheckBox2.setText("Lines");
    jCheckBox2.setBounds(new Rectangle(10, 290, 110, 22));
    jTextField2.setBounds(new Rectangle(120, 290, 100, 22));
    jCheckBox3.setText("AllLines");
    jCheckBox3.setBounds(new Rectangle(10, 315, 110, 22));
    jTextField3.setBounds(new Rectangle(120, 315, 100, 22));
    jCheckBox4.setText("Surfaces");
    jCheckBox4.setBounds(new Rectangle(260, 265, 120, 22));
    jTextField4.setBounds(new Rectangle(380, 265, 100, 22));
    jCheckBox5.setText("AllSurfaces");
    jCheckBox5.setBounds(new Rectangle(260, 290, 120, 22));
    jTextField5.setBounds(new Rectangle(380, 290, 100, 22));
    jCheckBox9.setText("Objects");
    jCheckBox9.setBounds(new Rectangle(260, 315, 120, 22));
    jTextField18.setBounds(new Rectangle(380, 315, 100, 22));
    jCheckBox6.setText("as points");
    jCheckBox6.setBounds(new Rectangle(10, 345, 110, 22));
    jCheckBox7.setText("zip");
    jCheckBox7.setBounds(new Rectangle(120, 345, 100, 22));
    jLabel7.setText("Output name");
    jLabel7.setBounds(new Rectangle(10, 375, 100, 22));
    jTextField10.setBounds(new Rectangle(120, 375, 300, 22));
    jButton4.setText("Export");
    jButton4.setBounds(new Rectangle(430, 375, 90, 25));
    jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.setText("Settings");
    jButton5.setBounds(new Rectangle(10, 415, 100, 25));
    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton6.setText("Help");
    jButton6.setBounds(new Rectangle(120, 415, 100, 25));
    jButton6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton6_actionPerformed(e);
      }
    });
    statusBar.setText(" ");
    statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar.setBounds(new Rectangle(0, 455, 532, 22));
    // The counts are filled and the export boxes enabled by SingleScene once a file is read.
    JTextField[] counts = {jTextField1, jTextField2, jTextField3, jTextField4, jTextField5, jTextField18};
    // The counts are read-only output; the user never types into them.
    for (int i = 0; i < counts.length; i++) {
      counts[i].setEditable(false);
    }
    JCheckBox[] boxes = {jCheckBox1, jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox9};
    // jCheckBox8 is left out, so the Start zip box is usable before any single scan is read.
    for (int i = 0; i < boxes.length; i++) {
      boxes[i].setEnabled(false);
    }
    // A null constraint suits the null layout; the bounds set above decide the placement, not this
    // order.
    contentPane.add(jLabel1, null);
    contentPane.add(jLabel2, null);
    contentPane.add(jTextField6, null);
    contentPane.add(jLabel3, null);
    contentPane.add(jTextField7, null);
    contentPane.add(jLabel4, null);
    contentPane.add(jTextField8, null);
    contentPane.add(jCheckBox8, null);
    contentPane.add(jButton1, null);
    contentPane.add(jButton2, null);
    contentPane.add(jLabel5, null);
    contentPane.add(jLabel6, null);
    contentPane.add(jTextField9, null);
    contentPane.add(jButton3, null);
    contentPane.add(jProgressBar1, null);
    contentPane.add(jCheckBox1, null);
    contentPane.add(jTextField1, null);
    contentPane.add(jCheckBox2, null);
    contentPane.add(jTextField2, null);
    contentPane.add(jCheckBox3, null);
    contentPane.add(jTextField3, null);
    contentPane.add(jCheckBox4, null);
    contentPane.add(jTextField4, null);
    contentPane.add(jCheckBox5, null);
    contentPane.add(jTextField5, null);
    contentPane.add(jCheckBox9, null);
    contentPane.add(jTextField18, null);
    contentPane.add(jCheckBox6, null);
    contentPane.add(jCheckBox7, null);
    contentPane.add(jLabel7, null);
    contentPane.add(jTextField10, null);
    contentPane.add(jButton4, null);
    contentPane.add(jButton5, null);
    contentPane.add(jButton6, null);
    contentPane.add(statusBar, null);
  }
  //Overridden so the program exits when the window is closed

  protected void processWindowEvent(WindowEvent e) {
    // The default handling runs first; on closing, System.exit(0) ends the JVM, including a
    // reading thread that may still be running.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * Start: a new scene each time, since its steps change the points in place.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    // Disabled first so that, if this Start fails, Gnuplot cannot write from a scene left half
    // processed.
    jButton2.setEnabled(false);
    try {
      // Both paths are used as typed, so relative names resolve against the working directory.
      PtsScene = new Scene(jTextField6.getText(), jTextField7.getText());
      // readData must come before editData, which works on the points read; the export then writes
      // the edited WholeBody.
      PtsScene.readData();
      PtsScene.editData();
      // Either export gets the same zip flag and output name; only the written geometry differs.
      if (triangulate) {
        PtsScene.WholeBody.triangulierteVRML(jCheckBox8.isSelected(), jTextField8.getText());
      } else {
        PtsScene.WholeBody.vrmlExport(jCheckBox8.isSelected(), jTextField8.getText());
      }
      statusBar.setForeground(Color.black);
      statusBar.setText("VRML export succeeded");
      jButton2.setEnabled(true);
    } catch (IOException ex) {
      System.out.println(ex);
      statusBar.setForeground(Color.red);
      statusBar.setText("Could not process the scans: " + ex.getMessage());
    }
  }

  /**
   * Gnuplot: the files of the last scene that Start processed.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    try {
      // Reached only while Gnuplot is enabled, which takes a Start that finished, so PtsScene
      // holds a processed scene here.
      PtsScene.WholeBody.writeGnuDatei();
      statusBar.setForeground(Color.black);
      statusBar.setText("gnuplot files written");
    } catch (IOException ex) {
      System.out.println(ex);
      statusBar.setForeground(Color.red);
      statusBar.setText("Could not write the gnuplot files");
    }
  }

  /**
   * Read: the thread fills the progress bar, the counts and the status bar.
   */
  void jButton3_actionPerformed(ActionEvent e) {
    // The status is set before the thread starts, so it shows during the read; the thread later
    // replaces it.
    statusBar.setForeground(Color.black);
    statusBar.setText("reading data");
    // A new SingleScene for each press; the frame is passed so the thread can fill this window's
    // bar, counts and boxes.
    PtsSingleScene = new SingleScene(jTextField9.getText(), this);
    // start returns at once, so the event thread stays free while the file is read.
    PtsSingleScene.start();
  }

  /**
   * Export: every ticked part to its own file; "as points" writes all of them as points.
   */
  void jButton4_actionPerformed(ActionEvent e) {
    // One name is the prefix for every ticked part; with name scan and Lines ticked the file is
    // scan_Lines.wrl.
    String name = jTextField10.getText();
    boolean zip = jCheckBox7.isSelected();
    // Lines and surfaces follow 'as points', Points are always written as points, and Objects take
    // the surfaces choice; with 'as points' ticked, AllSurfaces is written with geometry 'points'.
    String lines = jCheckBox6.isSelected() ? "points" : "lines";
    String surfaces = jCheckBox6.isSelected() ? "points" : "surfaces";
    try {
      // Parts are written in this order; an IOException stops the rest, so parts already written
      // stay on disk while later ones are skipped.
      if (jCheckBox1.isSelected()) PtsSingleScene.Points.vrmlExport(name + "_Points.wrl", "points", zip);
      if (jCheckBox2.isSelected()) PtsSingleScene.Lines.vrmlExport(name + "_Lines.wrl", lines, zip);
      if (jCheckBox3.isSelected()) PtsSingleScene.AllLines.vrmlExport(name + "_AllLines.wrl", lines, zip);
      if (jCheckBox4.isSelected()) PtsSingleScene.Surfaces.vrmlExport(name + "_Surfaces.wrl", surfaces, zip);
      if (jCheckBox5.isSelected()) PtsSingleScene.AllSurfaces.vrmlExport(name + "_AllSurfaces.wrl", surfaces, zip);
      if (jCheckBox9.isSelected()) PtsSingleScene.Objects.vrmlExport(name + "_Objects.wrl", surfaces, zip);
      statusBar.setForeground(Color.black);
      statusBar.setText("VRML export succeeded");
    } catch (IOException ex) {
      System.out.println(ex);
      statusBar.setForeground(Color.red);
      statusBar.setText("Could not write to file");
    }
  }

  void jButton5_actionPerformed(ActionEvent e) {
    // Ok in this dialog stores the filter settings in Scan and sets triangulate on this frame;
    // both take effect at the next Start.
    EditSettings_Box dlg = new EditSettings_Box(this, this);
    dlg.setLocationRelativeTo(this);
    // setModal comes before setVisible, so setVisible blocks this handler until the dialog closes.
    dlg.setModal(true);
    dlg.setVisible(true);
  }

  void jButton6_actionPerformed(ActionEvent e) {
    // Same modal pattern as Settings, with the title and helpText as the dialog's content.
    DescrBox dlg = new DescrBox(this, "VrmlScan", helpText);
    dlg.setLocationRelativeTo(this);
    dlg.setModal(true);
    dlg.setVisible(true);
  }
}
