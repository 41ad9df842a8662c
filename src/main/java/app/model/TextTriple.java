/*
 * Groups three public strings, each null until a caller assigns it.
 */
package app.model;

public class TextTriple {
    public String first;
    public String second;
    public String third;
}
