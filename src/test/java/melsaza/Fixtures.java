package melsaza;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Test helper: writes little-endian scan files, reads the written files and drives Swing. */
class Fixtures {

  /**
   * One scan line at height y: a point for each x, z alternating z, z + 1, z + 2 from the first.
   */
  static int[][] line(int y, int z, int... xs) {
    int[][] points = new int[xs.length][];
    for (int i = 0; i < xs.length; i++) {
      points[i] = new int[] {xs[i], y, z + i % 3};
    }
    return points;
  }

  /**
   * A regular body: x from -18 to 30 in steps of 3, y 70, 72, ..., and a background point (x out
   * of the filter's bounds) at each end of every line.
   */
  static int[][][] body(int lines, int z) {
    int[][][] body = new int[lines][][];
    for (int l = 0; l < lines; l++) {
      body[l] = line(70 + 2 * l, z,
          -25, -18, -15, -12, -9, -6, -3, 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 40);
    }
    return body;
  }

  /** Two-scan file: points per line, then every point as int x, y, z, float a, b. */
  static File twoScan(File file, int[][][] lines) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(4 + lines.length * lines[0].length * 20)
        .order(ByteOrder.LITTLE_ENDIAN);
    buf.putInt(lines[0].length);
    for (int[][] line : lines) {
      for (int[] p : line) {
        buf.putInt(p[0]).putInt(p[1]).putInt(p[2]).putFloat(0.5f).putFloat(-1.5f);
      }
    }
    Files.write(file.toPath(), buf.array());
    return file;
  }

  /** Single-scan file: each part as n, then 4 x n records of int x, y, z and five floats. */
  static File singleScan(File file, int[][]... parts) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int[][] part : parts) {
      ByteBuffer buf = ByteBuffer.allocate(4 + part.length * 32).order(ByteOrder.LITTLE_ENDIAN);
      buf.putInt(part.length / 4);
      for (int[] p : part) {
        buf.putInt(p[0]).putInt(p[1]).putInt(p[2]);
        buf.putFloat(1).putFloat(2).putFloat(3).putFloat(4).putFloat(5);
      }
      out.write(buf.array());
    }
    Files.write(file.toPath(), out.toByteArray());
    return file;
  }

  static String read(File file) throws IOException {
    InputStream in = Files.newInputStream(file.toPath());
    if (file.getName().endsWith(".gz")) {
      in = new GZIPInputStream(in);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    for (int n; (n = in.read(b)) > 0; ) {
      out.write(b, 0, n);
    }
    in.close();
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  static int count(String text, String part) {
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  /** Fills the two-scan part of the frame and presses Start; the output is "body" beside back. */
  static File start(UI_frame frame, File front, File back, boolean zip) throws Exception {
    File out = new File(back.getParentFile(), "body");
    frame.jTextField6.setText(front.getPath());
    frame.jTextField7.setText(back.getPath());
    frame.jTextField8.setText(out.getPath());
    frame.jCheckBox8.setSelected(zip);
    onEdt(frame.jButton1::doClick);
    return out;
  }

  /** The filter settings of Scan back at their defaults. */
  static void defaultSettings() {
    Scan.set_tempXMin(Scan.getXMin());
    Scan.set_tempXMax(Scan.getXMax());
    Scan.set_tempYMin(Scan.getYMin());
    Scan.set_tempYMax(Scan.getYMax());
    Scan.set_tempZMin(Scan.getZMin());
    Scan.set_tempZMax(Scan.getZMax());
    Scan.set_tempZDiff(Scan.getZDiff());
    Scan.set_tempglattDiffZ(Scan.getglattDiffZ());
    Scan.smooth = false;
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Clicks a button that opens a modal dialog, which blocks until the dialog closes. */
  static void clickLater(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          return type.cast(w);
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " is showing");
  }

  static void closed(Window w) throws InterruptedException {
    for (int i = 0; i < 100 && w.isShowing(); i++) {
      Thread.sleep(50);
    }
    assertTrue(!w.isShowing());
  }
}
