package retrofit2;

import java.lang.annotation.Annotation;

/**
 * Runtime instance of the {@link u} annotation. {@link #a(Annotation[])} puts it in front of an
 * annotation array that does not contain it yet.
 */
public final class v implements u {
    public static final u a = new v();

    /**
     * Returns the given array unchanged when the check finds a u in it; otherwise it builds a new
     * array and never modifies the input.
     */
    public static Annotation[] a(Annotation[] callMethodAnnotations) {
        if (Utils.l(callMethodAnnotations, u.class)) {
            return callMethodAnnotations;
        }

        // The copy is one slot longer, with this instance at index 0 and the originals shifted up
        // one, so two annotations become three.
        Annotation[] extendedAnnotations = new Annotation[callMethodAnnotations.length + 1];
        extendedAnnotations[0] = a;
        System.arraycopy(
                callMethodAnnotations, 0, extendedAnnotations, 1, callMethodAnnotations.length);
        return extendedAnnotations;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return u.class;
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any u instance, which is why hashCode is a constant.
        return o instanceof u;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "@" + u.class.getName() + "()";
    }
}
