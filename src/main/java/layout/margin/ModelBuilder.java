/*
 * Chainable builder contract setting elevation and ids, each returning the builder.
 */
package layout.margin;

import androidx.annotation.Nullable;

public interface ModelBuilder {
    ModelBuilder elevation(float elevation);

    ModelBuilder id(@Nullable Number... ids);
}
