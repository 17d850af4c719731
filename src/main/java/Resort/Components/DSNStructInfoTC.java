/*
 * Declares an empty public class with no fields or methods.
 */
package Resort.Components;

public class DSNStructInfoTC {
}
