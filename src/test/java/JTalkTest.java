/*
 * Tests JTalk through its AWT windows and real sockets on localhost. The constructor reserves a
 * free port. connectPair starts a JTServer on it and fires the connect button of a
 * JTConnectWindow. talkWindows then finds the two talk frames by title and orders them by which
 * end of the socket holds the port. Helpers poll with waitFor rather than relying on a fixed
 * delay, and connectMessage fires connect on its own thread because the message box it may open is
 * modal. Tests share the static Code.keycode, so the ones that depend on it set it first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Tests des travaux de JTalk (il faut un affichage : xvfb-run)
 */
public class JTalkTest
{
    int port;

    public JTalkTest() throws Exception
    {
	try (ServerSocket s = new ServerSocket(0))
	{
	    // Port 0 lets the system pick any free port; only its number is kept once the try closes
	    // the socket, so the server can bind it later.
	    port = s.getLocalPort(); // un port libre
	}
    }

    /**
     * Attend qu'une condition soit vraie, 10 secondes au plus
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException
    {
	// 200 tries of 50 ms give the 10 second limit; the condition is read once more after the loop,
	// so on timeout the result is still its latest value.
	for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
	    Thread.sleep(50);
	return condition.getAsBoolean();
    }

    static void fire(Button b)
    {
	// Dispatching the event runs the button's action listeners synchronously on the calling
	// thread, with no mouse click.
	b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    /**
     * Les fenetres de dialogue sur le port : celle qui accepte, puis celle qui se connecte
     */
    List<JTTalkWindow> talkWindows()
    {
	List<JTTalkWindow> windows = new ArrayList<>();
	for (Frame f : Frame.getFrames())
	    if (f.isDisplayable() && f.getTitle().startsWith("Talking to"))
	    {
		JTTalkWindow w = (JTTalkWindow) f.getComponent(0);
		Socket s = w.connection.socket;
		// The accepting side has the server port as its local port, so it goes first; the
		// connecting side has it as its remote port, so it is appended.
		if (s != null && s.getLocalPort() == port)
		    windows.add(0, w);
		else if (s != null && s.getPort() == port)
		    windows.add(w);
	    }
	return windows;
    }

    /**
     * Un serveur et une connexion, comme JTalk les assemble
     */
    JTTalkWindow[] connectPair() throws Exception
    {
	new JTServer(port, new Frame()).start();
	JTConnectWindow window = new JTConnectWindow(new Frame());
	window.connectTo.setText("localhost");
	window.connectPort.setText(String.valueOf(port));
	fire(window.connect);
	// Both windows appear asynchronously, so wait for two before collecting them.
	assertTrue(waitFor(() -> talkWindows().size() == 2));
	return talkWindows().toArray(new JTTalkWindow[0]);
    }

    /**
     * Connect sur un thread a part (la boite est modale) : rend le message affiche, ferme par Ok, ou null
     */
    String connectMessage(JTConnectWindow window, String host) throws Exception
    {
	window.connectTo.setText(host);
	window.connectPort.setText(String.valueOf(port));
	Thread t = new Thread(() -> fire(window.connect));
	t.start();
	// Stops waiting when connect returns with no box, as for an empty host, or when the modal box
	// shows while fire is still blocked.
	waitFor(() -> !t.isAlive() || messageBox() != null);
	JTMessageBox box = messageBox();
	String message = null;
	if (box != null)
	{
	    message = ((Label) box.getComponent(0)).getText();
	    // Ok closes the box, which lets the blocked thread return.
	    fire(box.okButton);
	    assertFalse(box.isDisplayable());
	}
	// The 5 second bound makes a stuck connect fail the test rather than hang it.
	t.join(5000);
	assertFalse(t.isAlive());
	return message;
    }

    static JTMessageBox messageBox()
    {
	// isShowing skips boxes that were closed but are still listed by getWindows.
	for (Window w : Window.getWindows())
	    if (w instanceof JTMessageBox && w.isShowing())
		return (JTMessageBox) w;
	return null;
    }

    @Test
    public void startSetsTheKeyListensAndShowsTheWindow() throws Exception
    {
	JTalk.main(new String[] {"5", String.valueOf(port)});
	assertEquals(5, Code.keycode);
	// The connection only succeeds if main started a listener on the given port.
	new Socket("localhost", port).close();
	boolean shown = false;
	for (Frame f : Frame.getFrames())
	    shown |= f.getTitle().equals("Java talk") && f.isShowing();
	assertTrue(shown);
    }

    @Test
    public void connectOpensOneTalkWindowOnEachSide() throws Exception
    {
	JTTalkWindow[] w = connectPair();
	Thread.sleep(500);
	assertEquals(2, talkWindows().size());
	assertEquals(port, w[0].connection.socket.getLocalPort());
	assertEquals(port, w[1].connection.socket.getPort());
    }

    @Test
    public void connectErrorsShowAMessageBox() throws Exception
    {
	JTConnectWindow window = new JTConnectWindow(new Frame());
	assertNull(connectMessage(window, ""));
	assertEquals("Unable to resolve nosuchhost.invalid", connectMessage(window, "nosuchhost.invalid"));
	// No server runs in this test, so the connection to localhost on this port is refused.
	assertEquals("Unable to connect to localhost", connectMessage(window, "localhost"));
	assertTrue(talkWindows().isEmpty());
    }

    @Test
    public void linesTypedInLocalArriveWholeInRemote() throws Exception
    {
	Code.keycode = 3;
	JTTalkWindow[] w = connectPair();
	TextArea local = w[1].localText, remote = w[0].remoteText;
	// With key 3 the remote text shows letters lowered, the two backspaces erase md to give
	// second, and the euro sign passes unchanged.
	for (char c : "Hello World, abc xyz\nsecomd\b\bnd line 5\u20ac\n".toCharArray())
	    local.dispatchEvent(new KeyEvent(local, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	waitFor(() -> remote.getText().endsWith("\u20ac\n"));
	String text;
	// Waits until the text stays the same for 500 ms, so extra or repeated characters would appear
	// in the comparison.
	do // j'attends que le texte ne change plus
	{
	    text = remote.getText();
	    Thread.sleep(500);
	} while (!text.equals(remote.getText()));
	assertEquals("hello world, abc xyz\nsecond line 5\u20ac\n", text);
    }

    @Test
    public void disconnectClosesTheWindowAndEndsBothSides() throws Exception
    {
	JTTalkWindow[] w = connectPair();
	JTConnection connection = w[1].connection;
	fire(w[1].disconnect);
	assertFalse(w[1].frame.isDisplayable());
	assertTrue(waitFor(() -> !connection.isAlive()));
	assertTrue(waitFor(() -> w[0].remoteText.getText().endsWith("Remote host has closed connection")));
	assertFalse(w[0].localText.isEditable());

	// un poste distant qui coupe brutalement la connexion
	Socket peer = new Socket("localhost", port);
	assertTrue(waitFor(() -> talkWindows().size() == 1));
	JTTalkWindow lost = talkWindows().get(0);
	// A linger time of 0 makes close send a reset instead of a normal end, so the window reports
	// Connection lost rather than an orderly close.
	peer.setSoLinger(true, 0);
	peer.close();
	assertTrue(waitFor(() -> lost.remoteText.getText().endsWith("Connection lost")));
	assertFalse(lost.localText.isEditable());
	assertTrue(waitFor(() -> !lost.connection.isAlive()));
    }

    @Test
    public void codeShiftsLettersByTheKeyAndDecodeUndoesIt()
    {
	Code.keycode = 3;
	// Letters are lowered and then shifted by 3 with wraparound, so X becomes a and A becomes d,
	// while punctuation stays; decode shifts back but cannot restore case.
	assertEquals("abc, def!", Code.encode("Xyz, Abc!"));
	assertEquals("xyz, abc!", Code.decode(Code.encode("Xyz, Abc!")));
    }
}
