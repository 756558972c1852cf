/*
 * Annotation kept at runtime on types, carrying an array of label strings in its values element.
 */
package jp.velsaza.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE) 
@Retention(RetentionPolicy.RUNTIME) 
public @interface GeneDefaultLabelList {
public String[] values();
}
