/*
 * Covers the two-scan path: Start through the frame, the zip and error cases, the triangulated
 * output and the gnuplot files, plus Scan and Scene steps called directly. Fixtures builds the
 * scan files, and its body lines carry one point outside the x bounds at each end. Filter and
 * smoothing settings are static in Scan, so each test restores the defaults afterwards. VRML
 * output is checked through substrings, and in the triangulated case by parsing its points and
 * faces back.
 */
package melsaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TwoScanTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  UI_frame frame = new UI_frame();

  @After
  public void resetSettings() {
    Fixtures.defaultSettings();
  }

  File scan(String name, int[][][] lines) throws Exception {
    return Fixtures.twoScan(new File(tmp.getRoot(), name), lines);
  }

  File start(File front, File back, boolean zip) throws Exception {
    return Fixtures.start(frame, front, back, zip);
  }

  File startBody(boolean zip) throws Exception {
    // The back has one line more than the front, yet the merged body checked below holds six point
    // sets.
    return start(scan("front.scn", Fixtures.body(6, 120)), scan("back.scn", Fixtures.body(7, 140)), zip);
  }

  static void assertBody(String wrl) {
    // The file opens with the VRML header and a Group whose children begin with a created-on
    // comment.
    assertTrue(wrl.startsWith("#VRML V2.0 utf8\nGroup {\n  children [\n#  created on "));
    assertTrue(wrl.endsWith("       }                                                 \n  ]\n}\n"));
    assertEquals(6, Fixtures.count(wrl, "geometry PointSet"));
    // Line 0: the front's 121 and the mirrored back's 143 each move half the gap of 20.
    assertTrue(wrl.contains("\n-18  70  -131,\n"));
    assertTrue(wrl.contains("\n-18  70  -133,\n"));
  }

  @Test
  public void startWritesTheMergedBodyAsPoints() throws Exception {
    File out = startBody(false);
    assertBody(Fixtures.read(new File(out + ".wrl")));
    assertEquals(Color.black, frame.statusBar.getForeground());
    assertTrue(frame.jButton2.isEnabled());
  }

  @Test
  public void startZipsTheBodyOnRequest() throws Exception {
    File out = startBody(true);
    assertBody(Fixtures.read(new File(out + ".wrl.gz")));
    assertFalse(new File(out + ".wrl").exists());
  }

  @Test
  public void startWithAMissingFileWritesNothingAndSaysSoInRed() throws Exception {
    // A missing front file fails before any export, so no output exists and Gnuplot stays off.
    File out = start(new File(tmp.getRoot(), "none.scn"), scan("back.scn", Fixtures.body(7, 140)), false);
    assertFalse(new File(out + ".wrl").exists());
    assertEquals(Color.red, frame.statusBar.getForeground());
    assertFalse(frame.jButton2.isEnabled());
  }

  /**
   * Lines of different lengths and an empty line: every face still joins two neighbouring lines
   * with points closer than 4 to each other, in the forward and in the backward pass.
   */
  @Test
  public void triangulatedStartJoinsOnlyClosePoints() throws Exception {
    int[][][] front = new int[7][][];
    int[][][] back = new int[7][][];
    for (int l = 0; l < 7; l++) {
      int[] xs = new int[20];
      for (int i = 0; i < 20; i++) {
        xs[i] = l == 3 ? 50 : i <= l % 3 ? -25 : i == 19 ? 40 : -18 + 3 * (i - l % 3 - 1);
      }
      front[l] = Fixtures.line(70 + 2 * l, 120, xs);
      back[l] = Fixtures.line(70 + 2 * l, 140, xs);
    }
    frame.triangulate = true;
    String wrl = Fixtures.read(new File(start(scan("front.scn", front), scan("back.scn", back), false) + ".wrl"));
    assertTrue(wrl.contains("geometry IndexedFaceSet"));
    assertTrue(wrl.endsWith("  ]\n}\n"));

    List<int[]> points = new ArrayList<>();
    // Points are read back in file order, so a face index is a position in this list.
    String[] rows = wrl.split("point \\[")[1].split("\\]")[0].trim().split(",\\s*");
    for (String row : rows) {
      String[] v = row.trim().split("\\s+");
      points.add(new int[] {Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2])});
    }
    String[] faces = wrl.split("coordIndex \\[")[1].split("\\]")[0].trim().split("\n");
    assertTrue(faces.length > 100);
    for (String face : faces) {
      String[] v = face.trim().split(",\\s*");
      // The fifth value must be -1, so each face lists four indices before it; only the first
      // three are checked as corners.
      assertEquals(face, "-1", v[4].replace(",", ""));
      java.util.Set<Integer> ys = new java.util.HashSet<>();
      for (int a = 0; a < 3; a++) {
        ys.add(points.get(Integer.parseInt(v[a]))[1]);
        int[] p = points.get(Integer.parseInt(v[a]));
        int[] q = points.get(Integer.parseInt(v[(a + 1) % 3]));
        double d = Math.sqrt(Math.pow(p[0] - q[0], 2) + Math.pow(p[1] - q[1], 2) + Math.pow(p[2] - q[2], 2));
        // Each edge between the three corners must be shorter than 4.
        assertTrue(face + " has an edge of " + d, d < 4);
      }
      // The corners come from exactly two y values, which means two neighbouring scan lines.
      assertEquals(face + " joins two lines", 2, ys.size());
    }
  }

  @Test
  public void gnuplotWritesALineFileForEachScanLineAndThePlotScript() throws Exception {
    // The gnuplot files land in the working directory, so the finally block deletes them.
    startBody(false);
    Fixtures.onEdt(frame.jButton2::doClick);
    try {
      assertEquals(Color.black, frame.statusBar.getForeground());
      assertTrue(Fixtures.read(new File("Filteredscan0.dat")).startsWith("-18   70   131 \n-15   70   132 \n"));
      assertTrue(new File("Filteredscan5.dat").exists());
      assertFalse(new File("Filteredscan6.dat").exists());
      String gnu = Fixtures.read(new File("exe.gnu"));
      // One splot per scan line with a reset between them: six files, five resets.
      assertEquals(6, Fixtures.count(gnu, "splot "));
      assertEquals(5, Fixtures.count(gnu, "reset"));
      assertTrue(gnu.endsWith("\"Filteredscan4.dat\" u 1:3:2 , \"Filteredscan5.dat\" u 1:3:2 \n"));
    } finally {
      for (int i = 0; i < 6; i++) {
        new File("Filteredscan" + i + ".dat").delete();
      }
      new File("exe.gnu").delete();
    }
  }

  static int[] xs(Scanline line) {
    int[] xs = new int[line.scanPoints.size()];
    for (int i = 0; i < xs.length; i++) {
      xs[i] = ((Point3D) line.scanPoints.elementAt(i)).x;
    }
    return xs;
  }

  static int[] zs(Scanline line) {
    int[] zs = new int[line.scanPoints.size()];
    for (int i = 0; i < zs.length; i++) {
      zs[i] = ((Point3D) line.scanPoints.elementAt(i)).z;
    }
    return zs;
  }

  Scan read(int[][]... lines) throws Exception {
    Scan scan = new Scan();
    scan.readScan(scan("scan.scn", lines).getPath());
    return scan;
  }

  @Test
  public void filterKeepsPointsInsideTheBoundsWithZCloseToBothNeighbours() throws Exception {
    Scan scan = read(
        new int[][] {{-25, 100, 130}, {-19, 100, 130}, {0, 62, 131}, {3, 100, 131}, {6, 100, 134},
            {9, 100, 138}, {12, 100, 138}, {15, 100, 137}, {32, 100, 137}, {40, 100, 137}},
        new int[][] {{-25, 100, 111}, {0, 100, 110}, {3, 100, 111}, {6, 100, 112}, {9, 100, 112},
            {12, 100, 112}, {15, 100, 112}, {18, 200, 112}, {21, 100, 112}, {40, 100, 112}},
        Fixtures.line(100, 120, -18, -15, -12, -9, -6, -3, 0, 3, 6, 9));
    Scan filtered = scan.filtratePoints();
    assertArrayEquals(new int[] {-19, 3, 12, 15}, xs((Scanline) filtered.scanlines.elementAt(0)));
    assertArrayEquals(new int[] {3, 6, 9, 12, 15, 21}, xs((Scanline) filtered.scanlines.elementAt(1)));
    // The ends of a line lie inside the bounds: they lack a neighbour and are dropped.
    assertArrayEquals(new int[] {-15, -12, -9, -6, -3, 0, 3, 6}, xs((Scanline) filtered.scanlines.elementAt(2)));
  }

  @Test
  public void smoothingGivesFourClosePointsTheirRoundedMeanZ() throws Exception {
    // Smoothing is static; the @After restores it to off for the next test.
    Scan.smooth = true;
    Scan.set_tempglattDiffZ(2);
    Scan scan = read(
        new int[][] {{-25, 100, 120}, {0, 100, 120}, {3, 100, 121}, {6, 100, 120}, {9, 100, 121}, {40, 100, 121}},
        new int[][] {{-25, 100, 120}, {0, 100, 120}, {3, 100, 122}, {6, 100, 121}, {9, 100, 123}, {40, 100, 123}});
    Scan filtered = scan.filtratePoints();
    assertArrayEquals(new int[] {121, 121, 121, 121}, zs((Scanline) filtered.scanlines.elementAt(0)));
    assertArrayEquals(new int[] {120, 122, 121, 123}, zs((Scanline) filtered.scanlines.elementAt(1)));
  }

  /**
   * The back is mirrored at its largest z, 150; a gap below 40 between the front's largest and the
   * back's smallest z is closed half from each side, a larger one is left.
   */
  @Test
  public void editDataMirrorsTheBackAndClosesGapsBelow40() throws Exception {
    int[] xs = {-25, 0, 3, 6, 40};
    Scene scene = new Scene(
        scan("front.scn", new int[][][] {Fixtures.line(100, 120, xs), Fixtures.line(110, 120, xs)}).getPath(),
        scan("back.scn", new int[][][] {Fixtures.line(100, 148, xs), Fixtures.line(110, 120, xs)}).getPath());
    scene.readData();
    scene.editData();
    assertArrayEquals(new int[] {135, 136, 134, 137, 136, 138},
        zs((Scanline) scene.WholeBody.scanlines.elementAt(0)));
    assertArrayEquals(new int[] {121, 122, 120, 179, 178, 180},
        zs((Scanline) scene.WholeBody.scanlines.elementAt(1)));
  }
}
