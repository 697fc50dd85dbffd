/*
 * Starts the program through GalraLor.main with no authorisation file and checks that the
 * registration window is shown with its title, and that no main window frame exists at all.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;

import org.junit.jupiter.api.Test;

class DemarrageTest {

	@Test
	void sansAutorisationLeDemarrageOuvreLaFenetreDInscription() throws Exception {
		// Precondition: the authorisation file must be absent, since that is the case the
		// assertions describe.
		assertFalse(new File("ressource/GalraLor.auth").exists());
		GalraLor.main(new String[0]);
		boolean inscriptionOuverte = false;
		// Any one shown Bienvenue frame with the registration title is enough; the |= keeps a
		// later frame from clearing an earlier match.
		for (Frame f : Frame.getFrames())
			inscriptionOuverte |= f instanceof Bienvenue && f.isShowing()
					&& f.getTitle().equals(Messages.getString("Bienvenue.0"));
		assertTrue(inscriptionOuverte);
		for (Frame f : Frame.getFrames())
			assertFalse(f instanceof GalraLor);
	}
}
