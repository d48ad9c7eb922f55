import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Fen?tre pour miauler
 */
public class  JTTalkWindow extends Panel
{
    TextArea localText;
    TextArea remoteText;
    Button  disconnect;
    JTConnection connection;

    /**
     * Buffers typed characters and sends the whole line, encoded, when Enter is typed.
     */
    static class LocalTextKeyListener extends KeyAdapter
    {
	private JTTalkWindow talkWindow;
	/**
	 * Only backspace removes from this buffer.
	 */
	private String typed  ; // chaine tap?

        /**
	 * Evenement sur un pression de touche
	 */
	public void keyTyped(KeyEvent event)
	{
	    char c = event.getKeyChar();


	    // j'efface le dernier caractere empile si c'est un retour arriere
	    if (c == '\b')
	    {
		// A backspace on an empty buffer is ignored.
		if (typed.length() > 0)
		    typed = typed.substring(0, typed.length() - 1);
	    }

	    // je test si c'est un return
	    else if (c != '\n')
	    {
		// j'empile le caractere
		typed = typed +String.valueOf(c);
		System.out.println("j'empile " + c);
	    }
	    
	    else
	    {
		// je depile
		typed = typed +String.valueOf(c);
		System.out.println("je depile tout" + typed);
		// je l'encode
		String codedString = Code.encode(typed);
		talkWindow.connection.send(codedString);
		typed = ""; // je le vide
	    }
	    

	}

	LocalTextKeyListener(JTTalkWindow w)
	{
	    talkWindow = w;
	    typed = "";
	}
    }
	

    Frame frame; /*
		  ** Cadre contenant le panneau;
		  */

    
    class  DisconnectButtonListener implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    // disconnect closes the socket, so the reading thread's blocked read fails and the thread
	    // ends.
	    frame.dispose();  // ferme la fenetre
    	    
	    connection.disconnect(); // deconnecte
	}
	
    }

    
    /**
     * Constructeur
     * @param f Le cadre principal
     */
    public JTTalkWindow(Frame f, JTConnection c)
    {
	frame = f;
	GridBagLayout gl = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();

	setLayout(gl);
	setFont(new Font("Helvetica", Font.BOLD, 12));

	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = GridBagConstraints.REMAINDER;
     	gc.gridheight = 1;

	// le premier label
	Label localLabel = new Label("Local :");
	gl.setConstraints(localLabel, gc);
	add(localLabel);

	// je lui assigne un listener clavier
	addKeyListener(new LocalTextKeyListener(this));

	// le premier texte
	localText = new TextArea(10, 50);
	// Each listener keeps its own buffer; the panel's and this one never share text.
	localText.addKeyListener(new LocalTextKeyListener(this));

	// The text areas take the extra height; labels and the button keep weighty 0.
	gc.weighty = 1.0;
	gl.setConstraints(localText, gc);
	add(localText);

	Label remoteLabel = new Label("Remote :");
	gc.weighty = 0.0;
	gl.setConstraints(remoteLabel, gc);
	add(remoteLabel);

	remoteText = new TextArea(10,50);
	remoteText.setEditable(false);
	gc.weighty = 1.0;
	gl.setConstraints(remoteText, gc);
	add(remoteText);


	disconnect = new Button("Disconnect");
	disconnect.addActionListener(new DisconnectButtonListener());
	gc.weighty = 0.0;
	gl.setConstraints(disconnect, gc);
	add(disconnect);

	// je memorise la connection
	connection =  c;

    }

}
