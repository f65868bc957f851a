/*
 * Pairs a setter and a getter for one integer limit on request depth.
 */
package app.dtd.model;

/** A request that reaches a limited depth below its resource. */
public interface Listable {
    void setLimit(int limit);

    int getLimit();
}
