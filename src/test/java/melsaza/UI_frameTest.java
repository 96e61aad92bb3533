/*
 * Checks that starting the program through its main method shows a window titled VrmlScan.
 */
package melsaza;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UI_frameTest {

  @Test
  public void mainShowsTheMainWindow() throws Exception {
    UI_frame.main(new String[0]);
    UI_frame frame = Fixtures.showing(UI_frame.class);
    assertEquals("VrmlScan", frame.getTitle());
    // Closes the window so it does not linger once the assertion passes.
    frame.dispose();
  }
}
