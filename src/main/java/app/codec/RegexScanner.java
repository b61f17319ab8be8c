package app.codec;

import java.util.regex.Matcher;

/** A regular-expression scan over a text: {@code found} tells whether the current match exists. */
public class RegexScanner {
    public String text;
    public Matcher matcher;
    public boolean found;

    public RegexScanner(String text, Matcher matcher) {
        this.text = text;
        this.matcher = matcher;
        this.found = matcher != null && matcher.find();
    }

    /** Moves to the next match. */
    public boolean next() {
        this.found = this.matcher != null && this.matcher.find();
        return this.found;
    }

    public boolean advance() {
        return next();
    }

    /** The text of a group of the current match. */
    public String group(int index) {
        return this.matcher.group(index);
    }
}
