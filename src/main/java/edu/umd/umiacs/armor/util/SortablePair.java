package edu.umd.umiacs.armor.util;

/**
 * A pair ordered by its first value alone.
 */
public class SortablePair<X extends Comparable<? super X>, Y> extends Pair<X, Y> implements
		Comparable<SortablePair<X, Y>> {
	private static final long serialVersionUID = -4571253862460226380L;

	public SortablePair(X x, Y y) {
		super(x, y);
	}

	@Override
	public int compareTo(SortablePair<X, Y> o) {
		return x.compareTo(o.x);
	}
}
