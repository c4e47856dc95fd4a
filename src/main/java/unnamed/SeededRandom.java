/*
 * A 48-bit linear congruential pseudo-random generator built from the same constants and steps as
 * java.util.Random. Without a seed, it seeds itself from a static counter plus the current time,
 * so two generators made in the same millisecond differ.
 */
package unnamed;

public final class SeededRandom {
	private long seed;
	private   static long seedUniquifier = 8682522807148012L;

	public SeededRandom() {
		this(++seedUniquifier + System.currentTimeMillis());
	}

	public SeededRandom(final long seed) {
		this.seed = 0L;
		setSeed(seed);
	}

	private synchronized void setSeed(final long seed) {
		// The seed is scrambled with the multiplier and cut to 48 bits, the generator's whole
		// state.
		this.seed = (seed ^ 0x5deece66dL) & 0xffffffffffffL;
	}

	private int next(final int bits) {
		seed = seed * 25214903917L + 11L & 0xffffffffffffL;
		// Takes the top bits of the 48-bit state, since they are the most random bits of such a
		// generator.
		return (int) (seed >>> 48 - bits);
	}

	public final int nextInt() {
		return next(32);
	}

	public final int nextBounded(final int n) {
		if (n <= 0) {
			throw new IllegalArgumentException("n must be positive");
		}

		// For a power of two, scaling gives the top bits directly. Example: n=8 returns the top 3
		// bits of a 31-bit value.
		if ((n & -n) == n) {
			return (int) ((long) n * (long) next(31) >> 31);
		}

		int bits, val;

		do {
			bits = next(31);
			val = bits % n;
		} while (bits - val + (n - 1) < 0);

		return val;
	}

	public final long nextLong() {
		return ((long) next(32) << 32) + (long) next(32);
	}
}
