/*
 * Shows a fixed-size help dialog for one topic. The constructor stores the caller's topic name and
 * help text, then jbInit builds a null-layout panel tree: a white header with a logo and labels,
 * and a white body with a wrapping text area and an Ok button. The Ok button and the window's
 * close box both go through cancel, which disposes the dialog.
 */
package melsaza;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DescrBox extends JDialog implements ActionListener {

  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JPanel insetsPanel2 = new JPanel();
  JPanel insetsPanel3 = new JPanel();
  JButton button1 = new JButton();
  JLabel imageLabel = new JLabel();
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JLabel label4 = new JLabel();
  String product = "VrmlScan";
  String version = "0.3b";
  String copyright = "Copyright (c) 2001";
  String author = "by Alex Sample";
  JTextArea jTextArea1 = new JTextArea();
  /**
   * Both default to empty and are replaced in the constructor before jbInit reads them.
   */
  String title = "";
  String text = "";
  
  
//**************************************
//Constructor eines DescrBoxes************
//**************************************

  public DescrBox(Frame parent,String name, String helpText) {
    super(parent);
    // Without this mask processWindowEvent would get no window events, since no WindowListener is
    // registered, and the close box would skip cancel.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // These must be assigned before jbInit, which copies title into the heading label and text
    // into the text area; setting them afterwards would leave the empty defaults on screen.
    title = name;
    text = helpText;
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failure during setup is only printed, so the dialog is still packed and returned with
      // whatever components were added before the exception.
      e.printStackTrace();
    }
    // With null layouts nothing computes a size from the children, so pack relies on the 420 x 570
    // preferred size given to panel1 in jbInit.
    pack();
  }
//---------------------------------------------------Component initialization


  private void jbInit() throws Exception  {
    this.setResizable(false);
	
	this.setTitle("How to use ");
    // Every panel except the two borders' owners uses absolute positioning, so each child added
    // below needs its own setBounds or it stays zero-sized and invisible.
    panel1.setLayout(null);
    panel2.setLayout(null);
    insetsPanel1.setLayout(null);
    insetsPanel2.setBackground(Color.white);
    insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    insetsPanel2.setBounds(new Rectangle(-11, 0, 190, 132));
    insetsPanel2.setLayout(null);
    label1.setText(product);
    label1.setBounds(new Rectangle(53, 15, 183, 15));
    label2.setText(version);
    label2.setBounds(new Rectangle(55, 36, 183, 15));
    // The heading is the fixed prefix plus the topic name passed to the constructor, for example a
    // name of "Scan" gives "HOW TO USE Scan".
    label4.setText("HOW TO USE " + title);
    label4.setBounds(new Rectangle(55, 60, 183, 15));
    insetsPanel3.setLayout(null);
    insetsPanel3.setBackground(Color.white);
    insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10,60,10,10));
    insetsPanel3.setBounds(new Rectangle(176, 0, 307, 100));
    button1.setText("Ok");
    button1.setBounds(new Rectangle(184, 432, 53, 25));
    button1.addActionListener(this);
    insetsPanel1.setBackground(Color.white);
    insetsPanel1.setBounds(new Rectangle(0, 100, 462, 480));
    panel2.setBounds(new Rectangle(-1, 0, 463, 129));
    // Word wrapping at the 390-pixel width set below keeps long help text inside the body; making
    // it non-opaque lets insetsPanel1's white background show through.
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    jTextArea1.setOpaque(false);
    jTextArea1.setText(text);
    jTextArea1.setBounds(new Rectangle(16, 0, 390, 413));
    panel1.setPreferredSize(new Dimension(420, 570));
    // The image is looked up next to DescrBox.class in the melsaza package.
    imageLabel.setIcon(new ImageIcon(DescrBox.class.getResource("aislogor.gif")));
    imageLabel.setBounds(new Rectangle(21, 11, 117, 75));
    // insetsPanel1 (y 100 to 580) and panel2 (y 0 to 129) overlap by 29 pixels; Swing paints the
    // lowest child index on top, so adding insetsPanel1 first puts the body above the header in
    // that strip.
    panel1.add(insetsPanel1, null);
    insetsPanel1.add(jTextArea1, null);
    insetsPanel1.add(button1, null);
    panel1.add(panel2, null);
    panel2.add(insetsPanel2, null);
    insetsPanel2.add(imageLabel, null);
    panel2.add(insetsPanel3, null);
    insetsPanel3.add(label4, null);
    insetsPanel3.add(label1, null);
    insetsPanel3.add(label2, null);
    getContentPane().add(panel1, null);
  }
  //Overridden so the dialog is disposed when the window is closed

  protected void processWindowEvent(WindowEvent e) {
    // The dialog is disposed before the superclass handles the event, so closing by the window
    // frame frees it the same way the Ok button does.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }
  //Close the dialog

  void cancel() {
    dispose();
  }
  //Close the dialog on a button event

  public void actionPerformed(ActionEvent e) {
    // Only button1 registers this object as its listener, but the source check keeps any other
    // event from closing the dialog.
    if (e.getSource() == button1) {
      cancel();
    }
  }
}
