/*
 * Presents a backing list of inner elements as a list of outer elements, converting on each
 * access: toInner on the way in, toOuter or decode on the way out. When readOnly is set, add,
 * remove and set throw UnsupportedOperationException before touching the backing list, and
 * iterators and sublists inherit the flag.
 */
package app.codec;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import util.ChallengeUtils;

public abstract class ConvertingList<OUT_T, IN_T> extends ConvertingCollection<OUT_T, IN_T> implements List<OUT_T> {
    public List backing;

    public ConvertingList(List basis, boolean flag) {
        super(basis, flag);
        this.backing = null;
        this.backing = basis;
    }

    @Override
    public void add(int n, OUT_T obj) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("\u001e\"6&4\">77z+.266bhvf`?&kaz~+e~.}upv>{{zn6", 241));
        }
        this.backing.add(n, this.toInner(obj));
    }

    @Override
    public boolean addAll(int index, Collection<? extends OUT_T> collection) {
        // Inserting a collection at an index is not supported and always throws.
        throw new RuntimeException(ChallengeUtils.decodeString("B`aGkd)cx,ca{0hwg4|{gt|w~ri{{.", 3));
    }

    @Override
    public boolean contains(final Object o) {
        // contains goes through delegate, while the other lookups use backing. The cast is
        // unchecked, so an argument of the wrong type is handed to toInner as is.
        return this.delegate.contains(this.toInner((OUT_T) o));
    }

    @Override
    public OUT_T get(int n) {
        return this.toOuter((IN_T) this.backing.get(n));
    }

    @Override
    public int indexOf(final Object o) {
        return this.backing.indexOf(this.toInner((OUT_T) o));
    }

    @Override
    public int lastIndexOf(final Object o) {
        return this.backing.lastIndexOf(this.toInner((OUT_T) o));
    }

    @Override
    public ListIterator<OUT_T> listIterator(int n) {
        // The iterator wraps the backing iterator at the same index and receives readOnly.
        return new MappingListIterator<OUT_T, IN_T>(this.backing.listIterator(n), this.readOnly) {
            @Override
            public OUT_T convert(IN_T o) {
                return ConvertingList.this.decode(o);
            }
        };
    }

    @Override
    public OUT_T remove(int index) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("\u001a&2*8.233~/rnjjflrbl3*ge~z/yb2aqtr:wwvb2", 1653));
        }
        return this.toOuter((IN_T) this.backing.remove(index));
    }

    @Override
    public OUT_T set(int n, OUT_T obj) {
        if (this.readOnly) {
            throw new UnsupportedOperationException(ChallengeUtils.decodeString("Vj~n|jvoo\"svjnnj`~nh7.cybf3}f6e}x~6ssrfn", 25));
        }
        return this.toOuter((IN_T) this.backing.set(n, this.toInner(obj)));
    }

    @Override
    public List<OUT_T> subList(int n, int n2) {
        // The sublist is a view of the backing range that converts through this list's encode and
        // decode and keeps its readOnly flag.
        return new ConvertingList<OUT_T, IN_T>(this.backing.subList(n, n2), this.readOnly) {
            @Override
            public IN_T encode(OUT_T o) {
                return ConvertingList.this.encode(o);
            }

            @Override
            public OUT_T decode(IN_T o) {
                return ConvertingList.this.decode(o);
            }
        };
    }

    @Override
    public ListIterator<OUT_T> listIterator() {
        return this.listIterator(0);
    }
}
