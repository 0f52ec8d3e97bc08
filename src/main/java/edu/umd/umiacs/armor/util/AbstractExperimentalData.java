/*
 * Keeps experimental data in an ArrayList in insertion order. values() and errors() walk it by
 * index into new arrays, so entry k of either array belongs to get(k) and to the k-th item of
 * iterator(); an empty list gives empty arrays.
 */
package edu.umd.umiacs.armor.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List-backed experimental data.
 */
public abstract class AbstractExperimentalData<T extends ExperimentalDatum> implements ExperimentalData<T> {
	private static final long serialVersionUID = -2395016823380377734L;
	private final ArrayList<T> data;

	public AbstractExperimentalData() {
		data = new ArrayList<T>();
	}

	public AbstractExperimentalData(List<? extends T> data) {
		// The list itself is copied, so later changes to the caller's list don't reach this
		// object, though the data objects are shared.
		this.data = new ArrayList<T>(data);
	}

	public void add(T datum) {
		data.add(datum);
	}

	@Override
	public T get(int index) {
		return data.get(index);
	}

	@Override
	public int size() {
		return data.size();
	}

	@Override
	public double[] values() {
		double[] values = new double[data.size()];
		for (int iter = 0; iter < values.length; iter++)
			values[iter] = data.get(iter).getValue();
		return values;
	}

	@Override
	public double[] errors() {
		double[] errors = new double[data.size()];
		for (int iter = 0; iter < errors.length; iter++)
			errors[iter] = data.get(iter).getError();
		return errors;
	}

	@Override
	public Iterator<T> iterator() {
		// This is the list's own iterator, so its remove() alters these data.
		return data.iterator();
	}
}
