/*
 * Holds one String in a public mutable field, with no logic of its own.
 */
package zalriRex;

public final class TextHolder
{
	 public String text;  
}
