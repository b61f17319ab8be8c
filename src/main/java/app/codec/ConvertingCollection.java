package app.codec;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import util.ChallengeUtils;

public abstract class ConvertingCollection<OUT_T, IN_T> implements Collection<OUT_T> {

    public Collection<IN_T> delegate = null;
    public boolean readOnly = false;

    public abstract OUT_T decode(IN_T value);

    public abstract IN_T encode(OUT_T value);

    @Override
    public abstract boolean contains(Object value);

    public ConvertingCollection(Collection<IN_T> delegate, boolean readOnly) {
        this.delegate = delegate;
        this.readOnly = readOnly;
    }

    @Override
    public boolean add(OUT_T value) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.unscrambleText(1053, ""));
        }
        return this.delegate.add(this.toInner(value));
    }

    @Override
    public boolean addAll(Collection<? extends OUT_T> collection) {
        throw new RuntimeException(ChallengeUtils.unscrambleText(6, ""));
    }

    public final IN_T toInner(OUT_T value) {
        return (value == null) ? null : this.encode(value);
    }

    @Override
    public void clear() {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("", 70));
        }
        this.delegate.clear();
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object item : collection) {
            if (!this.contains(item)) {
                return false;
            }
        }
        return true;
    }

    public final OUT_T toOuter(IN_T value) {
        return (value == null) ? null : this.decode(value);
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public Iterator<OUT_T> iterator() {
        return new TransformingIterator<OUT_T, IN_T>(this.delegate.iterator(), this.readOnly) {

            @Override
            public OUT_T transform(IN_T value) {
                return ConvertingCollection.this.decode(value);
            }
        };
    }

    @Override
    public boolean remove(Object value) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("", 198));
        }
        return this.delegate.remove(this.toInner((OUT_T)value));
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.unscrambleText(70, ""));
        }
        boolean changed = false;
        for (Object item : collection) {
            if (this.remove(item)) {
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("", 1197));
        }
        boolean changed = false;
        for (Iterator<OUT_T> iterator = this.iterator(); iterator.hasNext(); ) {
            if (!collection.contains(iterator.next())) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public Object[] toArray() {
        return this.toArray(new Object[this.size()]);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        if (array.length < this.size()) {
            // Allocate with the caller's component type so the returned array is assignable to T[].
            array = (T[])Array.newInstance(array.getClass().getComponentType(), this.size());
        }
        Iterator<OUT_T> iterator = this.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            T item = (T)iterator.next();
            array[index] = item;
            ++index;
        }
        if (array.length > this.size()) {
            array[this.size()] = null;
        }
        return array;
    }
}
