package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Starts the main window once per test JVM through main, answers its message dialogs and file
 * dialog from another thread, as a user would, and drives its buttons.
 */
public final class WindowDriver {

	static final float MM = 72f / 25.4f;
	/** Every message a JOptionPane showed, in order. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	static volatile File nextFile;
	private static PyxisImposed2014 window;
	private static Thread answerer;

	static synchronized PyxisImposed2014 window() throws Exception {
		if (window == null) {
			startAnswering();
			PyxisImposed2014.main(new String[0]);
			waitFor(() -> PyxisImposed2014.staticPyxisNumbering != null);
			window = PyxisImposed2014.staticPyxisNumbering;
			onEdt(() -> window.getChckbxOpenWhenImposed().setSelected(false));
		}
		return window;
	}

	/** Answers every message dialog with OK from now on, as a user reading it would. */
	public static synchronized void startAnswering() {
		if (answerer == null) {
			answerer = new Thread(WindowDriver::answerDialogs, "dialog answerer");
			answerer.setDaemon(true);
			answerer.start();
		}
	}

	private static void answerDialogs() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing()) {
					continue;
				}
				if (w instanceof FileDialog && nextFile != null) {
					FileDialog fd = (FileDialog) w;
					fd.setDirectory(nextFile.getParent());
					fd.setFile(nextFile.getName());
					nextFile = null;
					fd.setVisible(false);
				} else if (w instanceof JDialog) {
					JOptionPane pane = find(w, JOptionPane.class);
					if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
						messages.add(String.valueOf(pane.getMessage()));
						EventQueue.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the file with the Open button, answering the file dialog with it. */
	static void open(File pdf) throws Exception {
		PyxisImposed2014 w = window();
		nextFile = pdf;
		AbstractButton open = field("btnOpen");
		onEdt(() -> open.doClick());
		w.loadThread.join(60000);
	}

	/** Clicks IMPOSE ARTWORK and waits for the job to end. */
	static void impose() throws Exception {
		PyxisImposed2014 w = window();
		onEdt(() -> w.getBtnMergePdf().doClick());
		w.mainActionThread.join(120000);
	}

	/** A private field of the window: a widget that has no getter. */
	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception {
		java.lang.reflect.Field f = PyxisImposed2014.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(window());
	}

	public static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** A PDF of the given pages, each w x h mm and marked PAGEn. */
	static File pdf(File dir, String name, int pages, float wMm, float hMm) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name + ".pdf");
		PDDocument doc = new PDDocument();
		for (int i = 1; i <= pages; i++) {
			PDPage page = new PDPage(new PDRectangle(wMm * MM, hMm * MM));
			doc.addPage(page);
			PDPageContentStream cs = new PDPageContentStream(doc, page);
			cs.beginText();
			cs.setFont(PDType1Font.HELVETICA, 12);
			cs.moveTextPositionByAmount(10, 10);
			cs.drawString("PAGE" + i);
			cs.endText();
			cs.close();
		}
		doc.save(f);
		doc.close();
		return f;
	}

	static File output(File original, String suffix) {
		return new File(original.getParent(), original.getName().replace(".pdf", "-" + suffix + ".pdf"));
	}
}
