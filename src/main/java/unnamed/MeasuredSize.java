/*
 * Read-only accessors for a width, a height and size constraints.
 */
package unnamed;

public interface MeasuredSize {

     float getWidth();


     long getHeight();




     SizeConstraints getConstraints();
}
