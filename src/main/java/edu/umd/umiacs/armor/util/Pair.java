package edu.umd.umiacs.armor.util;

import java.io.Serializable;

/**
 * Immutable pair of two values. Equality and hashing use both values, and either may be null.
 */
public class Pair<X, Y> implements Serializable {
	private static final long serialVersionUID = 2284360617651224271L;
	public final X x;
	public final Y y;

	public Pair(X x, Y y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return (x == null ? other.x == null : x.equals(other.x))
				&& (y == null ? other.y == null : y.equals(other.y));
	}

	@Override
	public int hashCode() {
		return HashCodeUtil.hash(HashCodeUtil.hash(23, x), y);
	}
}
