package lib.types.model;

/**
 * Handles the values of one class; TypeMapper hands it out.
 */
public interface TypeHandler {
}
