/*
 * Runtime-visible annotation on a stream class that lists the input port labels it expects, such
 * as @IndexLine on LevelLineStream.
 */
package jp.velsaza.signal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * インデックスストリームにつながる入力値のラベルを宣言します。
 * 
 */
@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface InputComponentList {
	String[] values();
}
