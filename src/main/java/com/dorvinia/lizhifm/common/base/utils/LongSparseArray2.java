package com.dorvinia.lizhifm.common.base.utils;

/**
 * Maps long keys to values using parallel arrays sorted by key, searched by binary search. Deletes
 * only mark slots DELETED, and compaction waits until gc.
 */
public class LongSparseArray2<E> implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The key and value arrays are copied, but the stored values are shared with the original.
		return copy();
	}

	/**
	 * A private sentinel distinct from null, so null stays a storable value.
	 */
	private static final Object DELETED = new Object();
	private boolean mGarbage = false;

	/**
	 * Creates a new SparseArray containing no mappings.
	 */
	public LongSparseArray2() {
		this(10);
	}

	/**
	 * Creates a new SparseArray containing no mappings that will not
	 * require any additional memory allocation to store the specified
	 * number of mappings.
	 */
	public LongSparseArray2(int initialCapacity) {
		// Example: capacity 10 becomes idealByteArraySize(40) = 52, and 52 / 4 = 13 slots.
		int n = idealLongArraySize(initialCapacity);

		mKeys = new long[n];
		mValues = new Object[n];
		mSize = 0;
	}

	/**
	 * 复制一份对象, key与value数组也各自复制
	 * @return 副本
	 */
	public LongSparseArray2<E> copy() {
		LongSparseArray2<E> clone = null;
		try {
			// The class implements Cloneable, so this does not throw and the copy is not null.
			clone = (LongSparseArray2) super.clone();
			clone.mKeys = mKeys.clone();
			clone.mValues = mValues.clone();
		} catch (CloneNotSupportedException e) {
			/* ignore */
		}
		return clone;
	}

	/**
	 * Gets the Object mapped from the specified key, or <code>null</code>
	 * if no such mapping has been made.
	 */
	public E get(long key) {
		return get(key, null);
	}

	/**
	 * Gets the Object mapped from the specified key, or the specified Object
	 * if no such mapping has been made.
	 */
	@SuppressWarnings("unchecked")
	public E get(long key, E valueIfKeyNotFound) {
		int i = binarySearch(mKeys, 0, mSize, key);
		// get does not compact. DELETED slots keep their keys, so the order stays valid for the
		// search.
		if (i < 0 || mValues[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) mValues[i];
		}
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 */
	public void delete(long key) {
		int i = binarySearch(mKeys, 0, mSize, key);

		if (i >= 0) {
			if (mValues[i] != DELETED) {
				mValues[i] = DELETED;
				mGarbage = true;
			}
		}
	}

	/**
	 * Alias for {@link #delete(long)}.
	 */
	public void remove(long key) {
		delete(key);
	}

	/**
	 * Removes the mapping at the specified index.
	 */
	public void removeAt(int index) {
		// index is a raw slot and is not checked against mSize.
		if (mValues[index] != DELETED) {
			mValues[index] = DELETED;
			mGarbage = true;
		}
	}

	/**
	 * Moves live entries to the front in key order. It nulls the vacated value slots so they hold
	 * no references.
	 */
	private void gc() {
		int n = mSize;
		int o = 0;
		long[] keys = mKeys;
		Object[] values = mValues;

		for (int i = 0; i < n; i++) {
			Object val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}

				o++;
			}
		}

		mGarbage = false;
		mSize = o;
	}

	/**
	 * Adds a mapping from the specified key to the specified value,
	 * replacing the previous mapping from the specified key if there
	 * was one.
	 */
	public void put(long key, E value) {
		int i = binarySearch(mKeys, 0, mSize, key);

		if (i >= 0) {
			mValues[i] = value;
		} else {
			i = ~i;

			// Reusing a deleted slot at the insertion point keeps keys sorted without shifting.
			if (i < mSize && mValues[i] == DELETED) {
				mKeys[i] = key;
				mValues[i] = value;
				return;
			}

			// Compacts only when full, which can avoid growing the arrays.
			if (mGarbage && mSize >= mKeys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~binarySearch(mKeys, 0, mSize, key);
			}

			if (mSize >= mKeys.length) {
				// Example: growing from 13 entries gives idealByteArraySize(56) = 116, and 116 / 4
				// = 29 slots.
				int n = idealLongArraySize(mSize + 1);

				long[] nkeys = new long[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
				System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

				mKeys = nkeys;
				mValues = nvalues;
			}

			if (mSize - i != 0) {
				System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
				System.arraycopy(mValues, i, mValues, i + 1, mSize
						- i);
			}

			mKeys[i] = key;
			mValues[i] = value;
			mSize++;
		}
	}

	/**
	 * Returns the number of key-value mappings that this SparseArray
	 * currently stores.
	 */
	public int size() {
		// size, valueAt and indexOfKey compact first, so their indexes count only live entries.
		if (mGarbage) {
			gc();
		}

		return mSize;
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the value from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 */
	public E valueAt(int index) {
		if (mGarbage) {
			gc();
		}

		return (E) mValues[index];
	}

	/**
	 * Returns the index of the specified key, or a negative number
	 * if the specified key is not mapped.
	 */
	public int indexOfKey(long key) {
		if (mGarbage) {
			gc();
		}
		return binarySearch(mKeys, 0, mSize, key);
	}

	/**
	 * Removes all key-value mappings from this SparseArray.
	 */
	public void clear() {
		int n = mSize;
		Object[] values = mValues;

		for (int i = 0; i < n; i++) {
			values[i] = null;
		}

		// Keys are left in place, but a size of 0 hides them.
		mSize = 0;
		mGarbage = false;
	}

	/**
	 * Returns the key's index, or the bitwise complement of its insertion point. Example: keys [2,
	 * 5, 9] and key 6 give ~2 = -3.
	 */
	private static int binarySearch(long[] a, int start, int len, long key) {
		int high = start + len, low = start - 1, guess;

		while (high - low > 1) {
			guess = (high + low) / 2;

			if (a[guess] < key) {
				low = guess;
			} else {
				high = guess;
			}
		}

		if (high == start + len) {
			return ~(start + len);
		} else if (a[high] == key) {
			return high;
		} else {
			return ~high;
		}
	}

	/**
	 * Rounds need up to the smallest 2^i - 12 for i from 4. If no candidate fits, need is returned
	 * unchanged.
	 */
	private static int idealByteArraySize(int need) {
		for (int i = 4; i < 32; i++) {
			if (need <= (1 << i) - 12) {
				return (1 << i) - 12;
			}
		}

		return need;
	}

	private static int idealLongArraySize(int need) {
		return idealByteArraySize(need * 4) / 4;
	}

	private int mSize;
	private long[] mKeys;
	private Object[] mValues;

}
