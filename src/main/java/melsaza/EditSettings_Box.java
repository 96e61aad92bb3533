/*
 * Edits the scan filter settings held as static state in Scan, plus a triangulate flag on the
 * owning UI_frame. jbInit reads the current temporary limits through Scan's get_temp getters and
 * writes them into text fields. Default Settings refills the fields from Scan's other getters
 * without storing anything. Ok parses every field back into Scan's set_temp setters and closes;
 * Cancel and the close box dispose without writing. Nothing reaches Scan or the frame until Ok is
 * pressed.
 */
package melsaza;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EditSettings_Box extends JDialog implements ActionListener {

    

    JPanel panel1 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JButton button1 = new JButton();
    JCheckBox jCheckBox1 = new JCheckBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JTextField jTextField2 = new JTextField();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JTextField jTextField3 = new JTextField();
    JTextField jTextField4 = new JTextField();
    JTextField jTextField5 = new JTextField();
    JTextField jTextField6 = new JTextField();
    JLabel jLabel8 = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JTextField jTextField7 = new JTextField();
    JLabel jLabel13 = new JLabel();
    JTextField jTextField9 = new JTextField();
    JCheckBox jCheckBox2 = new JCheckBox();
    JLabel jLabel10 = new JLabel();
    /**
     * Receives the triangulate choice when Ok is pressed.
     */
    UI_frame frame;
    /**
     * Snapshot taken once in jbInit and used only to fill the text fields; later changes in Scan
     * are not shown until a new dialog is built.
     */
    double temp_ymax;
    double temp_ymin;
    double temp_xmax;
    double temp_xmin;
    double temp_zmax;
    double temp_zmin;
    double temp_zdiff;
    double temp_glattDiffZ;
    
//**********************************
//*Konstruktur 
//********************************    
    public EditSettings_Box(Frame parent,UI_frame tmp) {
        super(parent);
        frame = tmp;
        // Console output only; it has no effect on the dialog.
        System.out.println(Scan.getYMax()+"");
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        pack();
    }
    //Component initialization

    private void jbInit() throws Exception  {
        
            
        // These reads must come before the text fields are filled further down, since each field's
        // initial text comes from one of these snapshots.
        temp_ymax = Scan.get_tempYMax();
        temp_ymin = Scan.get_tempYMin();
        temp_xmax = Scan.get_tempXMax();
        temp_xmin = Scan.get_tempXMin();
        temp_zmax = Scan.get_tempZMax();
        temp_zmin = Scan.get_tempZMin();
        temp_zdiff = Scan.get_tempZDiff();
        temp_glattDiffZ = Scan.get_tempglattDiffZ();
        this.setTitle("Settings");
        panel1.setLayout(null);
        button1.setText("Ok");
        button1.setBounds(new Rectangle(150, 425, 53, 25));
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1_actionPerformed(e);
            }
        });
        panel1.setBackground(new Color(210, 210, 210));
        panel1.setMinimumSize(new Dimension(500, 500));
        panel1.setPreferredSize(new Dimension(500, 500));
        insetsPanel1.setBackground(new Color(210, 210, 210));
        insetsPanel1.setBounds(new Rectangle(0, 451, 574, 37));
        insetsPanel1.setLayout(flowLayout1);
        jCheckBox1.setText("Triangulate   ");
        jCheckBox1.setBackground(new Color(210, 210, 210));
        jCheckBox1.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBox1.setFont(new java.awt.Font("Dialog", 1, 15));
        jCheckBox1.setBounds(new Rectangle(326, 234, 144, 20));
        jLabel1.setFont(new java.awt.Font("Monospaced", 3, 25));
        jLabel1.setForeground(Color.darkGray);
        jLabel1.setText("Settings");
        jLabel1.setBounds(new Rectangle(25, 34, 141, 35));
        jLabel2.setFont(new java.awt.Font("Dialog", 1, 15));
        jLabel2.setForeground(Color.black);
        jLabel2.setText("Filter");
        jLabel2.setBounds(new Rectangle(80, 99, 102, 24));
        jLabel3.setToolTipText("define the maximal and minimal values permitted");
        jLabel3.setText("x value");
        jLabel3.setBounds(new Rectangle(23, 163, 45, 15));
        jLabel4.setText("min");
        jLabel4.setBounds(new Rectangle(101, 130, 45, 15));
        jLabel5.setText("max");
        jLabel5.setBounds(new Rectangle(149, 131, 45, 15));
        // Concatenating with "" gives Double.toString, e.g. 10.0 becomes "10.0" and 2.5 becomes
        // "2.5", which Double.parseDouble reads back unchanged on Ok.
        jTextField1.setText(temp_xmin+"");
        jTextField1.setBounds(new Rectangle(90, 157, 48, 22));
        jTextField2.setText(temp_xmax+"");
        jTextField2.setBounds(new Rectangle(142, 157, 48, 21));
        jLabel6.setToolTipText("define the maximal and minimal values permitted");
        jLabel6.setText("y value");
        jLabel6.setBounds(new Rectangle(22, 190, 45, 15));
        jLabel7.setToolTipText("define the maximal and minimal values permitted");
        jLabel7.setText("z value");
        jLabel7.setBounds(new Rectangle(22, 216, 45, 15));
        jTextField3.setText(temp_ymin+"");
        jTextField3.setBounds(new Rectangle(90, 187, 48, 21));
        jTextField4.setText(temp_ymax+"");
        jTextField4.setBounds(new Rectangle(142, 186, 48, 21));
        jTextField5.setText(temp_zmin+"");
        jTextField5.setBounds(new Rectangle(90, 215, 48, 21));
        jTextField6.setText(temp_zmax+"");
        jTextField6.setBounds(new Rectangle(141, 216, 48, 21));
        jLabel8.setToolTipText("set the permitted difference between the z-values of two neighboured points");
        jLabel8.setText("z difference");
        jLabel8.setBounds(new Rectangle(21, 256, 99, 14));
        jButton1.setText("Cancel");
        jButton1.setBounds(new Rectangle(208, 425, 75, 25));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton2.setEnabled(true);
        jButton2.setText("Default Settings");
        jButton2.setBounds(new Rectangle(288, 425, 135, 25));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jTextField7.setText(temp_zdiff+"");
        jTextField7.setBounds(new Rectangle(112, 256, 69, 19));
        jLabel13.setToolTipText("define at which difference of the points z-coordinates smoothing shall be implemented");
        jLabel13.setText("z difference");
        jLabel13.setBounds(new Rectangle(319, 144, 84, 17));
        // The smoothing box is never initialised from Scan.smooth, so it always opens unticked;
        // the threshold field starts disabled to match it.
        jTextField9.setEnabled(false);
        jTextField9.setToolTipText("define at which difference of the points z-coordinates smoothing shall be implemented");
        jTextField9.setText(temp_glattDiffZ+"");
        jTextField9.setBounds(new Rectangle(407, 144, 69, 19));
        jCheckBox2.setText("Smoothing-Filter   ");
        jCheckBox2.setBackground(new Color(210, 210, 210));
        jCheckBox2.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBox2.setFont(new java.awt.Font("Dialog", 1, 15));
        jCheckBox2.setBounds(new Rectangle(319, 104, 170, 23));
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBox2_actionPerformed(e);
            }
        });
        jLabel10.setForeground(Color.red);
        jLabel10.setToolTipText("");
        jLabel10.setText("input error - verify the validity of the textfields ");
        // Shown only when a field fails to parse on Ok, and hidden again by Default Settings.
        jLabel10.setVisible(false);
        jLabel10.setBounds(new Rectangle(137, 412, 326, 24));
        // panel1 has a null layout, so each child is placed by its own bounds; insetsPanel1 is an
        // empty flow-layout strip along the bottom.
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.add(jLabel1, null);
        panel1.add(jLabel2, null);
        panel1.add(insetsPanel1, null);
        panel1.add(jTextField7, null);
        panel1.add(jLabel5, null);
        panel1.add(jLabel4, null);
        panel1.add(jLabel3, null);
        panel1.add(jTextField1, null);
        panel1.add(jTextField2, null);
        panel1.add(jTextField4, null);
        panel1.add(jTextField6, null);
        panel1.add(jTextField5, null);
        panel1.add(jTextField3, null);
        panel1.add(jLabel6, null);
        panel1.add(jLabel7, null);
        panel1.add(jLabel8, null);
        panel1.add(jLabel10, null);
        panel1.add(jLabel13, null);
        panel1.add(jCheckBox2, null);
        panel1.add(jTextField9, null);
        panel1.add(jCheckBox1, null);
        panel1.add(jButton2, null);
        panel1.add(jButton1, null);
        panel1.add(button1, null);
    }
    //Overridden so the dialog is disposed when the window is closed
    protected void processWindowEvent(WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }
    //Close the dialog
    void cancel() {
        dispose();
    }
    //Button events are handled by the listeners registered in jbInit
    public void actionPerformed(ActionEvent e) {
        
    }

    /**
     * Keeps the threshold field enabled exactly while the smoothing box is ticked, so the field
     * matches the box that decides on Ok whether it is parsed.
     */
    void jCheckBox2_actionPerformed(ActionEvent e) {
        
        if(jCheckBox2.isSelected()){
            jTextField9.setEnabled(true);
        }
        else if(!jCheckBox2.isSelected()){
            jTextField9.setEnabled(false);
        }
    }

    /**
     * Only the on-screen fields change here; the values reach Scan only if the user then presses
     * Ok, and Cancel discards them.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        jTextField1.setText(Scan.getXMin()+"");
        jTextField2.setText(Scan.getXMax()+"");
        jTextField3.setText(Scan.getYMin()+"");
        jTextField4.setText(Scan.getYMax()+"");
        jTextField5.setText(Scan.getZMin()+"");
        jTextField6.setText(Scan.getZMax()+"");
        jTextField7.setText(Scan.getZDiff()+"");
        jTextField9.setText(Scan.getglattDiffZ()+"");
        // Both boxes are cleared, so pressing Ok right after this writes triangulate false and
        // turns smoothing off.
        jCheckBox1.setSelected(false);
        jCheckBox2.setSelected(false);
        jLabel10.setVisible(false);
    }

    /**
     * Cancel closes without writing anything to Scan or the frame.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        cancel();
    }

    void button1_actionPerformed(ActionEvent e) {
        
        // This is written before any parsing, so it is stored even when a field fails and the
        // dialog stays open. The box always opens unticked, so Ok writes false unless the user
        // ticks it again.
        frame.triangulate = jCheckBox1.isSelected();
        try{
            // The setters run one by one as each field parses, so a NumberFormatException stops
            // the rest. For example, "abc" in the y max field leaves x min, x max and y min
            // already stored, skips y max onward, shows the error label and keeps the dialog open.
            Scan.set_tempXMin(Double.parseDouble(jTextField1.getText()));
            Scan.set_tempXMax(Double.parseDouble(jTextField2.getText()));
            Scan.set_tempYMin(Double.parseDouble(jTextField3.getText()));
            Scan.set_tempYMax(Double.parseDouble(jTextField4.getText()));
            Scan.set_tempZMin(Double.parseDouble(jTextField5.getText()));
            Scan.set_tempZMax(Double.parseDouble(jTextField6.getText()));
            Scan.set_tempZDiff(Double.parseDouble(jTextField7.getText()));
            
            // The threshold field is parsed only while the box is ticked, so bad text in it does
            // not block Ok otherwise. An unticked box turns smoothing off again.
            Scan.smooth = false;
            if(jCheckBox2.isSelected()){
                Scan.smooth = true;
                Scan.set_tempglattDiffZ(Double.parseDouble(jTextField9.getText()));
            }
            // Reached only after every required field has parsed, so the dialog closes only on
            // fully valid input.
            cancel();
        }
        catch(NumberFormatException ex){System.out.println("error"); jLabel10.setVisible(true);}
    }
}
