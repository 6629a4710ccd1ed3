/*
 * STAND-IN for the commercial Synthetica look and feel, which no package registry serves and which
 * the program installs only on Windows. This plain Swing look and feel (Metal underneath) only lets
 * the project's code compile and run; it is not Synthetica.
 */
package de.javasoft.plaf.synthetica;

import java.text.ParseException;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyntheticaBlackStarLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	public SyntheticaBlackStarLookAndFeel() throws ParseException {
		super();
	}

	@Override
	public String getName() {
		return "SyntheticaBlackStar (stand-in)";
	}

	@Override
	public String getID() {
		return "SyntheticaBlackStarStandIn";
	}
}
