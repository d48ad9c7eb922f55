import java.awt.Frame;
import java.io.IOException;

/**
 * Une mini-classe java talk. Je fais un systeme client-serveur.
 * Syntaxe de de lancement :
 * java JTalk [Cle] [Port]
 * cle est le decalage utilise pour coder les messages.
 * port  est le port sur lequel on veut ouvrir la socket d'acceptation.
 * Si aucun port n'est sp?cifi? on prend le port par d?faut 6699.
 */


public class JTalk
{

    public static void main(String args[]) throws IOException
    {
	// je recupere les arguments
	int port = JTServer.DEFAULT_PORT;

	// One argument is the key; two are the key then the port. Any other count uses the default key
	// and port. A non-number throws and ends main.
	if (args.length == 2)
	{
	    Code.keycode = Integer.parseInt(args[0]);
	    port = Integer.parseInt(args[1]);
	}
    
	else if (args.length == 1)
	{
	    Code.keycode = Integer.parseInt(args[0]);
	}
	else
	    Code.keycode = Code.DEFAULT_KEY;
	    

	System.out.println("[Java Talk v0.9] - (X) 1997 by Alex Martin");

	// je cree le cadre
	Frame mainFrame = new Frame("Java talk");
	
	// je cree le serveur et  je le lance
	JTServer server = new JTServer(port, mainFrame);
	// A busy port has already thrown in the JTServer constructor, so no window opens then.
	server.start();

	// je dessine  la fenetre
	JTConnectWindow window = new JTConnectWindow(mainFrame);
	mainFrame.add(window);
	mainFrame.pack();
	mainFrame.show();
    }
}
