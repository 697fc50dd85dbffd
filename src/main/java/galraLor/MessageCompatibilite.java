/*
 * Shows a standalone window with one of two fixed English messages and an OK button that ends the
 * program with exit status 1. The constructor builds, sizes, centres and shows the frame itself,
 * so creating an instance is enough to display it.
 */
package galraLor;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageCompatibilite extends Frame {

    private static final long serialVersionUID = 6702771964388051663L;
    private Label texte;
    private Button ok;

    public MessageCompatibilite(boolean typeMessage) {
        setTitle("GalraLor...");
        setFont(MessagesErreur.laFonte);
        texte = new Label(null, Label.CENTER);
        // true selects the Java version message and false selects the installation message.
        if (typeMessage)
            texte.setText("Incorrect Java VM version (required 5.0 or higher)");
        else
            texte
                    .setText(
                            "GalraLor was not correctly installed, you must "
                                    + "download your own version at http://software.example ");
        add(texte);
        ok = new Button("OK");
        add(ok);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(1);
            }
        });
        setLayout(new GridLayout(2, 1));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

}
