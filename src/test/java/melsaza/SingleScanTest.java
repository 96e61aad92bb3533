/*
 * Drives the single-scan half of the frame: writes six-part files, presses Read, waits for the
 * reading thread and checks the counts, the status bar and the files that Export writes. Fixtures
 * stores a quarter of each part's length as its count, and the frame shows the full number of
 * points. Only the first part varies between tests, and exported geometry is checked through
 * substrings of the VRML text.
 */
package melsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SingleScanTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  UI_frame frame = new UI_frame();

  /** n points, y rising from the given height, x going -15, -5, 5, 15 over and over. */
  static int[][] part(int n, int y) {
    // With n 4 and y 10 the points are (-15, 10, 12), (-5, 11, 13), (5, 12, 14) and (15, 13, 12).
    int[][] points = new int[n][];
    for (int k = 0; k < n; k++) {
      points[k] = new int[] {(k % 4) * 10 - 15, y + k, 12 + k % 3};
    }
    return points;
  }

  /** Writes the six parts (4, 8, 4, 8, 4 and 12 points), presses Read and waits for the thread. */
  File read(int[][] points) throws Exception {
    // part(8, 20) is stored with count 2 and shows as ' 8' in its field.
    File file = Fixtures.singleScan(new File(tmp.getRoot(), "single.scn"),
        points, part(8, 20), part(4, 30), part(8, 40), part(4, 50), part(12, 60));
    return read(file);
  }

  File read(File file) throws Exception {
    frame.jTextField9.setText(file.getPath());
    Fixtures.onEdt(frame.jButton3::doClick);
    // Read only starts the thread, so the test joins it before looking at the frame.
    frame.PtsSingleScene.join();
    return file;
  }

  /** Ticks the given boxes and presses Export into "scan". */
  String export(JCheckBox... boxes) throws Exception {
    String name = new File(tmp.getRoot(), "scan").getPath();
    for (JCheckBox box : boxes) {
      box.setSelected(true);
    }
    frame.jTextField10.setText(name);
    Fixtures.onEdt(frame.jButton4::doClick);
    // Export turns the bar red on any IOException, so black means every ticked part was written.
    assertEquals(Color.black, frame.statusBar.getForeground());
    return name;
  }

  @Test
  public void readShowsTheSixCountsAndEnablesTheExportBoxes() throws Exception {
    read(part(4, 10));
    JTextField[] counts = {frame.jTextField1, frame.jTextField2, frame.jTextField3,
        frame.jTextField4, frame.jTextField5, frame.jTextField18};
    String[] expected = {" 4", " 8", " 4", " 8", " 4", " 12"};
    for (int i = 0; i < counts.length; i++) {
      assertEquals(expected[i], counts[i].getText());
    }
    assertEquals("reading data succeeded", frame.statusBar.getText());
    assertEquals(100, frame.jProgressBar1.getValue());
    for (JCheckBox box : new JCheckBox[] {frame.jCheckBox1, frame.jCheckBox2, frame.jCheckBox3,
        frame.jCheckBox4, frame.jCheckBox5, frame.jCheckBox6, frame.jCheckBox7, frame.jCheckBox9}) {
      assertTrue(box.getText(), box.isEnabled());
    }
  }

  @Test
  public void readOfAMissingOrShortFileSaysSoInRed() throws Exception {
    read(new File(tmp.getRoot(), "none.scn"));
    assertEquals("Could not read from file", frame.statusBar.getText());
    assertEquals(Color.red, frame.statusBar.getForeground());

    // With only two parts the second count is shown before the read fails, and the boxes stay
    // disabled because the read never finished.
    File file = Fixtures.singleScan(new File(tmp.getRoot(), "short.scn"), part(4, 10), part(8, 20));
    read(file);
    assertEquals(Color.red, frame.statusBar.getForeground());
    assertEquals(" 8", frame.jTextField2.getText());
    assertFalse(frame.jCheckBox1.isEnabled());
  }

  @Test
  public void exportWritesEachTickedPartWithItsGeometry() throws Exception {
    read(part(4, 10));
    String name = export(frame.jCheckBox1, frame.jCheckBox2, frame.jCheckBox4, frame.jCheckBox9);

    String points = Fixtures.read(new File(name + "_Points.wrl"));
    assertTrue(points.startsWith("#VRML V2.0 utf8\nGroup {\n"));
    assertTrue(points.endsWith("  ]\n}\n"));
    assertEquals(1, Fixtures.count(points, "geometry PointSet"));
    // z is written negated: the 12, 13, 14, 12 of part(4, 10) come out as -12, -13, -14, -12.
    assertTrue(points.contains("\n-15  10  -12,\n-5  11  -13,\n5  12  -14,\n15  13  -12,\n"));

    String lines = Fixtures.read(new File(name + "_Lines.wrl"));
    assertEquals(1, Fixtures.count(lines, "geometry IndexedLineSet"));
    // The eight points of part(8, 20) give four segments, each pair of neighbours closed by -1.
    assertTrue(lines.contains("\n                0, 1, -1,\n                2, 3, -1,\n"
        + "                4, 5, -1,\n                6, 7, -1,\n             ]"));

    String surfaces = Fixtures.read(new File(name + "_Surfaces.wrl"));
    assertEquals(1, Fixtures.count(surfaces, "geometry IndexedFaceSet"));
    // Each group of four points becomes a face closed by repeating its first index; the Objects
    // part of 12 points adds a third face from index 8.
    assertTrue(surfaces.contains("\n                0, 1, 2, 3, 0, -1,\n"
        + "                4, 5, 6, 7, 4, -1,\n             ]"));
    assertTrue(Fixtures.read(new File(name + "_Objects.wrl")).contains("8, 9, 10, 11, 8, -1,"));

    assertFalse(new File(name + "_AllLines.wrl").exists());
    assertFalse(new File(name + "_AllSurfaces.wrl").exists());
  }

  /** An empty part is written as points with no Shape. */
  @Test
  public void exportAsPointsWritesEveryPartAsPoints() throws Exception {
    // An empty first part, stored with count 0.
    read(new int[0][]);
    frame.jCheckBox6.setSelected(true);
    String name = export(frame.jCheckBox1, frame.jCheckBox3, frame.jCheckBox5);
    String points = Fixtures.read(new File(name + "_Points.wrl"));
    assertFalse(points.contains("Shape"));
    assertTrue(points.endsWith("  ]\n}\n"));
    assertEquals(1, Fixtures.count(Fixtures.read(new File(name + "_AllLines.wrl")), "geometry PointSet"));
    String surfaces = Fixtures.read(new File(name + "_AllSurfaces.wrl"));
    assertEquals(1, Fixtures.count(surfaces, "geometry PointSet"));
    // With 'as points' the surfaces come out as a bare point set with no index list.
    assertFalse(surfaces.contains("coordIndex"));
  }

  @Test
  public void exportZipsOnRequest() throws Exception {
    read(part(4, 10));
    frame.jCheckBox7.setSelected(true);
    String name = export(frame.jCheckBox2);
    assertTrue(Fixtures.read(new File(name + "_Lines.wrl.gz")).contains("geometry IndexedLineSet"));
    assertFalse(new File(name + "_Lines.wrl").exists());
  }

  /** A sign change of x by over 50 starts a new Shape, which begins with the point at the break. */
  @Test
  public void pointsStartANewShapeAtALargeSignChangeOfX() throws Exception {
    // 30 to -40 changes sign by 70, over 50, so -40 opens the second Shape; -30 to 20 differs by
    // exactly 50 and stays in it, and splitting on Shape gives the header plus two shapes.
    read(new int[][] {{30, 1, 5}, {-40, 2, 5}, {-30, 3, 5}, {20, 4, 5}});
    String name = export(frame.jCheckBox1);
    String[] shapes = Fixtures.read(new File(name + "_Points.wrl")).split("Shape");
    assertEquals(3, shapes.length);
    assertTrue(shapes[1].contains("point [                                  \n30  1  -5,\n                ]"));
    assertTrue(shapes[2].contains("point [                                  \n-40  2  -5,\n-30  3  -5,\n20  4  -5,\n"));
  }

  @Test
  public void point3DDecodesLittleEndianIntsAndFloats() throws Exception {
    // Twelve little-endian bytes, read in order as two ints and then one float.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(new byte[] {
        1, 2, 0, 0, (byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 0, (byte) 0xc0, (byte) 0xbf}));
    assertEquals(513, Point3D.readIntByte(in));
    assertEquals(-2, Point3D.readIntByte(in));
    assertEquals(-1.5f, Point3D.readFloatByte(in), 0f);
  }
}
