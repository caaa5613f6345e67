package calmevex;

import java.io.File;
import java.util.Hashtable;

/**
 * Constants and helpers shared by the converter and the data structures.
 */
public class Global {

	/**
	 * Compared with the upper-cased file name, so .xml matches in any letter case.
	 */
	public final static String XML_SUFFIX = ".XML";

	/**
	 * Separates the fields of a table line: file, xpath, offset, length.
	 */
	public final static String FOL_DELIM = ",";

	/**
	 * Turns each option "-name=value" into name -> value. An argument without "=" maps its name
	 * to "", so the caller reports it as unknown.
	 */
	public static Hashtable ProcessCommandLineArguments(String[] args) {
		Hashtable cmds = new Hashtable();
		for (int i = 0; i < args.length; i++) {
			// Only one leading dash is removed. A bare argument such as a folder name has no "=",
			// so it is also stored here, keyed by itself.
			String arg = args[i].startsWith("-") ? args[i].substring(1) : args[i];
			int eq = arg.indexOf('=');
			if (eq < 0) {
				cmds.put(arg, "");
			} else {
				// The split is at the first "=", so "-a=b=c" gives a -> "b=c". A repeated option
				// keeps its last value.
				cmds.put(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		return cmds;
	}

	/**
	 * The file's name without its folders or extension: "in/sub/12345.xml" gives "12345".
	 */
	public static String GetJustFileName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// A name without a dot is returned whole. "a.b.xml" gives "a.b".
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The file name's hash in the high 32 bits and the xpath's hash in the low 32 bits.
	 */
	public static long GetHashKey(String filename, String xpath) {
		// The mask stops a negative xpath hash from sign-extending over the file bits. Without it,
		// a hash of -1 would turn the whole key into -1.
		return ((long) filename.hashCode() << 32) | (xpath.hashCode() & 0xFFFFFFFFL);
	}
}
