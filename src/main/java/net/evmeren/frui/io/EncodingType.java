package net.evmeren.frui.io;

/**
 * <code>EncodingType</code>
 */
public final class EncodingType {

    /**
     * Has an empty name and detected false. JapaneseEncodingTypeDetection returns it when no
     * candidate charset fits.
     */
    public static final EncodingType DEFAULT = new EncodingType();

    private final String name;
    private final boolean detected;

    /**
     * Creates an undetected encoding type with an empty name.
     */
    public EncodingType() {
        this("");
    }

    /**
     * @param name encoding name
     */
    public EncodingType(final String name) {
        this(name, false);
    }

    /**
     * @param name encoding name
     * @param detected true if detected
     */
    public EncodingType(final String name, final boolean detected) {
        this.name = name;
        this.detected = detected;
    }

    public String getName() {
        return name;
    }

    public boolean isDetected() {
        return detected;
    }

    @Override
    public String toString() {
        // Produces "EncodingType:" + name + "," + detected, for example "EncodingType:UTF-8,true".
        return new StringBuffer("EncodingType:").append(name).append(",").append(detected).toString();
    }

}
