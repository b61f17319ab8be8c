/*
 * Holds a name, namespace, prefix and value as one attribute, with matching and text output built
 * on those four strings. equals accepts either a plain or prefixed string, or another attribute
 * compared by namespace and name. toString renders prefix:name followed by a quoted value.
 */
package app.codec;

public class QualifiedAttribute extends BaseCipher {

    public String name;
    public String namespace;
    public String prefix;
    public String value;

    public QualifiedAttribute(
        String name,
        String namespace,
        String prefix,
        String value) {

        this.name = name;
        this.namespace = namespace;
        this.prefix = prefix;
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object x) {
        if (x instanceof String) {
            String test = (String) x;
            // A colon after the first character means the string is compared with prefix + ":" +
            // name. For example "x:id" matches prefix "x" with name "id". A string starting with a
            // colon, such as ":id", is compared with the bare name.
            if (test.indexOf(":") > 0) {
                return test.equals(prefix + ":" + name);
            } else {
                return test.equals(name);
            }
        }

        if (x instanceof QualifiedAttribute) {
            QualifiedAttribute test = (QualifiedAttribute) x;

            // Prefix and value play no part here: two attributes with the same namespace and name
            // are equal. namespace and name must be non-null on this object.
            return (namespace.equals(test.namespace)
                    && name.equals(test.name));
        }

        return super.equals(x);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as attribute equality, so equal attributes produce
        // equal hashes. Example: 31 * namespace hash + name hash.
        return 31 * namespace.hashCode() + name.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if (prefix.length() > 0) {
            sb.append(prefix + ":");
        }

        // If the value contains a double quote, single quotes wrap it instead. For value a"b the
        // output is name='a"b'.
        char sep = (value.indexOf("\"") >= 0) ? '\'' : '"';

        sb.append(name + "=" + sep + value + sep);

        return sb.toString();
    }

    /**
     * Every field starts as an empty string rather than null, so hashCode and toString work on a
     * default instance.
     */
    public QualifiedAttribute() {
        name = "";
        namespace = "";
        prefix = "";
        value = "";
    }

}
