import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Contient les routines pour faire fonctionner les connection
 */
public class JTConnection extends Thread
{
    // la socket de la connexion
    Socket socket;

    // les streams d'entree et  de sortie
    DataInputStream is;
    DataOutputStream os;

    Frame talkFrame;
    JTTalkWindow talkWindow;

    /**
     * Constructeur de connexion
     */
    public JTConnection(Socket s) throws IOException
    {
	// Opens the talk window at once; nothing is read until start() is called.
	socket = s;

	// j'initialise les streams
	is =  new DataInputStream(socket.getInputStream());
	os = new  DataOutputStream (socket.getOutputStream());

	// j'initialise la fenetres de dialogues
	talkFrame = new Frame("Talking to : " + socket.getInetAddress());
	talkWindow = new JTTalkWindow(talkFrame, this);
	talkFrame.add(talkWindow);
	talkFrame.pack();
	talkFrame.show();
    }

    /**
     * Envoie la chaine passer en parametre.
     */
    public void  send(String s)
    {
	// After disconnect or a remote close the text is dropped without writing.
	if (socket == null)
	    return;
	try
	{
	    System.out.println("j'envoie : " + s);
	    // No length or delimiter is sent. The reader may get one line in several pieces or several
	    // lines at once. This does not matter because decode works char by char.
	    os.write(s.getBytes(StandardCharsets.UTF_8));
	    os.flush();
	}
	catch (IOException e)
	{

	    // je cree une fen?tre de dialogue
	    JTMessageBox messageBox = 
		new JTMessageBox("Unable to send character", talkFrame);
	    messageBox.pack();
	    messageBox.show();
	}
    }

    /**
     * D?connecte 
     */
    public void  disconnect()
    {
	if (socket != null)
	{
	    try
	    {
		socket.close(); // run() s'arrete : sa lecture echoue
	    }
	    catch (IOException e)
	    {
	    }

	    socket = null;
	}
    }

    /**
     * Le run doit juste lire les messages.
     */
    public void  run()
    {
	// je lis des caracteres en UTF-8, comme send les ecrit
	InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);

	// boucle d'attente
	while(true)
	{
	    // At most 128 chars per read.
	    char[] array = new char[128];
	    
	    try
	    {
		int nChars = reader.read(array);
		System.out.println("bytes lu : " + nChars + array);
		// -1 means the peer closed its end of the stream.
		if (nChars == -1)
		{

		    // la connexion a ?t? ferm?e par le poste distant
		
		    socket.close();
		    socket = null;
		    talkWindow.localText.setEditable(false);
		    talkWindow.remoteText.
			append("\n\nRemote host has closed connection");
		    return;
		}

		// sinon  je transforme les caracteres lus en chaine
	        String s = new String(array, 0, nChars);
		System.out.println("chaine  lue uu : " + s);
		
		// je l'envoie au textarea remote
		talkWindow.remoteText.append(Code.decode(s));
	    }
	    catch (IOException e)
	    {
		// la connexion est perdue, sauf si disconnect() l'a fermee
		if (socket != null)
		{
		    talkWindow.localText.setEditable(false);
		    talkWindow.remoteText.
			append("\n\nConnection lost");
		}
		return; // je termine le thread
	    }
	}
    }

}
