package jp.velsaza.signal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// ---------------------------------------------------------------------
/**
 * インターフェース{@link IndexStream}を実装するクラスに指定するアノテーションです。<br>
 * インデックスの結果は本アノテーションで定義するタイプを使用します。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeIndexStream {
    //  インデックスタイプ
    public String value();
}
