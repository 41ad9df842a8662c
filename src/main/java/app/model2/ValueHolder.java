/*
 * Plain holder of six public, mutable string fields with no logic.
 */
package app.model2;

public class ValueHolder {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
}
