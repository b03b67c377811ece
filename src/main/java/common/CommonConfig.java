/*
 * Declares an empty public class with no fields, methods or state.
 */
package common;

public class CommonConfig{

}
