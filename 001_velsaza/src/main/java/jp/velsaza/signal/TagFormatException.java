/*
 * Checked exception Tag raises when a tag string or an HH:mm time string fails its format check.
 */
package jp.velsaza.signal;

// -------------------------------------------------------------------
/**
 * TagFormatExceptionはタグ日時の書式解析が異常の場合に発生します。
 */
public class TagFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public TagFormatException(String pMessage) {
        super(pMessage);
    }
}
