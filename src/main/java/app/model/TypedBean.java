/*
 * Lets a bean report its kind as an int through getBeanType.
 */
package app.model;

public interface TypedBean {

    int getBeanType();
}
