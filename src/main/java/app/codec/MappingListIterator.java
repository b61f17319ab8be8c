/*
 * Wraps a raw ListIterator and passes each non-null element it yields through the subclass's
 * convert, while navigation and index queries go straight to the wrapped iterator. The read-only
 * flag controls only remove; set and add always throw.
 */
package app.codec;

import java.util.ListIterator;

/** The list-iterator form of {@link TransformingIterator}: elements pass through {@link #convert} on the way out. */
public abstract class MappingListIterator<OUT_T, IN_T> implements ListIterator<OUT_T> {
    public ListIterator source;
    public boolean unmodifiable;

    public MappingListIterator(ListIterator baseIterator, boolean readOnly) {
        source = baseIterator;
        unmodifiable = readOnly;
    }

    public abstract OUT_T convert(IN_T value);

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public OUT_T next() {
        IN_T value = (IN_T) source.next();
        // A null element comes back as null without a call to convert, so convert never receives
        // null.
        return value == null ? null : convert(value);
    }

    @Override
    public boolean hasPrevious() {
        return source.hasPrevious();
    }

    @Override
    public OUT_T previous() {
        IN_T value = (IN_T) source.previous();
        return value == null ? null : convert(value);
    }

    @Override
    public int nextIndex() {
        return source.nextIndex();
    }

    @Override
    public int previousIndex() {
        return source.previousIndex();
    }

    @Override
    public void remove() {
        // The flag is checked first, so a read-only wrapper throws UnsupportedOperationException
        // and the source iterator is left unchanged.
        checkWritable();
        source.remove();
    }

    @Override
    public void set(OUT_T value) {
        // This throws whatever the read-only flag says, as add does too.
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(OUT_T value) {
        throw new UnsupportedOperationException();
    }

    private void checkWritable() {
        if (unmodifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
