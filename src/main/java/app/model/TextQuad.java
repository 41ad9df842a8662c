/*
 * Groups four strings; the constructor stores its arguments in order as first through fourth.
 */
package app.model;

public class TextQuad {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public TextQuad(String textA, String textB, String textC, String textD) {
        first = textA;
        second = textB;
        third = textC;
        fourth = textD;
    }
}
