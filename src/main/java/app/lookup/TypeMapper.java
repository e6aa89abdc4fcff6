/*
 * Declares a lookup from a Java class to its TypeHandler.
 */
package app.lookup;

import lib.types.model.TypeHandler;

public interface TypeMapper {
    TypeHandler forClass(Class cls);
}
