/*
 * Builds one shared DefaultHolder from a FactoryLambda at class load; it is never replaced.
 */
package unnamed;

public abstract class TextDefaults {
    public static final DefaultHolder defaultStyle;

    static {
        FactoryLambda selectionManagerFactory = new FactoryLambda((byte) 16);
        defaultStyle = new DefaultHolder(selectionManagerFactory, (byte) 1);
    }
}
