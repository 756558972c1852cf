package jp.velsaza.signal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// ---------------------------------------------------------------------
/**
 * インターフェース{@link SignalStream}を実装するクラスに指定するアノテーションです。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeSignalStream {
}
