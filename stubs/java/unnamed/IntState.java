/*
 * Stands in for the UI toolkit: a state that holds an int.
 */
package unnamed;

public class IntState {
    private int value;

    public int getIntValue() {
        return value;
    }

    public void setIntValue(int value) {
        this.value = value;
    }
}
