import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Fen?tre ?crivant le nom du poste distant et le port
 * sur lequel se connecter
 */
public class JTConnectWindow extends Panel
{
    TextField connectTo; /*
			  * Entre Texte pour le nom du poste
			  */
    TextField connectPort; /*
			    * Entre Texte pour le port
			    */
    Button connect; // bouton de connection

    Frame frame; /*
		  ** Cadre contenant le panneau;
		  */

    
    class  ConnectButtonListener implements ActionListener
    {
	/**
	 * An empty host is ignored without a message. The host field is cleared after every attempt,
	 * good or bad, while the port field is kept.
	 */
	public void actionPerformed(ActionEvent event)
	{
	    // recuperer les informations
	    String host  = connectTo.getText();
	    if (host.length() == 0)
		return;

	    // je vais me connecter
	    try
	    {
		// The port is parsed first, so a bad port is reported even when the host is also bad.
		// NumberFormatException is an IllegalArgumentException, as is a port outside 0..65535 from
		// Socket.
		int port = Integer.parseInt(connectPort.getText());
		// A lookup failure throws UnknownHostException, a subclass of IOException, so its catch
		// must stay before the IOException one.
		InetAddress address  = InetAddress. getByName(host);
		// Blocks the event thread until connected or refused.
		Socket socket = new Socket(address, port);

		// je lance la connexion
		JTConnection connection = new JTConnection(socket);
		// The constructor has already opened the talk window; start() runs the reading loop in its
		// own thread.
		connection.start();
	    }
	    catch (UnknownHostException e)
	    {

		JTMessageBox messageBox =
		    new JTMessageBox("Unable to resolve " + host, frame);
		messageBox.pack();
		messageBox.show();
	    }
	    catch (IOException e)
	    {

		JTMessageBox messageBox =
		    new JTMessageBox("Unable to connect to " + host, frame);
		messageBox.pack();
		messageBox.show();
	    }
	    catch (IllegalArgumentException e) // port vide, pas un nombre ou hors limites
	    {
		JTMessageBox messageBox =
		    new JTMessageBox("Invalid port " + connectPort.getText(), frame);
		messageBox.pack();
		messageBox.show();
	    }
	    
	    
	    // je vide la chaine
	    connectTo.setText("");
	}
    }
    
    /**
     * Constructeur
     * @param f Le cadre principal
     */
    public JTConnectWindow(Frame f)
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
	Label connectLabel = new Label("Connect to :");
	// RELATIVE makes each label next to last and REMAINDER ends the row, so host and port share
	// two columns.
	gc.gridwidth = GridBagConstraints.RELATIVE;
	gl.setConstraints(connectLabel, gc);
	add(connectLabel);

	Label portLabel = new Label("Port :");
	gc.gridwidth = GridBagConstraints.REMAINDER;
	gl.setConstraints(portLabel, gc);
	add(portLabel);
	

	// le premier champ
	connectTo = new TextField(50);
	gc.gridwidth = GridBagConstraints.RELATIVE;
	gl.setConstraints(connectTo, gc);
	add(connectTo);

	// le deuxieme champ
	connectPort = new TextField(String.valueOf(JTServer.DEFAULT_PORT), 5);
	gc.gridwidth = GridBagConstraints.REMAINDER;
	gl.setConstraints(connectPort, gc);
	add(connectPort);
	

	connect = new Button("Connect");
	connect.addActionListener(new ConnectButtonListener());
	// gridwidth is still REMAINDER, so the button sits alone on its row.
	gl.setConstraints(connect, gc);
	add(connect);


    }


}
