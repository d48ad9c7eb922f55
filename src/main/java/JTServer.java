import java.awt.Frame;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Processus serveur en fond
 */
public class JTServer extends Thread 
{
    /**
     * Le port par defaut
     */
    public static final int DEFAULT_PORT = 6699;

    
    ServerSocket mainSocket;
    int port;
    Frame frame;

    /**
     * Constructeur
     */
    public JTServer(Frame f)  throws IOException
    {
	this(DEFAULT_PORT, f);
    }

    /**
     * Constructeur
     */
    public JTServer(int p, Frame f)  throws IOException
    {
	// Binding here makes a busy port fail in the constructor, before the thread runs.
	mainSocket = new ServerSocket(p);
	port = p;
	frame = f;
    }

    /**
     * La boucle d'acceptation : chaque connexion entrante ouvre une fenetre de dialogue.
     */
    public void run()
    {

	System.out.println("[Server running on port " + port +  "]");

	while (true)
	{
	    Socket newSocket;

	    try
	    {
		// Each accepted socket gets its own connection thread. The loop never ends, and a failed
		// accept waits until its modal box is closed.
		newSocket =  mainSocket.accept();

		// je lance le connexion
		JTConnection connection = new JTConnection(newSocket);
		connection.start(); // je lance le thread.
	    }
	    catch (IOException e)
	    {
		// je cree une fen?tre de dialogue 
		JTMessageBox messageBox = 
		    new JTMessageBox("Unable to accept a connection", frame);
		messageBox.pack();
		messageBox.show();
	    }
	    
	}
    }

   

}
