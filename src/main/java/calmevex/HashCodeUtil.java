package calmevex;

/**
 * Builds a hash code one field at a time: hash(hash(23, a), b) and so on.
 */
public class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	/**
	 * Returns 37 * seed plus the object's hash code, 0 for null.
	 */
	public static int hash(int seed, Object o) {
		// Overflow wraps silently, as int arithmetic does.
		return ODD_PRIME_NUMBER * seed + (o == null ? 0 : o.hashCode());
	}
}
