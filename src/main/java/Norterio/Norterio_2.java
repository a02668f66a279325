package Norterio;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jnativehook.GlobalScreen;
import org.jnativehook.NativeHookException;
import org.jnativehook.keyboard.NativeKeyEvent;
import org.jnativehook.keyboard.NativeKeyListener;

public class Norterio_2 implements NativeKeyListener {
	public static final int HOTKEY = NativeKeyEvent.VC_V; // Hotkey um Makro zu aktivieren
	public static int ResX = 3440; // Resolution in x-Richtung
	public static int ResY = 1440; // Resolution in y-Richtung
	public static int SIZE = 3; // Pixeldistanz um den Mittelpunkt/fadenkreuz
	public static int SCHWELLE = 20; // Aenderung in Farbe zugelassen auf Grund
																		// von Lichteinfall etc.
	public static final int POSx = ResX / 2 + 2; // Position des Fadenkreuz
	public static final int POSy = ResY / 2 + 2; // Position des Fadenkreuz

	// Implementiere den KeyListener
	public Consumer<NativeKeyEvent> nativeKeyPressed;
	public Consumer<NativeKeyEvent> nativeKeyReleased;
	public Consumer<NativeKeyEvent> nativeKeyTyped;

	public static volatile int checkKey = 0;

	public static void main(String[] args) throws Exception {

		// Hook Registrieren
		GlobalScreen.registerNativeHook();
		GlobalScreen.addNativeKeyListener(new Norterio_2());

		//Ausgabe des logger reset, damit deine Konsole nicht muest
		LogManager.getLogManager().reset();
		Logger logger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
		logger.setLevel(Level.OFF);
		colorCheck();
	}

	public void nativeKeyPressed(NativeKeyEvent e) {
		checkKey = e.getKeyCode();

		System.out.println("Key Pressed: " + NativeKeyEvent.getKeyText(e.getKeyCode()));

		// Hook abmelden mit Tastencode 3655
		if (e.getKeyCode() == NativeKeyEvent.VC_HOME) {
			try {
				GlobalScreen.unregisterNativeHook();
			} catch (NativeHookException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void nativeKeyReleased(NativeKeyEvent e) {
		System.out.println("Key Released: " + NativeKeyEvent.getKeyText(e.getKeyCode()));
	}

	public void nativeKeyTyped(NativeKeyEvent e) {
		System.out.println("Key Typed: " + NativeKeyEvent.getKeyText(e.getKeyCode()));
	}

	public static void colorCheck() throws AWTException {
		Robot robot = new Robot();
		boolean fertig = false;
		boolean fertig2 = false;

		JFrame frame = new JFrame("Norterio UWQ");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JLabel txt = new JLabel("Wartet...", SwingConstants.CENTER);
		txt.setPreferredSize(new Dimension(300, 200));
		frame.getContentPane().add(txt, BorderLayout.CENTER);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		frame.setResizable(false);

		while (!fertig) {

			fertig2 = false;

			// Bei bedarf SIZE entsprechend anpassen

			Color mitte = robot.getPixelColor(POSx, POSy);
			Color oben = robot.getPixelColor(POSx, POSy - SIZE); // y -3
			Color rechts = robot.getPixelColor(POSx + SIZE, POSy);
			Color unten = robot.getPixelColor(POSx, POSy + SIZE);
			Color links = robot.getPixelColor(POSx - SIZE, POSy);

			// Wenn die letzte gedrückte Taste=HOTKEY, dann wird das Programm
			// gestartet
			txt.setText("Bereit");
			if (checkKey == HOTKEY) {

				fertig = true;

				while (!fertig2) {

					// Bei bedarf SIZE entsprechend anpassen

					Color m = robot.getPixelColor(POSx, POSy);
					Color o = robot.getPixelColor(POSx, POSy - SIZE);
					Color r = robot.getPixelColor(POSx + SIZE, POSy);
					Color u = robot.getPixelColor(POSx, POSy + SIZE);
					Color l = robot.getPixelColor(POSx - SIZE, POSy);

					txt.setText("Aktiv");

					// das Programm mit Farbabgleich
					if (Math.abs(mitte.getRed() - m.getRed()) <= SCHWELLE && Math.abs(mitte.getGreen() - m.getGreen()) <= SCHWELLE
							&& Math.abs(mitte.getBlue() - m.getBlue()) <= SCHWELLE && Math.abs(oben.getRed() - o.getRed()) <= SCHWELLE
							&& Math.abs(oben.getGreen() - o.getGreen()) <= SCHWELLE && Math.abs(oben.getBlue() - o.getBlue()) <= SCHWELLE
							&& Math.abs(rechts.getRed() - r.getRed()) <= SCHWELLE && Math.abs(rechts.getGreen() - r.getGreen()) <= SCHWELLE
							&& Math.abs(rechts.getBlue() - r.getBlue()) <= SCHWELLE && Math.abs(unten.getRed() - u.getRed()) <= SCHWELLE
							&& Math.abs(unten.getGreen() - u.getGreen()) <= SCHWELLE && Math.abs(unten.getBlue() - u.getBlue()) <= SCHWELLE
							&& Math.abs(links.getRed() - l.getRed()) <= SCHWELLE && Math.abs(links.getGreen() - l.getGreen()) <= SCHWELLE
							&& Math.abs(links.getBlue() - l.getBlue()) <= SCHWELLE) {

						// Abbruch, wenn inzwischen eine andere Taste gedrueckt wurde
						if (checkKey != HOTKEY) {
							fertig = false;
							fertig2 = true;
						}
					} else {
						System.out.println("Pew!");
						int mask = InputEvent.BUTTON1_DOWN_MASK;
						robot.mousePress(mask);
						robot.mouseRelease(mask);

						// Damit es warten
						checkKey = 0; // Key (0) gibt es nicht und ist ein "default" wert
						fertig = false;
						fertig2 = true;

					}
				}
			}

		}

	}

}
