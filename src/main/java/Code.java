/**
 * Classe pour encoder/d?coder les messages ? envoyer
 * ? cryptage du pauvre.
 */
class Code
{
    /**
     * Shift shared by encode and decode; both peers must start with the same key.
     */
    public static int keycode;
    public static final int DEFAULT_KEY = 13;

    /**
     * Encode une chaine de caract?res
     */

    public static String encode(String in)
    {
	String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	String result = "";
	String ch;

	for(int i=0;i<in.length();i++)
	{
	    // je prends une lettre
	    ch =String.valueOf(in.charAt(i)).toUpperCase();
	    int k=alphabet.indexOf(ch); 
	    if (k<0)  // ca n'est pas une lettre
		result = result + ch; // je l'ajoute ? la cha?ne
	    
	    else // je remplace
	    {
		
		// Java % keeps the sign, so keycode%26 is in -25..25 and the +26 keeps k >= 0. Key -30:
		// 'A' gives (0+26-4)%26 = 22, 'w'.
		k = (k + 26 + Code.keycode%26)%26; // la cle peut etre negative ou depasser 26
		ch =String.valueOf(alphabet.charAt(k)).toLowerCase();
		result = result + ch;
	    }
	}
	return(result);
    }

    /**
     * D?code une chaine de caract?res
     */
    public static String decode(String in)
    {
	// il suffit d'utiliser encode avec l'inverse de keycode.
	String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	String result = "";
	String ch;

	for(int i=0;i<in.length();i++)
	{
	    // je prends une lettre
	    ch =String.valueOf(in.charAt(i)).toUpperCase();
	    int k=alphabet.indexOf(ch); 
	    if (k<0)  // ca n'est pas une lettre
		result = result + ch; // je l'ajoute ? la cha?ne
	    
	    else // je remplace
	    {
		
		// Key 13: 'n' (13) gives (13+13)%26 = 0, 'a'. Output is lowercase whatever the input case.
		k = (k + (26 - Code.keycode%26))%26;
		ch =String.valueOf(alphabet.charAt(k)).toLowerCase();
		result = result + ch;
	    }
	}
	return(result);
    }
 
}
