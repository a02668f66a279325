/*
 * Drives the real Norterio_2 program end to end: its main runs on a background thread, and setup
 * waits for the visible "Norterio UWQ" frame to show "Bereit". A 20 by 20 window then sits over
 * POSx/POSy and counts mouse presses. Tests run in name order and share the click counter,
 * captured output, robot and windows, so each relies on the state the previous one left: a arms
 * with V and flips the colour, b arms and then disarms with A, and c presses Home.
 */
package Norterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.jnativehook.GlobalScreen;
import org.jnativehook.keyboard.NativeKeyEvent;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Startet das echte Programm, drueckt echte Tasten und spielt das Spiel mit einem Fenster ueber dem Fadenkreuz
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Norterio_2Test {
	private static final ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
	private static final AtomicInteger klicks = new AtomicInteger();
	private static Robot robot;
	private static JFrame fenster;
	private static JWindow spiel;

	@BeforeClass
	public static void starten() throws Exception {
		// Die Bibliothek des Hooks gibt es nicht fuer aarch64
		Assume.assumeFalse("aarch64".equals(System.getProperty("os.arch")));
		// Output is buffered with autoflush so test a can look for "Key Pressed: V" in it.
		System.setOut(new PrintStream(ausgabe, true));
		robot = new Robot();
		new Thread(() -> {
			try {
				Norterio_2.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		warte(() -> {
			for (Frame f : Frame.getFrames()) {
				if ("Norterio UWQ".equals(f.getTitle()) && f.isShowing()) {
					fenster = (JFrame) f;
				}
			}
			return fenster != null && "Bereit".equals(status());
		});
		// Das Spiel: ein weisses Fenster ueber dem Fadenkreuz, das die Mausklicks zaehlt
		SwingUtilities.invokeAndWait(() -> {
			spiel = new JWindow();
			// The window is centred on POSx/POSy, so the watched pixel lies inside it, 10 pixels
			// from each edge.
			spiel.setBounds(Norterio_2.POSx - 10, Norterio_2.POSy - 10, 20, 20);
			spiel.getContentPane().addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					klicks.incrementAndGet();
				}
			});
			spiel.setVisible(true);
		});
		robot.mouseMove(Norterio_2.POSx, Norterio_2.POSy);
		farbe(Color.WHITE);
	}

	@Test
	public void a_hotkeyUndDunklerSchiesstEinmal() throws Exception {
		taste(KeyEvent.VK_V);
		warte(() -> "Aktiv".equals(status()));
		farbe(Color.BLACK);
		// After checkKey returns to 0, the 500 ms pause lets any extra click arrive before the
		// count is checked for exactly one.
		warte(() -> Norterio_2.checkKey == 0);
		Thread.sleep(500);
		assertEquals(1, klicks.get());
		assertTrue(ausgabe.toString().contains("Key Pressed: V"));
		// Auch heller um mehr als SCHWELLE loest aus
		taste(KeyEvent.VK_V);
		warte(() -> "Aktiv".equals(status()));
		farbe(Color.WHITE);
		// The count is not reset here, so the second trigger is expected to make it 2.
		warte(() -> klicks.get() == 2);
	}

	@Test
	public void b_andereTasteEntschaerft() throws Exception {
		farbe(Color.WHITE);
		klicks.set(0);
		taste(KeyEvent.VK_V);
		warte(() -> "Aktiv".equals(status()));
		// Pressing another key before any colour change must return the status to "Bereit". The
		// black pixel that fired in test a must then give zero clicks.
		taste(KeyEvent.VK_A);
		warte(() -> "Bereit".equals(status()));
		farbe(Color.BLACK);
		Thread.sleep(500);
		assertEquals(0, klicks.get());
	}

	@Test
	public void c_homeMeldetHookAb() throws Exception {
		taste(KeyEvent.VK_HOME);
		warte(() -> !GlobalScreen.isNativeHookRegistered());
		taste(KeyEvent.VK_V);
		Thread.sleep(500);
		// Once the hook is unregistered, the V press no longer changes checkKey, so it still holds
		// Home's code.
		assertEquals(NativeKeyEvent.VC_HOME, Norterio_2.checkKey);
		assertTrue(fenster.isShowing());
	}

	private static String status() {
		// The status label must be the first component of the content pane.
		return ((JLabel) fenster.getContentPane().getComponent(0)).getText();
	}

	private static void taste(int code) {
		robot.keyPress(code);
		robot.keyRelease(code);
	}

	private static void farbe(Color c) throws Exception {
		SwingUtilities.invokeAndWait(() -> spiel.getContentPane().setBackground(c));
		// setBackground alone does not mean the screen has changed, so this polls the real pixel
		// until it matches.
		warte(() -> robot.getPixelColor(Norterio_2.POSx, Norterio_2.POSy).equals(c));
	}

	private static void warte(BooleanSupplier bedingung) throws InterruptedException {
		// Up to 200 checks 50 ms apart, about 10 seconds. The final assert turns a timeout into a
		// test failure.
		for (int i = 0; i < 200 && !bedingung.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(bedingung.getAsBoolean());
	}
}
