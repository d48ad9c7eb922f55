import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe pour la fen?tre correspondante
 * aux message d'erreurs
 */
public class JTMessageBox extends Dialog
{
    
    class OkButtonListener implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    // Closes the dialog, which lets the blocked show() return.
	    dispose(); // je detruis la fen?tre.
	}
    }
    Button okButton;

    /**
     * Constructeur
     * @param message le message contenu dans le dialog
      @param frame cadre parent de cette fenetre
    */
    public JTMessageBox(String message, Frame frame)
    {

	// Modal: show() blocks its caller until Ok is pressed, including the server accept loop.
	super(frame, "Message", true);
	GridBagLayout gl = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();

	setLayout(gl);
	setFont(new Font("Helvetica", Font.BOLD, 12));

	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
     	gc.gridheight = 1;
	Label l = new Label(message);
	// Fixed cells put the message on row 0 and the button under it on row 1.
	gc.gridx = 0;
	gc.gridy = 0;
	gl.setConstraints(l, gc);
	add(l);


	okButton = new Button("Ok");
	okButton.addActionListener(new OkButtonListener());
	gc.gridx = 0;
	gc.gridy = 1;
	gl.setConstraints(okButton, gc);
	add(okButton);
    }
}
