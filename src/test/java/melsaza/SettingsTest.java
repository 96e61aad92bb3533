/*
 * Checks the Settings and Help dialogs by pressing the frame's buttons. Both dialogs are modal, so
 * they are opened with a queued click and found by polling, while clicks inside them run on the
 * event thread. Filter settings and smoothing sit in static Scan fields that every test shares, so
 * each test restores them afterwards.
 */
package melsaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  UI_frame frame = new UI_frame();

  @After
  public void resetSettings() {
    Fixtures.defaultSettings();
  }

  /**
   * The click is queued and not awaited, because a modal dialog would keep invokeAndWait blocked
   * until it closes.
   */
  EditSettings_Box openSettings() throws Exception {
    Fixtures.clickLater(frame.jButton5);
    return Fixtures.showing(EditSettings_Box.class);
  }

  /**
   * Values go in the order of settings(): x, y and z bounds, the z difference, then the smoothing
   * difference; jTextField8 gets none.
   */
  void fill(EditSettings_Box box, String... values) {
    JTextField[] fields = {box.jTextField1, box.jTextField2, box.jTextField3,
        box.jTextField4, box.jTextField5, box.jTextField6, box.jTextField7, box.jTextField9};
    for (int i = 0; i < fields.length; i++) {
      fields[i].setText(values[i]);
    }
  }

  static double[] settings() {
    return new double[] {Scan.get_tempXMin(), Scan.get_tempXMax(), Scan.get_tempYMin(),
        Scan.get_tempYMax(), Scan.get_tempZMin(), Scan.get_tempZMax(), Scan.get_tempZDiff(),
        Scan.get_tempglattDiffZ()};
  }

  /**
   * In settings() order; Default Settings shows the first and last of them as -20.0 and 5.0.
   */
  static final double[] DEFAULTS = {-20, 32, 62, 200, 110, 155, 4, 5};

  @Test
  public void okStoresTheSettingsThatTheNextStartUses() throws Exception {
    EditSettings_Box box = openSettings();
    Fixtures.onEdt(() -> {
      fill(box, "-10", "20", "50", "190", "100", "150", "5", "3");
      box.jCheckBox2.doClick();
      box.jCheckBox1.doClick();
      box.button1.doClick();
    });
    Fixtures.closed(box);
    assertArrayEquals(new double[] {-10, 20, 50, 190, 100, 150, 5, 3}, settings(), 0);
    assertTrue(Scan.smooth);
    assertTrue(frame.triangulate);

    File out = Fixtures.start(frame, Fixtures.twoScan(new File(tmp.getRoot(), "f.scn"), Fixtures.body(6, 120)),
        Fixtures.twoScan(new File(tmp.getRoot(), "b.scn"), Fixtures.body(6, 140)), false);
    // With an x maximum of 20 the points at x 18 survive and those at x 21 are filtered out, and
    // triangulate turns the output into a face set.
    String wrl = Fixtures.read(new File(out + ".wrl"));
    assertTrue(wrl.contains("geometry IndexedFaceSet"));
    assertTrue(wrl.contains("\n18  70  "));
    assertFalse(wrl.contains("\n21  70  "));
  }

  @Test
  public void okWithTextThatIsNoNumberShowsTheErrorAndStaysOpen() throws Exception {
    EditSettings_Box box = openSettings();
    Fixtures.onEdt(() -> {
      // sixty is no number, so Ok shows jLabel10 and keeps the dialog open; Cancel is then needed
      // to close it.
      box.jTextField3.setText("sixty");
      box.button1.doClick();
    });
    assertTrue(box.jLabel10.isVisible());
    assertTrue(box.isShowing());
    Fixtures.onEdt(box.jButton1::doClick);
    Fixtures.closed(box);
  }

  /** Default Settings refills the defaults and clears the boxes, so Ok turns smoothing off. */
  @Test
  public void defaultSettingsRefillsTheDefaults() throws Exception {
    // Non-default values set before opening show that Default Settings refills from the defaults
    // and not from the current settings.
    Scan.smooth = true;
    Scan.set_tempXMin(0);
    EditSettings_Box box = openSettings();
    Fixtures.onEdt(() -> {
      fill(box, "1", "2", "3", "4", "5", "6", "7", "8");
      box.jCheckBox1.doClick();
      box.jButton2.doClick();
    });
    assertEquals("-20.0", box.jTextField1.getText());
    assertEquals("5.0", box.jTextField9.getText());
    assertFalse(box.jCheckBox1.isSelected());
    Fixtures.onEdt(box.button1::doClick);
    Fixtures.closed(box);
    assertArrayEquals(DEFAULTS, settings(), 0);
    assertFalse(Scan.smooth);
    assertFalse(frame.triangulate);
  }

  @Test
  public void cancelStoresNothing() throws Exception {
    EditSettings_Box box = openSettings();
    Fixtures.onEdt(() -> {
      fill(box, "1", "2", "3", "4", "5", "6", "7", "8");
      box.jCheckBox1.doClick();
      box.jButton1.doClick();
    });
    Fixtures.closed(box);
    assertArrayEquals(DEFAULTS, settings(), 0);
    assertFalse(frame.triangulate);
  }

  @Test
  public void helpShowsTheLogoAndTheHelpText() throws Exception {
    Fixtures.clickLater(frame.jButton6);
    DescrBox box = Fixtures.showing(DescrBox.class);
    // The logo is 117 by 75 pixels.
    assertEquals(117, box.imageLabel.getIcon().getIconWidth());
    assertEquals(75, box.imageLabel.getIcon().getIconHeight());
    assertEquals("HOW TO USE VrmlScan", box.label4.getText());
    assertEquals(UI_frame.helpText, box.jTextArea1.getText());
    Fixtures.onEdt(box.button1::doClick);
    Fixtures.closed(box);
  }
}
